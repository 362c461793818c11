/*
 * Shows the signed-in account's recent recharges as a list. onCreate checks for a network and
 * starts AsyncCallWS only when one is connected. The task's onPreExecute shows a progress dialog.
 * Its doInBackground fetches the records with the stored Username and Password through
 * GetApproveFunds into the shared field aResponse. Its onPostExecute wraps that text into a JSON
 * object, builds one HistoryBean per array element and binds them through HistoryAdapter. Back and
 * every menu item go through returnPage, which picks the home screen from role flags in the
 * "Account" preferences.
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

public class TransactionHistoryActivity extends Activity{

	JSONObject jsonResponse,jsonchildnode;
	/**
	 * Rebuilt from scratch on each successful parse; this is the list the adapter reads.
	 */
	List<HistoryBean> rowItems;
	/**
	 * Written by doInBackground on the worker thread and read by onPostExecute on the UI thread;
	 * AsyncTask runs these in that order, so the value is set before it is parsed.
	 */
	String aResponse;
	ListView mylistview;
	SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.transactionhistory);
		
		
		ActionBar bar=getActionBar() ;
		bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#01A9DB")));
		
		mylistview=(ListView)findViewById(R.id.listView1);
		
		// With no connection only a toast is shown and no adapter is ever set, so the list stays
		// empty.
		if(validate()){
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

	/**
	 * Every menu item, whichever it is, leaves this screen the same way as Back; returning false
	 * leaves the event unconsumed.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		returnPage();
		return false;
	}

	/**
	 * The distributor flag is checked first. If neither flag is true, no activity starts and this
	 * screen stays open, so Back then does nothing.
	 */
	private void returnPage()
	{
		
			getApplicationContext();
			prefs = getSharedPreferences("Account",Context.MODE_PRIVATE);
			Boolean isDistributor=prefs.getBoolean("isDistributor", false);
			if(isDistributor){
				Intent mainIntent = new Intent(TransactionHistoryActivity.this,DistributorMainPageActivity.class);
				TransactionHistoryActivity.this.startActivity(mainIntent);
				finish();
			}
			 
			 Boolean isRetailer=prefs.getBoolean("isRetailer", false);
			 if(isRetailer){
				
				 Intent mainIntent = new Intent(TransactionHistoryActivity.this,MainPageActivity.class);
					TransactionHistoryActivity.this.startActivity(mainIntent);
					finish();
				 
			 }
	}
	
	private boolean validate(){
		boolean flag=false;
		if(!isNetworkAvailable()){
			Toast.makeText(getApplicationContext(), "Check your Internet Connection.", Toast.LENGTH_SHORT).show();
		}else{
			
			 flag=true;
		}
		
		return flag;
		
	}

	@Override
	public void onBackPressed() {
	
		returnPage();
	}
	
	
	/**
	 * getActiveNetworkInfo returns null when there is no default network, so both a missing
	 * network and one that is not yet connected count as offline.
	 */
	public boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	
	// Async Task

	private class AsyncCallWS extends AsyncTask<String, Void, Void> {
		ProgressDialog pd = null;


		@Override
		protected void onPostExecute(Void result) {

			try{

				pd.dismiss();

				String output="{Output:}";

				// substring(0,8) keeps "{Output:" (eight characters), so a response "[{...}]"
				// becomes {Output:[{...}]}; the response must therefore be a bare JSON array.
				output=output.substring(0,8)+aResponse+"}";
				
				
				rowItems = new ArrayList<HistoryBean>();					


				jsonResponse = new JSONObject(output);

				// If Output is not an array, optJSONArray gives null and the length() call throws,
				// which the catch turns into the server-problem toast.
				JSONArray jsonMainNode = jsonResponse.optJSONArray("Output");

				int lengthJsonArr = jsonMainNode.length();  

				for(int i=0; i < lengthJsonArr; i++) 
				{                 

					JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);


					// optString yields "" for a missing key, so no bean field gets null from here.
					String OperatorTxnId = jsonChildNode.optString("OperatorTxnId");
					String Dateoftransaction = jsonChildNode.optString("Dateoftransaction");
					String mobilenumber = jsonChildNode.optString("mobilenumber");
					String Statusoftrans = jsonChildNode.optString("Statusoftrans");
					String TalkTime = jsonChildNode.optString("TalkTime");
					String Descriptionfromsite = jsonChildNode.optString("Descriptionfromsite");

					// Each run of whitespace becomes one slash, so "Recharge  done ok" becomes
					// "Recharge/done/ok".
					Descriptionfromsite=Descriptionfromsite.replaceAll("\\s+","/");

					HistoryBean mtb = new HistoryBean(OperatorTxnId, Dateoftransaction, mobilenumber, Statusoftrans, TalkTime,Descriptionfromsite);

					rowItems.add(mtb);
				}   


				HistoryAdapter adapter = new HistoryAdapter(TransactionHistoryActivity.this, rowItems);



				mylistview.setAdapter(adapter);


				mylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
					{

					}     
				});




			}
			catch (Exception e){
				// A parse failure is logged and reported with a toast, and the list keeps whatever
				// adapter it had before.
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), Constants.SERVER_PROBLEM, Toast.LENGTH_LONG).show();

			}
		}



		/**
		 * Keeps only the characters Character.isDigit accepts, in their order; "+91-98" gives
		 * "9198", and input without digits gives "".
		 */
		public String extractDigits(final String in) 
		{
			final StringBuilder out = new StringBuilder();
			for(int i=0; i < in.length(); i++) 
			{
				char c = in.charAt(i);
				if(Character.isDigit(c)){
					out.append(c);
				}
			}
			return out.toString();
		}

		/**
		 * Formats epoch milliseconds on a 12-hour clock, where hh runs 01 to 12 and "a" adds the
		 * AM/PM marker.
		 */
		private String getDate(long datetime)
		{
			String date = DateFormat.format("dd-MM-yyyy hh:mm:ss a", datetime).toString();
			return date;
		}

		@Override
		protected void onPreExecute() {


			// Created on the UI thread before doInBackground starts; onPostExecute dismisses it as
			// its first step, before any parsing can fail.
			pd = new ProgressDialog(TransactionHistoryActivity.this);
			pd.setTitle("Please wait");
			pd.setMessage("Collecting Information..");
			pd.show();

		}


		@Override
		protected Void doInBackground(String... params) {		

			// Missing credentials are sent as empty strings; the call is still made.
			prefs = getSharedPreferences("Account",
					Context.MODE_PRIVATE);



				aResponse  = GetApproveFunds.invokeTestLogin(prefs.getString("Username", ""),prefs.getString("Password", ""),"GetLastrecharges");	


			return null;
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}

	}

}
