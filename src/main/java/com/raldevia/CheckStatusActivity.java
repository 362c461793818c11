/*
 * As soon as it opens with a network available, asks the service for transaction status rows
 * through GetApproveFunds, using "CheckStatus" and the stored credentials. The reply is wrapped
 * into a JSON object, each array element becomes a HistoryBean, and the rows are shown with
 * CheckStatusAdapter in the transactionhistory layout. Any failure while parsing or building the
 * list ends in one Constants.SERVER_PROBLEM toast and leaves the list empty. Back and every menu
 * item return to DistributorMainPageActivity.
 */
package com.raldevia;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CheckStatusActivity extends Activity {

	JSONObject jsonResponse;
	/**
	 * Rebuilt from scratch for each reply, so it holds only the latest rows.
	 */
	List<HistoryBean> rowItems;
	String aResponse;
	ListView mylistview;
	SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.transactionhistory);

		ActionBar bar=getActionBar();
		bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#01A9DB")));

		mylistview=(ListView)findViewById(R.id.listView1);

		// Without a network nothing is requested and the list stays empty.
		if(validate()){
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
		returnPage();
		return false;
	}

	@Override
	public void onBackPressed() {
		returnPage();
	}

	private void returnPage() {
		// Always goes to the distributor screen, unlike the screens that read a "parent" extra.
		Intent mainIntent = new Intent(CheckStatusActivity.this,DistributorMainPageActivity.class);
		startActivity(mainIntent);
		finish();
	}

	private boolean validate(){
		if(!isNetworkAvailable()){
			Toast.makeText(getApplicationContext(), "Check your Internet Connection.", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	public boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	private class AsyncCallWS extends AsyncTask<String, Void, Void> {
		ProgressDialog pd = null;

		@Override
		protected void onPreExecute() {
			pd = new ProgressDialog(CheckStatusActivity.this);
			pd.setTitle("Please wait");
			pd.setMessage("Collecting Information..");
			pd.show();
		}

		@Override
		protected Void doInBackground(String... params) {
			prefs = getSharedPreferences("Account", Context.MODE_PRIVATE);
			// Missing stored credentials are sent as empty strings.
			aResponse = GetApproveFunds.invokeTestLogin(prefs.getString("Username", ""),prefs.getString("Password", ""),"CheckStatus");
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try{
				pd.dismiss();
				String output="{Output:}";
				// The reply goes inside "{Output:" and "}", so a reply of [{...},{...}] parses as
				// an object whose Output key holds that array.
				output=output.substring(0,8)+aResponse+"}";
				rowItems = new ArrayList<HistoryBean>();
				jsonResponse = new JSONObject(output);
				// optJSONArray returns null when Output is missing or is not an array, as with the
				// "Error occured" text. The length call then throws NullPointerException, which is
				// caught below. An empty array gives an empty list.
				JSONArray jsonMainNode = jsonResponse.optJSONArray("Output");
				int lengthJsonArr = jsonMainNode.length();
				for(int i=0; i < lengthJsonArr; i++)
				{
					JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
					String OperatorTxnId = jsonChildNode.optString("OperatorTxnId");
					String Dateoftransaction = jsonChildNode.optString("Dateoftransaction");
					String mobilenumber = jsonChildNode.optString("mobilenumber");
					String Statusoftrans = jsonChildNode.optString("Statusoftrans");
					String TalkTime = jsonChildNode.optString("TalkTime");
					// Runs of whitespace collapse to one slash, so "Recharge  done ok" becomes
					// "Recharge/done/ok". Missing keys become empty strings through optString.
					String Descriptionfromsite = jsonChildNode.optString("Descriptionfromsite").replaceAll("\\s+","/");
					rowItems.add(new HistoryBean(OperatorTxnId, Dateoftransaction, mobilenumber, Statusoftrans, TalkTime, Descriptionfromsite));
				}
				CheckStatusAdapter adapter = new CheckStatusAdapter(CheckStatusActivity.this, rowItems);
				mylistview.setAdapter(adapter);
			}
			catch (Exception e){
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), Constants.SERVER_PROBLEM, Toast.LENGTH_LONG).show();
			}
		}
	}
}
