/*
 * Collects a new retailer's details from six text fields and checks them in order. If every check
 * passes and a network is connected, a background task sends them to the RetailerRegistration
 * call, together with the distributor credentials kept in the "Account" preferences. The button
 * listeners, the validator and the task all share the EditText fields, and the task hands the raw
 * reply to its UI-thread step through aResponse. That reply is wrapped as JSON, and its Result
 * value picks a dialog or a toast. Back and any menu item return to DistributorMainPageActivity.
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

public class RetailerRegistrationActivity extends Activity {

	
	Button btnregister,btnreset;
	EditText txtusername,txtpassword,txtname,txtphonenumber,txtemailaddress,txtaddress;
	/**
	 * Raw reply of the registration call, written in doInBackground and read in onPostExecute,
	 * which AsyncTask always runs after it.
	 */
	String aResponse;
	/**
	 * Parsed form of the wrapped reply, built in onPostExecute.
	 */
	JSONObject jsonResponse;
	
	protected void onCreate(Bundle savedInstanceState) {
		
	super.onCreate(savedInstanceState);
	setContentView(R.layout.retailerregistration);
	
	ActionBar actionbar=getActionBar();
	actionbar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#01A9DB")));
	
	txtusername=(EditText)findViewById(R.id.txtusername);
	txtpassword=(EditText)findViewById(R.id.txtpassword);
	txtname=(EditText)findViewById(R.id.txtname);
	txtphonenumber=(EditText)findViewById(R.id.txtphonenumber);
	txtemailaddress=(EditText)findViewById(R.id.txtemailaddress);
	txtaddress=(EditText)findViewById(R.id.txtaddress);
	
	btnreset=(Button)findViewById(R.id.btnreset);
	btnreset.setOnClickListener(new View.OnClickListener(){ 
    	 public void onClick(View v){ 
    		 // Clearing touches only the six fields; no dialog or request state is reset.
    		 txtusername.setText("");
    		 txtpassword.setText("");
    		 txtname.setText("");
    		 txtphonenumber.setText("");
    		 txtemailaddress.setText("");
    		 txtaddress.setText("");
    		 
			}
	});
	
	btnregister=(Button)findViewById(R.id.btnregister);
	btnregister.setOnClickListener(new View.OnClickListener(){ 
   	 public void onClick(View v){ 
   		// A request starts only when every check passes, and each passing click starts a new task.
   		if(validate())
   		{  
   		AsyncCallWS task=new AsyncCallWS();
   		task.execute();
   		}
   		
   		}

		// Checks run top to bottom and stop at the first failure, which shows one toast and leaves
		// valid false; connectivity is tested only after all fields pass.
		private boolean validate() {
			boolean valid=false;
			String EMAIL_REGEX = "^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$";
			if(txtusername.getText().toString().equals(""))
			 {
		 		Toast.makeText(getApplicationContext(),"Enter Username" ,Toast.LENGTH_SHORT).show();
		       }else if(txtpassword.getText().toString().equals(""))
		        {
		        	Toast.makeText(getApplicationContext(), "Enter Password",Toast.LENGTH_SHORT).show();
		       }else if(txtname.getText().toString().equals(""))
		       {
		        	 Toast.makeText(getApplicationContext(), "Enter your Name",Toast.LENGTH_SHORT).show();
		       }else if(txtphonenumber.getText().toString().equals(""))
		       {
		        	 Toast.makeText(getApplicationContext(), "Enter Phone Number",Toast.LENGTH_SHORT).show();
		       }else if(txtemailaddress.getText().toString().equals(""))
		       {
		        	 Toast.makeText(getApplicationContext(), "Enter Email Address",Toast.LENGTH_SHORT).show();
		       }else if(!txtemailaddress.getText().toString().matches(EMAIL_REGEX))
		       {
		        	 Toast.makeText(getApplicationContext(), "Enter Valid Email ID",Toast.LENGTH_SHORT).show();
		       }else if(txtaddress.getText().toString().equals(""))
		       {
		        	 Toast.makeText(getApplicationContext(), "Enter Address",Toast.LENGTH_SHORT).show();
		       }else if (!isNetworkAvailable()) {

					Toast.makeText(getApplicationContext(),
							"Check your Internet Connection", Toast.LENGTH_SHORT).show();
				} else {
					valid=true;
				}
			
			
			return valid;
		}   
               
		});
	
	}
	@Override
	public void onBackPressed() {
			// Back always opens the distributor page and closes this screen instead of returning
			// to whatever was below it.
			Intent in=new Intent(RetailerRegistrationActivity.this,DistributorMainPageActivity.class);
			startActivity(in);
		     finish();
	
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.splash, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item, whatever its id, navigates the same way; false is returned after
		// navigating.
		Intent in=new Intent(RetailerRegistrationActivity.this,DistributorMainPageActivity.class);
		startActivity(in);
	     finish();
		return false;
	}
	
	
	public boolean isNetworkAvailable() {
	    ConnectivityManager cm = (ConnectivityManager) 
	    this.getSystemService(Context.CONNECTIVITY_SERVICE);

	    NetworkInfo networkInfo = cm.getActiveNetworkInfo();
	    // if no network is available networkInfo will be null, otherwise check if we are connected
	    if (networkInfo != null && networkInfo.isConnected()) {
	        return true;
	    } 
	    return false;
	} 
	/**
	 * Builds the dialog without showing it, so callers must call show(); the OK button only
	 * cancels it.
	 */
	private AlertDialog getAlertDialog1(String Message,String topic) {
	
	    final AlertDialog alertDialog = new
	                                    AlertDialog.Builder(RetailerRegistrationActivity.this).create();

	    
	    alertDialog.setTitle(topic);
	    alertDialog.setMessage(Message);
	    alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
	    	  @Override
	    	  public void onDismiss(DialogInterface dialog) {
	    	  }
	    	});
	    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
	    public void onClick(DialogInterface dialog, int which) {
	    	dialog.cancel();
	    	}
	    });
               
	    return alertDialog;
		}
	
	/**
	 * onPreExecute shows the progress dialog, doInBackground makes the blocking call, and
	 * onPostExecute parses the reply and closes the dialog.
	 */
	private class AsyncCallWS extends AsyncTask<String, Void, Void> {
		ProgressDialog pd=null;
		@Override
		protected Void doInBackground(String... params) {
			// A missing key yields an empty string rather than null, so the call still goes out
			// without stored credentials.
			SharedPreferences preferences=getSharedPreferences("Account", MODE_PRIVATE);
			String distributor_username=preferences.getString("Username", "");
			String distributor_password=preferences.getString("Password","");
			String retailer_username=txtusername.getText().toString();
			String retailer_password=txtpassword.getText().toString();
			String retailer_name=txtname.getText().toString();
			String retailer_phonenumber=txtphonenumber.getText().toString();
			String retailer_emailaddress=txtemailaddress.getText().toString();
			String retailer_address=txtaddress.getText().toString();
			String methodname="RetailerRegistration";
			// The blocking network call runs here, off the UI thread; its reply is parked in the
			// shared field for onPostExecute.
			aResponse=RetailerRegistration.invokeTestLogin(distributor_username, distributor_password, retailer_username, retailer_password, retailer_name, retailer_phonenumber, retailer_emailaddress, retailer_address, methodname);
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
		try
		{
			String jsonresponse="{Output:}";
			// substring(0,8) keeps "{Output:", so a reply of [{"Result":"SUCCESS"}] becomes
			// {Output:[{"Result":"SUCCESS"}]}.
			jsonresponse=jsonresponse.substring(0,8)+aResponse+"}";
			jsonResponse=new JSONObject(jsonresponse);
			String Result="";
			// Only the first array element is read; optString gives "" when Result is absent, so
			// no branch below matches.
			Result=jsonResponse.getJSONArray("Output").getJSONObject(0).optString("Result").toString();
			// Comparisons ignore case; any other Result shows nothing, though the progress dialog
			// still closes.
			if(Result.equalsIgnoreCase("SUCCESS"))
			{
				 AlertDialog alertdialog1 = getAlertDialog1("Registration Successful !","Success");
		         alertdialog1.show();
			}
			if(Result.equalsIgnoreCase("USERNAME ALREADY PRESENT"))
			{
				Toast.makeText(getApplicationContext(), "Username Already Taken. Use different username.", Toast.LENGTH_LONG).show();
				
			}
			if(Result.equalsIgnoreCase("Failed"))
			{
				Toast.makeText(getApplicationContext(), "Registration Failed", Toast.LENGTH_LONG).show();
				
			}
			// pd is never null here because onPreExecute has already created it.
			pd.dismiss();
		} catch (JSONException e) {
			// A malformed reply, or a null aResponse that becomes "{Output:null}", ends here with
			// the server-problem toast.
			e.printStackTrace();
			pd.dismiss();
			Toast.makeText(getApplicationContext(), Constants.SERVER_PROBLEM, Toast.LENGTH_LONG).show();
			
		}
			
		}
		@Override
		protected void onPreExecute() {
			// Created on the UI thread before the background call starts, and closed on both paths
			// of onPostExecute.
			pd=new ProgressDialog(RetailerRegistrationActivity.this);
			pd.setTitle("Please wait");
			pd.setMessage("Sending your Information..");
			pd.show();
			
		}
		@Override
		protected void onProgressUpdate(Void... values) {
		 
		}
}
}
