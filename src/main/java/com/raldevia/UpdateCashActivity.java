/*
 * Lists cash amounts given to a distributor's clients together with what is still to be collected
 * from each. onCreate starts AsyncCallWS only when a network is connected. The task shows a
 * progress dialog, fetches the records with the stored credentials through GetApproveFunds into
 * aResponse, and then parses them on the UI thread into UpdateCashDTO objects for
 * UpdateCashAdapter. Back and every menu item always return to DistributorMainPageActivity and
 * finish this screen, whatever role is stored.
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
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateCashActivity extends Activity{

	JSONObject jsonResponse,jsonchildnode;
	/**
	 * Replaced with a new list on each parse and handed to the adapter, which reads it directly.
	 */
	List<UpdateCashDTO> rowItems;
	/**
	 * Set on the worker thread in doInBackground and read only after it returns, in onPostExecute.
	 */
	String aResponse;
	ListView mylistview;
	SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.updatecashlist);
		
		
		ActionBar bar=getActionBar() ;
		bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#01A9DB")));
		
		mylistview=(ListView)findViewById(R.id.listView1);
		
		// When offline, only a toast is shown and the list never gets an adapter.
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
	 * Any menu item leads back to the distributor home screen; returning false leaves the event
	 * unconsumed.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		 Intent mainIntent = new Intent(UpdateCashActivity.this,DistributorMainPageActivity.class);
			 UpdateCashActivity.this.startActivity(mainIntent);
			 finish();
		
		return false;
	}

	
	@Override
	public void onBackPressed() {
	
		Intent mainIntent = new Intent(UpdateCashActivity.this,DistributorMainPageActivity.class);
		UpdateCashActivity.this.startActivity(mainIntent);
		finish();
		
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
	
	
	/**
	 * A null active network and a network that is not connected both return false.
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

				// Dismissed before parsing, so the dialog closes even when the response cannot be
				// read.
				pd.dismiss();

				String output="{Output:}";
				

				// Takes "{Output:" (the first eight characters) and appends the response and a
				// brace, so "[{...}]" becomes {Output:[{...}]}; optJSONArray then gives null, and
				// length() throws, if the response is not an array.
				output=output.substring(0,8)+aResponse+"}";	
				
				rowItems = new ArrayList<UpdateCashDTO>();					


				jsonResponse = new JSONObject(output);

				JSONArray jsonMainNode = jsonResponse.optJSONArray("Output");

				int lengthJsonArr = jsonMainNode.length();  

				for(int i=0; i < lengthJsonArr; i++) 
				{                 

					JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);


					// optString gives "" instead of null for missing keys, so every DTO field is a
					// non-null string.
					String distrechid = jsonChildNode.optString("distrechid");
					String requestdate = jsonChildNode.optString("requestdate");
					String ClientName= jsonChildNode.optString("ClientName");
					String amount = jsonChildNode.optString("amount");
					String openingbal = jsonChildNode.optString("openingbal");
					// This key is upper case in the response. optString yields "" when the key is
					// absent, and the adapter then shows that row as nothing to collect.
					String AMOUNTTOCOLLECT = jsonChildNode.optString("AMOUNTTOCOLLECT");
					

					UpdateCashDTO mtb = new UpdateCashDTO();
					mtb.setDistRechID(distrechid);
					mtb.setRequestDate(requestdate);
					mtb.setClientName(ClientName);
					mtb.setAmount(amount);
					mtb.setOpeningBal(openingbal);
					
					
					// The adapter parses this value to decide whether the row is highlighted and
					// whether its collect button is shown.
					mtb.setAmountToBeCollected(AMOUNTTOCOLLECT);

					rowItems.add(mtb);
				}   


				UpdateCashAdapter adapter = new UpdateCashAdapter(UpdateCashActivity.this, rowItems);



				mylistview.setAdapter(adapter);


				mylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
					{

					}     
				});




			}
			catch (Exception e){
				// Failures are logged and reported with a toast, and the list stays empty.
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), Constants.SERVER_PROBLEM, Toast.LENGTH_LONG).show();

			}
		}



		@Override
		protected void onPreExecute() {


			// Created here on the UI thread so that onPostExecute always has a dialog to dismiss.
			pd = new ProgressDialog(UpdateCashActivity.this);
			pd.setTitle("Please wait");
			pd.setMessage("Collecting Information..");
			pd.show();

		}


		@Override
		protected Void doInBackground(String... params) {		

			prefs = getSharedPreferences("Account",
					Context.MODE_PRIVATE);


				// Stored credentials default to empty strings when absent; the method name selects
				// which record set the service returns.
				aResponse  = GetApproveFunds.invokeTestLogin(prefs.getString("Username", ""),prefs.getString("Password", ""),"GETMASTERDISTRECHARGEGIVEN");	


			return null;
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}

	}

}
