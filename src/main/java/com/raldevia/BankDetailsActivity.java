/*
 * Lists bank accounts fetched from the service. On creation, if a network is up, AsyncCallWS calls
 * GetApproveFunds.invokeTestLogin with the stored credentials and the "Getbankdetails" operation.
 * The reply is wrapped as JSON, and each array element becomes a BankListBean shown through
 * BankListAdapter in listView1. Back and every menu item go to the main page that matches the role
 * flags in the "Account" preferences. With no network, only a toast appears and the list stays
 * empty.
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

public class BankDetailsActivity extends Activity {
	JSONObject jsonResponse;
	JSONObject jsonchildnode;
	ListView mylistview;
	String aResponse;
	List<BankListBean> rowItems;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bankdetails);
		
		ActionBar bar = getActionBar();
		bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#01A9DB")));

		mylistview = (ListView) findViewById(R.id.listView1);

		// The fetch runs once per onCreate; there is no retry when offline.
		if (validate()) {
			AsyncCallWS task = new AsyncCallWS();
			task.execute();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.splash, menu);
		return true;
	}
	
	SharedPreferences prefs;
	
	public void returnPage(){
		getApplicationContext();
		prefs = getSharedPreferences("Account",
				this.MODE_PRIVATE);
		// Both flags are checked independently. If neither is set, no activity starts and the
		// screen stays open, so back does nothing.
		if(prefs.getBoolean("isDistributor", false))
		{
			Intent mainIntent = new Intent(BankDetailsActivity.this,
					DistributorMainPageActivity.class);
			startActivity(mainIntent);
			finish();
		}
		if(prefs.getBoolean("isRetailer", false))
		{
			Intent mainIntent = new Intent(BankDetailsActivity.this,
					MainPageActivity.class);
			startActivity(mainIntent);
			finish();
		}
	}
	
	public void onBackPressed()
	   {
		returnPage();
	   }
	
	public boolean onOptionsItemSelected(MenuItem menu) {

		returnPage();
		return false;
	}
	
	private boolean validate() {

		boolean valid = false;

		
			if (!isNetworkAvailable()) {
				Toast.makeText(getApplicationContext(),
						"Check your Internet Connection.", Toast.LENGTH_SHORT)
						.show();
			} else {
				valid = true;
			}
		

		return valid;

	}

	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) this
				.getSystemService(BankDetailsActivity.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();

		// If no network is available networkInfo will be null, otherwise check
		// if we are connected
		if (networkInfo != null && networkInfo.isConnected()) {
			return true;
		}
		return false;
	}

	private class AsyncCallWS extends AsyncTask<String, Void, Void> {
		ProgressDialog pd = null;

		@Override
		protected Void doInBackground(String... params) {
			// Reuses the shared prefs field; missing credentials are sent as empty strings.
			prefs = BankDetailsActivity.this.getSharedPreferences("Account",
					getApplicationContext().MODE_PRIVATE);
			// Requests the "Getbankdetails" operation with the stored username and password.
			aResponse = GetApproveFunds.invokeTestLogin(
					prefs.getString("Username", ""),
					prefs.getString("Password", ""),
					"Getbankdetails");

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			try {
				// Closed first, so the progress dialog goes away even if parsing fails below.
				pd.dismiss();
				String output = "{Output:}";
				// Same wrapping as elsewhere: "{Output:" + reply + "}", making the reply array the
				// value of Output.
				output = output.substring(0, 8) + aResponse + "}";

				rowItems = new ArrayList<BankListBean>();
				jsonResponse = new JSONObject(output);

				// optJSONArray returns null when Output is not an array; length() then throws, and
				// the broad catch below shows the server-problem toast.
				JSONArray jsonMainNode = jsonResponse.optJSONArray("Output");
				int lengthJsonArr = jsonMainNode.length();

				for (int i = 0; i < lengthJsonArr; i++) {
					JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
					// Missing fields become "", so such rows show blank text rather than failing.
					String bankname = jsonChildNode.optString("BANKNAME");
					String branch = jsonChildNode.optString("BRANCH");
					String accname = jsonChildNode.optString("ACCNAME");
					String accno = jsonChildNode.optString("ACCNO");
					String ifsccode = jsonChildNode.optString("IFSCCODE");

					BankListBean mtb = new BankListBean(bankname,
							branch, accname, accno, ifsccode);
					rowItems.add(mtb);
					
				}

				BankListAdapter adapter = new BankListAdapter(
						BankDetailsActivity.this, rowItems);
				mylistview.setAdapter(adapter);

				mylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {
					}

				});

			} catch (Exception e) {

				// Catches every exception type, so JSON errors, a null array and a non-JSON reply
				// all end in the same toast.
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), Constants.SERVER_PROBLEM, Toast.LENGTH_LONG).show();
			}

		}

		@Override
		protected void onPreExecute() {
			pd = new ProgressDialog(BankDetailsActivity.this);
			pd.setTitle("Please wait");
			pd.setMessage("Collecting Information..");
			pd.show();
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}
	}

}
