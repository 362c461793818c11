/*
 * Shows a chosen beneficiary's name, account number and IFSC code, takes an amount, and sends a
 * fund transfer through FundTransfer on a background task. The button runs validate first and
 * starts AsyncCallWS only if it passes. That task reads credentials from the "Account" preferences
 * and keeps the raw reply in aResponse. Then, on the UI thread, it wraps the reply as JSON,
 * branches on its Result text and writes any returned Balance back to the same preferences. Back
 * and menu presses leave by starting another screen and finishing this one.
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
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

public class MoneyTransferActivity extends Activity{
	
	EditText edtamount;
	Button btntransferfunds;
	TextView txtbeneficiaryname,txtaccountnumber,txtifsccode;
	/**
	 * Read once in onCreate from the launching intent, and later supplies the beneficiary id sent
	 * with each transfer.
	 */
	BeneficiaryDTO beneficiaryDTO;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moneytransferactivity);
		
	    ActionBar bar = getActionBar();
        bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#01A9DB")));
		
		txtbeneficiaryname = (TextView) findViewById(R.id.txtbeneficiaryname);
		txtaccountnumber = (TextView) findViewById(R.id.txtaccountnumber);
		txtifsccode = (TextView) findViewById(R.id.txtifsccode);
		edtamount = (EditText) findViewById(R.id.edtamount);
		
		btntransferfunds = (Button) findViewById(R.id.btntransferfunds);
		btntransferfunds.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				if(validate())
				{
					// A new task is made per click because an AsyncTask instance can be executed
					// only once.
					AsyncCallWS asyncCallWS = new AsyncCallWS();
					asyncCallWS.execute();
				}
			}
		});
		
		// The launching intent must carry extras under this exact key holding a BeneficiaryDTO,
		// since the fields below are filled from it.
		beneficiaryDTO = (BeneficiaryDTO) getIntent().getExtras().getSerializable("BeneficairyDTO");
		
		txtbeneficiaryname.setText(beneficiaryDTO.getBeneficiaryName());
		txtaccountnumber.setText(beneficiaryDTO.getAccountNo());
		txtifsccode.setText(beneficiaryDTO.getIFSCCode());
		
	}
	/**
	 * Returns true only when the amount field is non-empty and a connected network exists, and the
	 * first failing check shows its own toast. The amount is not parsed here, so any non-empty
	 * text passes and is sent as typed.
	 */
	protected boolean validate() 
	{
		boolean valid = false;
		if(edtamount.getText().toString().equals(""))
		{
			Toast.makeText(getApplicationContext(), "Enter Amount to Transfer.",Toast.LENGTH_LONG).show();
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
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.splash, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any menu item, whatever its id, opens MainPageActivity and closes this screen.
		Intent intent = new Intent(MoneyTransferActivity.this,MainPageActivity.class);
		startActivity(intent);
		finish();
		return false;
	}

	public boolean isNetworkAvailable() 
	{ 
		// To Check Whether Internet Connection Available 
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE); 
		NetworkInfo networkInfo = cm.getActiveNetworkInfo(); 
		// getActiveNetworkInfo returns null when no network is active, which counts as offline
		// here.
		return networkInfo != null && networkInfo.isConnected(); 
	}

	@Override
	public void onBackPressed()
	{
		// Back goes explicitly to MoneyTransferMainPageActivity instead of returning to the
		// previous screen, and finish removes this one.
		Intent intent = new Intent(MoneyTransferActivity.this,MoneyTransferMainPageActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Builds the success dialog without showing it. Dismissing it by any path finishes this
	 * activity, and the OK button first starts MoneyTransferMainPageActivity, so tapping OK both
	 * navigates and closes.
	 */
	private AlertDialog getAlertDialog(String valtitle,String valmessage)
    {
        AlertDialog alertDialog = new AlertDialog.Builder(MoneyTransferActivity.this).create();

        // Setting Dialog Title
        alertDialog.setTitle(valtitle);

        // Setting Dialog Message
        alertDialog.setMessage(valmessage);

        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) 
            {
                MoneyTransferActivity.this.finish();
            }
        });
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() 
        {
            public void onClick(DialogInterface dialog, int which) 
            {
            	Intent intent = new Intent(MoneyTransferActivity.this,MoneyTransferMainPageActivity.class);
        		startActivity(intent);
        		finish();
            }
        });

        return alertDialog;
    }
	
	JSONObject jsonResponse,jsonchildnode;
	/**
	 * Written in doInBackground and read in onPostExecute, which AsyncTask runs afterwards on the
	 * UI thread.
	 */
	String aResponse;
	
	private class AsyncCallWS extends AsyncTask<String, Void, Void>
    {
		ProgressDialog pd = null;

		@Override
		protected Void doInBackground(String... params) 
		{
			// A missing preference key yields an empty string. The transfer pin comes from a
			// static field on MoneyTransferOptionPageActivity, so it must already be set there.
			SharedPreferences prefs = MoneyTransferActivity.this.getSharedPreferences("Account", Context.MODE_PRIVATE);
			
			aResponse = FundTransfer.invokeTestLogin(prefs.getString("Username","") 
												  	,prefs.getString("Password","") 
												  	,prefs.getString("MoneyTransferMobileNumber","") 
												  	,MoneyTransferOptionPageActivity.transferPin 
												  	,beneficiaryDTO.getBeneficiaryId()
												  	,edtamount.getText().toString()
												  	,"FUNDTRANSFER");
			return null;
		}

        @Override
        protected void onPostExecute(Void result) 
        {
        	try 
            {
        		String output = "{Output:}";
       			// Keeping the first 8 characters, "{Output:", and appending the reply and a brace
       			// turns an array reply into an object. For example, [{"Result":"SUCCESS"}] becomes
       			// {Output:[{"Result":"SUCCESS"}]}, which org.json parses despite the unquoted key.
       			output = output.substring(0, 8) + aResponse + "}";
       			
       			jsonResponse = new JSONObject(output);
       			// Only the first element is read. A null reply becomes "{Output:null}", and that,
       			// a non-array value or an empty array throws JSONException and ends in the catch.
       			JSONObject jsonChildNode = jsonResponse.getJSONArray("Output").getJSONObject(0);
       			
       			// optString gives an empty string when Result is absent, and that matches no
       			// branch below, so only the progress dialog closes.
       			String Result = jsonChildNode.optString("Result").toString();
				
				// Comparisons ignore case. The branches are separate ifs, but their strings
				// differ, so at most one matches.
				if(Result.equalsIgnoreCase("SUCCESS"))
				{	
					SharedPreferences.Editor prefsEditor = MoneyTransferActivity.this.getSharedPreferences("Account", Context.MODE_PRIVATE).edit();
					prefsEditor.putString("Balance",jsonChildNode.optString("Balance").toString());
					// commit writes synchronously. Balance is stored as an empty string if the
					// reply lacks it.
					prefsEditor.commit();
					
					String successString =  "TXN ID : " 	+ jsonChildNode.optString("transactionid").toString()
											+ "\nCard No : " + jsonChildNode.optString("cardno").toString()
											+ "\nAmount : " + edtamount.getText().toString() + " Rs.";
        			
        			AlertDialog alertdialog = getAlertDialog("Money Transfer Successful",successString);
        			alertdialog.show();
				}
				if(Result.equalsIgnoreCase("INVALID USER DETAILS"))
				{
					Toast.makeText(getApplicationContext(), "Invalid User Details", Toast.LENGTH_LONG).show();
				}
				if(Result.equalsIgnoreCase("FAILED"))
				{
					Toast.makeText(getApplicationContext(), "Service Not Activated. Please Contact Distributor And Register Here", Toast.LENGTH_LONG).show();
				}
				// Balance is refreshed for this result and the next two as well, but not for
				// invalid user details or FAILED.
				if(Result.equalsIgnoreCase("Invalid Refill Amount"))
				{
					Toast.makeText(getApplicationContext(), "Invalid Refill Amount !! Enter Proper Amount.", Toast.LENGTH_LONG).show();
					SharedPreferences.Editor prefsEditor = MoneyTransferActivity.this.getSharedPreferences("Account", Context.MODE_PRIVATE).edit();
					prefsEditor.putString("Balance",jsonChildNode.optString("Balance").toString());
					prefsEditor.commit();
				}
				if(Result.equalsIgnoreCase("OPERATOR DOWN TIME"))
				{
					Toast.makeText(getApplicationContext(), "Operator Down !! Please Try After Some Time..", Toast.LENGTH_LONG).show();
					SharedPreferences.Editor prefsEditor = MoneyTransferActivity.this.getSharedPreferences("Account", Context.MODE_PRIVATE).edit();
					prefsEditor.putString("Balance",jsonChildNode.optString("Balance").toString());
					prefsEditor.commit();
				}
				if(Result.equalsIgnoreCase("LOW BALANCE"))
				{
					Toast.makeText(getApplicationContext(), "Your Balance is Low. Please Recharge and Try Again.", Toast.LENGTH_LONG).show();
					SharedPreferences.Editor prefsEditor = MoneyTransferActivity.this.getSharedPreferences("Account", Context.MODE_PRIVATE).edit();
					prefsEditor.putString("Balance",jsonChildNode.optString("Balance").toString());
					prefsEditor.commit();
				}
				// Reached after every parsed reply, matched or not.
				pd.dismiss();
			} 
            catch (JSONException e) 
			{
				e.printStackTrace();
				pd.dismiss();
				Toast.makeText(getApplicationContext(), Constants.SERVER_PROBLEM, Toast.LENGTH_LONG).show();
			}
        }

        @Override
        protected void onPreExecute() 
        {
            // Shown before doInBackground starts, so pd is set by the time onPostExecute dismisses
            // it.
            pd = new ProgressDialog(MoneyTransferActivity.this);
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
