/*
 * Shows the distributors linked to the logged-in account. onCreate checks connectivity and starts
 * AsyncCallWS. Its doInBackground reads the stored credentials and asks GetApproveFunds for the
 * "getDistributorofclient" method. onPostExecute wraps the raw reply as {Output:<reply>} and turns
 * each array element into a ShowClientBean for the ListView. Back and menu selection both return
 * to DistributorMainPageActivity.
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

public class ShowDistributorActivity extends Activity {
	
	JSONObject jsonResponse, jsonchildnode;
	SharedPreferences prefs;
	/**
	 * Filled by the worker thread and read in onPostExecute after doInBackground has returned.
	 */
	String aResponse;
	ListView mylistview;
	List<ShowClientBean> rowItems;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clientdetails);
		ActionBar bar = getActionBar();
		bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#01A9DB")));
		
		mylistview = (ListView) findViewById(R.id.listView1);
		// The fetch starts only when connected; otherwise a toast appears and the list stays
		// empty.
		if(validate())
		{
			AsyncCallWS task = new AsyncCallWS();
			task.execute();
		}
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		getMenuInflater().inflate(R.menu.splash, menu);
		return true;
	}
	public void returnPage(){
		
		Intent mainIntent = new Intent(ShowDistributorActivity.this,
				DistributorMainPageActivity.class);
		ShowDistributorActivity.this.startActivity(mainIntent);
		ShowDistributorActivity.this.finish();
		
	}
	public void onBackPressed() 
	{
		returnPage();
		
	}
	public boolean onOptionsItemSelected(MenuItem item) {

		returnPage();
		// Every menu item navigates back first, so by the time false is returned this activity is
		// already finishing.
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
				.getSystemService(this.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected())
			return true;
		return false;
	}



	private class AsyncCallWS extends AsyncTask<String, Void, Void> {
		ProgressDialog pd = null;

		@Override
		protected Void doInBackground(String... arg0) {

			prefs = ShowDistributorActivity.this
					.getSharedPreferences("Account",
							ShowDistributorActivity.this.MODE_PRIVATE);
			// The third argument selects the server method; missing preference keys are sent as
			// empty strings.
			aResponse = GetApproveFunds.invokeTestLogin(
					prefs.getString("Username", ""),
					prefs.getString("Password", ""), "getDistributorofclient");

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
			
				// Dismissed before parsing, so the dialog closes even when the reply is malformed.
				pd.dismiss();	
				String output = "{Output:}";
				// "{Output:" plus the reply plus "}" makes a reply like
				// [{"clientID":7,"ClientName":"A"}] parse as an object with an Output array.
				output = output.substring(0, 8) + aResponse + "}";
				// A new list on every run, so rows from an earlier load are never mixed in.
				rowItems = new ArrayList<ShowClientBean>();
				jsonResponse = new JSONObject(output);
				// optJSONArray returns null when Output is not an array, so length() throws and
				// the catch shows the server-problem toast.
				JSONArray jsonMainNode = jsonResponse.optJSONArray("Output");
				int lengthJsonArr = jsonMainNode.length();
				for (int i = 0; i < lengthJsonArr; i++) {
					JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
					// optInt returns 0 for a missing or non-numeric clientID, so such rows carry
					// the ID "0".
					String clientID = String.valueOf(jsonChildNode.optInt("clientID"));
					String ClientName = jsonChildNode.optString("ClientName");
					ShowClientBean mtb = new ShowClientBean(clientID, ClientName);
					rowItems.add(mtb);
					}
				ShowClientAdapter adapter = new ShowClientAdapter( ShowDistributorActivity.this,
						rowItems);
				mylistview.setAdapter(adapter);
				
				mylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
					
					}
					} 
				);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), Constants.SERVER_PROBLEM, Toast.LENGTH_LONG).show();
			}
		}
		


		@Override
		protected void onPreExecute() {
			pd = new ProgressDialog(ShowDistributorActivity.this);
			pd.setTitle("Please wait");
			pd.setMessage("Collecting Information..");
			pd.show();
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}
	}
}
