/*
 * Collects a new beneficiary's name, account number (entered twice), IFSC code and mobile number,
 * and registers them through AddBeneficiary on a background task. The button's validate helper
 * checks each field in order and only then starts AsyncCallWSCheckService. That task reads
 * credentials from the "Account" preferences and keeps the raw reply in aResponse. On the UI
 * thread it wraps the reply as JSON and reacts to its Result text, and success shows a dialog
 * whose OK button returns to MoneyTransferMainPageActivity.
 */
package com.raldevia;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

public class MoneyTransferAddNewBeneficiary extends Activity
{

	EditText edtbeneficiaryname,edtaccountnumber,edtconfirmaccountnumber,edtifsccode,edtmobileno;
	Button btnregisterbeneficiary;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moneytransferaddnewbeneficiary);
		
		ActionBar bar = getActionBar();
        bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#01A9DB")));
		
        edtbeneficiaryname = (EditText) findViewById(R.id.edtbeneficiaryname);
        edtaccountnumber = (EditText) findViewById(R.id.edtaccountnumber);
        edtconfirmaccountnumber = (EditText) findViewById(R.id.edtconfirmaccountnumber);
        edtifsccode = (EditText) findViewById(R.id.edtifsccode);
        edtmobileno = (EditText) findViewById(R.id.edtmobileno);
        
        btnregisterbeneficiary = (Button) findViewById(R.id.btnregisterbeneficiary);
		btnregisterbeneficiary.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				if(validate())
				{
					// A fresh task per click, since an AsyncTask instance can be executed only
					// once.
					AsyncCallWSCheckService asyncCallWSCheckService = new AsyncCallWSCheckService();
					asyncCallWSCheckService.execute();
				}
			}
			// Checks run in a fixed order and stop at the first failure with a toast naming it.
			// The network is checked last, so field errors are reported even offline. The two
			// account numbers must match exactly as text, so "0123" and "123" are rejected. Only
			// empty fields fail, not ones holding spaces.
			private boolean validate() 
			{
				boolean valid = false;
				if(edtbeneficiaryname.getText().toString().equals(""))
				{
					Toast.makeText(getApplicationContext(), "Enter Beneficiary Name", Toast.LENGTH_LONG).show();
				}
				else if(edtaccountnumber.getText().toString().equals(""))
				{
					Toast.makeText(getApplicationContext(), "Enter Account Number", Toast.LENGTH_LONG).show();
				}
				else if(edtconfirmaccountnumber.getText().toString().equals(""))
				{
					Toast.makeText(getApplicationContext(), "Enter Account Number Again", Toast.LENGTH_LONG).show();
				}
				else if(!edtconfirmaccountnumber.getText().toString().equals(edtaccountnumber.getText().toString()))
				{
					Toast.makeText(getApplicationContext(), "Account Number does not Match.", Toast.LENGTH_LONG).show();
				}
				else if(edtifsccode.getText().toString().equals(""))
				{
					Toast.makeText(getApplicationContext(), "Enter IFSC Code", Toast.LENGTH_LONG).show();
				}
				else if(edtmobileno.getText().toString().equals(""))
				{
					Toast.makeText(getApplicationContext(), "Enter Mobile Number", Toast.LENGTH_LONG).show();
				}
				else if (!isNetworkAvailable())
		        {
					Toast.makeText(getApplicationContext(), "Check Your Internet Connection",Toast.LENGTH_LONG).show();
				}
				else
				{
					valid = true;
				}
				return valid;
			}
		});
	}
		
	@Override
	public void onBackPressed()
	{
		// Back returns explicitly to MoneyTransferMainPageActivity and finishes this screen.
		Intent intent = new Intent(MoneyTransferAddNewBeneficiary.this,MoneyTransferMainPageActivity.class);
		startActivity(intent);
		finish();
	}
	
	public boolean isNetworkAvailable() 
	{ 
		// To Check Whether Internet Connection Available 
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE); 
		NetworkInfo networkInfo = cm.getActiveNetworkInfo(); 
		// A null NetworkInfo means no active network and is treated as offline.
		return networkInfo != null && networkInfo.isConnected(); 
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.splash, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any menu item opens MainPageActivity and closes this screen, and returning true marks
		// the selection handled.
		Intent intent = new Intent(MoneyTransferAddNewBeneficiary.this,MainPageActivity.class);
		startActivity(intent);
		finish();
		return true;
	}

	/**
	 * Builds a dialog without showing it, whose OK button navigates to
	 * MoneyTransferMainPageActivity and finishes this activity. The dismiss listener does nothing,
	 * so closing the dialog any other way leaves the form open with its entries.
	 */
	private AlertDialog getAlertDialog(String valtitle,String valmessage)
    {
        AlertDialog alertDialog = new AlertDialog.Builder(MoneyTransferAddNewBeneficiary.this).create();

        // Setting Dialog Title
        alertDialog.setTitle(valtitle);

        // Setting Dialog Message
        alertDialog.setMessage(valmessage);

        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) 
            {
            }
        });
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() 
        {
            public void onClick(DialogInterface dialog, int which) 
            {
            	Intent intent = new Intent(MoneyTransferAddNewBeneficiary.this,MoneyTransferMainPageActivity.class);
        		startActivity(intent);
        		finish();
            }
        });

        return alertDialog;
    }
	
	JSONObject jsonResponse,jsonchildnode;
	/**
	 * Set in doInBackground and read later in onPostExecute, which AsyncTask runs after it on the
	 * UI thread.
	 */
	String aResponse;
	
	private class AsyncCallWSCheckService extends AsyncTask<String, Void, Void>
    {
		ProgressDialog pd = null;

		@Override
		protected Void doInBackground(String... params) 
		{
			// Missing preference keys give empty strings. Name, IFSC code, account number and
			// mobile number are then passed straight from the fields, in that order, followed by
			// three fixed arguments.
			SharedPreferences prefs = MoneyTransferAddNewBeneficiary.this.getSharedPreferences("Account", Context.MODE_PRIVATE);
			
			aResponse = AddBeneficiary.invokeTestLogin( prefs.getString("Username","") 
					  								  ,prefs.getString("Password","") 
					  								  ,prefs.getString("MoneyTransferMobileNumber","")
					  								  ,edtbeneficiaryname.getText().toString()
			  								  		  ,edtifsccode.getText().toString()
			  								  		  ,edtaccountnumber.getText().toString()
			  								  		  ,edtmobileno.getText().toString()
					  								  ,"IFSC"
					  								  ,"0"
					  								  ,"ADDBENEFICIARY");
			
			return null;
		}
        @Override
        protected void onPostExecute(Void result) 
        {
            try 
            {
            	String output = "{Output:}";
	   			// Turns an array reply into an object as "{Output:" plus reply plus a brace. For
	   			// example, [{"Result":"FAILED"}] becomes {Output:[{"Result":"FAILED"}]}.
	   			output = output.substring(0, 8) + aResponse + "}";
	   			
	   			jsonResponse = new JSONObject(output);
				
				// Only the first element's Result is read. A missing Result gives an empty string
				// that matches no branch, while a missing, null or non-array Output throws
				// JSONException.
				String Result = jsonResponse.getJSONArray("Output").getJSONObject(0).optString("Result").toString();
				
				// Any Result text other than the three checked here shows nothing beyond closing
				// the progress dialog.
				if(Result.equalsIgnoreCase("SUCCESS"))
				{
					AlertDialog alertdialog = getAlertDialog("Success","Beneficiary Added Successfully.");
        			alertdialog.show();
				}
				if(Result.equalsIgnoreCase("INVALID USER DETAILS"))
				{
					Toast.makeText(getApplicationContext(), "Invalid User Details", Toast.LENGTH_LONG).show();
				}
				if(Result.equalsIgnoreCase("FAILED"))
				{
					Toast.makeText(getApplicationContext(), "Failed to Add Beneficiary. Please Contact Distributor.", Toast.LENGTH_LONG).show();
				}
				
				// Reached after every parsed reply, so the progress dialog closes whatever the
				// result.
				pd.dismiss();
			} 
            catch (JSONException e) 
			{
				e.printStackTrace();
				// The catch also dismisses the progress dialog before showing the shared
				// server-problem message.
				pd.dismiss();
				Toast.makeText(getApplicationContext(), Constants.SERVER_PROBLEM, Toast.LENGTH_LONG).show();
			}
        }

        @Override
        protected void onPreExecute() 
        {
            // Shown on the UI thread before the background call, so pd is already set when
            // onPostExecute dismisses it.
            pd = new ProgressDialog(MoneyTransferAddNewBeneficiary.this);
            pd.setTitle("Please wait");
            pd.setMessage("Checking Service..");
            pd.show();
        }	

        @Override
        protected void onProgressUpdate(Void... values) 
        {
        }
	}
}
