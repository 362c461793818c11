/*
 * Shows the approved-funds list for the saved account. onCreate checks connectivity and, if the
 * device is online, starts AsyncCallWS. Its background step calls GetApproveFunds.invokeTestLogin
 * with the username and password stored in the "Account" preferences and leaves the raw reply in
 * the aResponse field. onPostExecute, on the UI thread, wraps that reply into a JSON object and
 * turns each array element into a CommissionHistoryBean with a formatted date. It then hands the
 * list to CommissionHistoryAdapter. Back and the menu both leave through returnPage, which picks
 * the home screen from the saved role flags.
 */
package com.raldevia;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommissionHistoryActivity extends Activity {
	
	JSONObject jsonResponse,jsonchildnode;
	List<CommissionHistoryBean> rowItems;
	String aResponse;
	SharedPreferences prefs;
	ListView mylistview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commissionhistorydetails);
		ActionBar mbar=getActionBar();
	     mbar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#01A9DB")));
		mylistview=(ListView) findViewById(R.id.listView1);
		
		// When offline, only a toast appears and the list stays empty; nothing retries later.
		if (validate()) {
			AsyncCallWS task = new AsyncCallWS();
			task.execute();
			}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.splash, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item leads back home, whichever one is tapped.
		returnPage();
		return false;
	}
	private void returnPage() {
		getApplicationContext();
		prefs = getSharedPreferences("Account", MODE_PRIVATE);
		// If neither flag is set, nothing happens and this screen stays open. If both are set,
		// both home activities are started.
		if(prefs.getBoolean("isDistributor",false)){
		Intent mainIntent = new Intent(CommissionHistoryActivity.this, DistributorMainPageActivity.class);
		startActivity(mainIntent);
		finish();
		}
		if(prefs.getBoolean("isRetailer",false)){
			Intent mainIntent = new Intent(CommissionHistoryActivity.this, MainPageActivity.class);
			startActivity(mainIntent);
			finish();
		}
	}
	private boolean validate() {
		if (!isNetworkAvailable()) {
			Toast.makeText(getApplicationContext(), "Check your Internet Connection.", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
	@Override
	public void onBackPressed() {
		returnPage();
	}
	
	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		
		// getActiveNetworkInfo returns null when no network is active, so that case counts as
		// offline.
		return networkInfo != null && networkInfo.isConnected();
		
	}
	/**
	 * doInBackground runs off the UI thread and writes aResponse, and onPostExecute reads it
	 * afterwards, so that field carries the reply between the two steps.
	 */
	private class AsyncCallWS extends AsyncTask<String, Void, Void> {
		ProgressDialog pd = null;
		
		protected void onPreExecute() {
			pd = new ProgressDialog(CommissionHistoryActivity.this);
			pd.setTitle("Please wait");
			pd.setMessage("Collecting Information..");
			pd.show();
			}
	@Override
	protected Void doInBackground(String... params) {
		
		getApplicationContext();
		prefs = getSharedPreferences("Account", MODE_PRIVATE);
		// Credentials missing from preferences are sent as empty strings.
		aResponse = GetApproveFunds.invokeTestLogin(prefs.getString("Username",""), prefs.getString("Password",""), "GetApproveFunds");
		
	return null;
}
	@Override
	protected void onPostExecute(Void result) {
		try {
			// Dismissed first, so the dialog closes even when the parsing below throws.
			pd.dismiss();
			// Wrap the returned array as {Output:<array>} so it can be parsed as an object
			String Sample = "{Output:}";
			// subSequence(0, 8) keeps "{Output:", so a reply "[{...}]" becomes "{Output:[{...}]}".
			// A null reply concatenates as "null", optJSONArray then returns null and length()
			// throws, which the catch turns into the server-problem toast.
			Sample = Sample.subSequence(0, 8) + aResponse + "}";
			rowItems = new ArrayList<CommissionHistoryBean>();
			jsonResponse = new JSONObject(Sample);
			JSONArray jsonMainNode = jsonResponse.optJSONArray("Output");
			int lengthJsonArr = jsonMainNode.length();
			for (int i = 0; i < lengthJsonArr; i++) {
				JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
				// Slashes are removed, then every non-digit is dropped, and the digits are read as
				// epoch milliseconds; for example "a1/2b3" becomes 123. A value with no digits
				// makes Long.valueOf throw, which abandons the whole list.
				String Date = jsonChildNode.optString("requestdate").replaceAll("/", "");
				Date = getDate(Long.valueOf(extractDigits(Date)));
				// optString returns an empty string for a missing key, so absent fields show blank
				// instead of failing.
				String Amount = jsonChildNode.optString("Expr1");
				String PayMode = jsonChildNode.optString("paymode");
				String TransId = jsonChildNode.optString("transactionid");
				CommissionHistoryBean mtb = new CommissionHistoryBean(Date,Amount, PayMode, TransId);
				rowItems.add(mtb);
		}
			CommissionHistoryAdapter adapter = new CommissionHistoryAdapter(
					CommissionHistoryActivity.this, rowItems);
			// Reached only after every element has parsed; one bad element leaves the list view
			// without an adapter.
			mylistview.setAdapter(adapter);
			mylistview.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					}
				});
		
		}
	catch(Exception e ){
		e.printStackTrace();
		Toast.makeText(getApplicationContext(), Constants.SERVER_PROBLEM, Toast.LENGTH_LONG).show();
		}
}
/**
 * Keeps, in order, the characters that Character.isDigit accepts; an input with none gives an
 * empty string.
 */
public String extractDigits(final String src) {
    final StringBuilder builder = new StringBuilder();
    for (int i = 0; i < src.length(); i++) {
        final char c = src.charAt(i);
        if (Character.isDigit(c)) {
            builder.append(c);
        }
    }
    return builder.toString();
}
	@Override
	protected void onProgressUpdate(Void... values) {
	}
	}

	private String getDate(long time) {
		// The "hh" and "a" patterns give 12-hour time with an AM/PM marker, rendered in the
		// device's default time zone.
		String date = DateFormat.format("dd-MM-yyyy hh:mm:ss a", time).toString();
		return date;
		}
}
