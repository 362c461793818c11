/*
 * Drives the money transfer entry screen: it asks the server whether the account's service is
 * active, then shows either a login form or a service registration button. Each server call runs
 * in its own AsyncTask. The background step stores the raw reply in the shared aResponse field,
 * and the post-execute step wraps that reply into JSON and branches on the Result string of its
 * first element. Account credentials come from the "Account" shared preferences. A successful
 * login saves the transfer mobile number and balance there before moving to the transfer main
 * page. Layouts are swapped in place, so which views exist depends on which reply arrived last.
 */
package com.raldevia;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

public class MoneyTransferOptionPageActivity extends Activity {

	/**
	 * aResponse holds the raw reply of whichever task ran last. strForgotMobile is set by the
	 * Forgot Pin dialog just before its task starts and is read by that task's background step.
	 */
	String aResponse,strForgotMobile;
	/**
	 * Filled from the login fields in the login task's background step, then read again in its
	 * post-execute step when the login succeeds.
	 */
	String strMobileNumber,mPin;
	// The PIN of the last successful login, kept in memory for fund transfers and never stored.
	static String transferPin = "";
	/**
	 * Set only once initViewsMoneyTransferLogin has inflated the login layout. validateLogin and
	 * the login task read them, so neither may run before that.
	 */
	EditText edtmobileno,edtpinnumber;
	Button btnactivate,btnlogin,btnforgotpin,btnsenderregistration,btnsenderverification;
	/**
	 * jsonResponse is overwritten each time a task parses its reply.
	 */
	JSONObject jsonResponse,jsonchildnode;

	@Override
	protected void onResume() {		
		super.onResume();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	@Override
	protected void onPause() {		
		super.onPause();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This blank layout stays until the service check reply picks the real one.
		setContentView(R.layout.blankview);
		ActionBar bar = getActionBar();
		bar.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#01A9DB")));

		// Without a connection no check runs, so the screen stays blank and only the toast
		// appears.
		if (isNetworkAvailable()) {
			AsyncCallWSCheckService task = new AsyncCallWSCheckService();
			task.execute();
		}         
		else
		{
			Toast.makeText(getApplicationContext(), "Check Your Internet Connection", Toast.LENGTH_LONG).show();
		}

	}
	/**
	 * Returns true only when an active network exists and reports itself connected. It is called
	 * again before each server request, because the state can change while the screen is open.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(MoneyTransferOptionPageActivity.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		// if no network is available networkInfo will be null, otherwise check
		// if we are connected
		if (networkInfo != null && networkInfo.isConnected()) {
			return true;
		}
		return false;
	} 
	@Override
	public void onBackPressed() {
		// Back always returns to MainPageActivity and closes this screen, whichever layout is
		// showing.
		Intent intent=new Intent(MoneyTransferOptionPageActivity.this,MainPageActivity.class);
		startActivity(intent);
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
		// Every menu item does the same as back: it opens MainPageActivity and finishes this
		// activity.
		Intent intent=new Intent(MoneyTransferOptionPageActivity.this,MainPageActivity.class);
		startActivity(intent);
		finish();
		return true;
	}

	public void initViews(){

		// Replaces the current layout with the registration one. Used after a FAILED service check
		// and after a not-registered reply to login or Forgot Pin.
		setContentView(R.layout.serviceregistration);				
		btnactivate=(Button)findViewById(R.id.btnactivate);		
		btnactivate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {	

				if(!isNetworkAvailable())
				{
					Toast.makeText(getApplicationContext(), "Check Your Internet Connection", Toast.LENGTH_LONG).show();
				}
				else
				{
					// The registration request uses only the stored account credentials, no field
					// from this layout.
					AsyncCallWSRegisterService asyncCallWS = new AsyncCallWSRegisterService();
					asyncCallWS.execute();
				}
			}
		});

	}

	public void initViewsMoneyTransferLogin(){

		// Replaces the layout and binds its fields. Called when the service check returns SUCCESS.
		setContentView(R.layout.moneytransferlogin);				
		edtmobileno=(EditText)findViewById(R.id.edtmobileno);
		edtpinnumber=(EditText)findViewById(R.id.edtpinnumber);
		btnlogin=(Button)findViewById(R.id.btnlogin);		
		btnlogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {	

				// validateLogin shows its own toast on failure, so nothing more happens here when
				// it returns false.
				if(validateLogin()){
					AsyncCallWSMoneyTranferLogin asyncCallWSMoneyTranferLogin = new AsyncCallWSMoneyTranferLogin();
					asyncCallWSMoneyTranferLogin.execute();
				}
			}
		});

		btnforgotpin=(Button)findViewById(R.id.btnforgotpin);		
		btnforgotpin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {	

				AlertDialog.Builder alert = new AlertDialog.Builder(MoneyTransferOptionPageActivity.this);

				alert.setTitle("Forgot Pin");
				alert.setMessage("Enter Your Mobile Number to receive PIN.");		

				// This number-only field is the dialog's only view. Its text becomes
				// strForgotMobile when Ok is pressed.
				final EditText input = new EditText(MoneyTransferOptionPageActivity.this);
				input.setInputType(InputType.TYPE_CLASS_NUMBER);
				alert.setView(input);

				alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						strForgotMobile = input.getText().toString();	
						// An empty number sends no request and only shows a toast.
						if(strForgotMobile.equals(""))
						{	
							Toast.makeText(getApplicationContext(), "Enter Mobile Number to recieve PIN", Toast.LENGTH_LONG).show();
						}
						else
						{
							if(!isNetworkAvailable())
							{	
								Toast.makeText(getApplicationContext(), "Check Your Internet Connection", Toast.LENGTH_LONG).show();		
							}
							else
							{
								// The task reads strForgotMobile, which was assigned just above.
								AsyncCallWSMoneyTranferForgotPin asyncCallWSMoneyTransferForgotPin = new AsyncCallWSMoneyTranferForgotPin();
								asyncCallWSMoneyTransferForgotPin.execute();	
							}
						}		  	  
					}

				});

				// Cancel only closes the dialog and sends no request.
				alert.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {

						// Canceled.
					}
				});	   	
				alert.show();

			}
		});

		btnsenderregistration=(Button)findViewById(R.id.btnsenderregistration);		
		btnsenderregistration.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {	

				// The sender screens open on top of this one without finishing it, so back from
				// them returns here.
				Intent intent = new Intent(MoneyTransferOptionPageActivity.this ,MoneyTransferSenderRegistrationActivity.class);
				startActivity(intent);
			}
		});

		btnsenderverification=(Button)findViewById(R.id.btnsenderverification);		
		btnsenderverification.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {	

				Intent intent = new Intent(MoneyTransferOptionPageActivity.this ,MoneyTransferSenderVerificationActivity.class);
				startActivity(intent);
			}
		});
	}

	protected boolean validateLogin(){

		// Checks run in order and stop at the first failure: empty mobile number, then empty PIN
		// field (whose toast asks for an OTP), then no network. For example, with both fields
		// empty only "Enter Mobile Number" is shown.
		if(edtmobileno.getText().toString().equals("")){
			Toast.makeText(getApplicationContext(), "Enter Mobile Number", Toast.LENGTH_SHORT).show();
			return false;
		}
		else if(edtpinnumber.getText().toString().equals("")){
			Toast.makeText(getApplicationContext(), "Enter OTP", Toast.LENGTH_SHORT).show();
			return false;
		}
		else if(!isNetworkAvailable()){
			Toast.makeText(getApplicationContext(), "Check Your Internet Connection", Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}

	//Check Service
	private class AsyncCallWSCheckService extends AsyncTask<String, Void, Void> {
		ProgressDialog pd = null;
		@Override
		protected Void doInBackground(String... params) {
			// Runs off the main thread. Stored Username and Password default to "" when absent,
			// and "18" and "servicecheck" are passed as given.
			SharedPreferences prefs =  getSharedPreferences("Account",MODE_PRIVATE);
			aResponse=ServiceCheck.invokeTestLogin(prefs.getString("Username", ""), prefs.getString("Password", ""), "18", "servicecheck");
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			try {
				String output = "{Output:}";
				// "{Output:}".substring(0, 8) keeps "{Output:", so a reply [{"Result":"SUCCESS"}]
				// becomes {Output:[{"Result":"SUCCESS"}]}. A reply that is not a JSON array,
				// including a null reply that becomes the text null, makes getJSONArray throw and
				// lands in the catch below.
				output = output.substring(0, 8) + aResponse + "}";
				jsonResponse = new JSONObject(output);
				// optString gives "" when Result is missing, so no branch matches and only the
				// progress dialog is closed.
				String Result = jsonResponse.getJSONArray("Output").getJSONObject(0).optString("Result").toString();
				// Comparisons ignore case. An unlisted Result leaves the blank layout with no
				// message.
				if(Result.equalsIgnoreCase("SUCCESS")){
					initViewsMoneyTransferLogin();
				}		
				if(Result.equalsIgnoreCase("INVALID USER DETAILS")){
					Toast.makeText(getApplicationContext(), "Invalid User Details", Toast.LENGTH_LONG).show();
				}
				if(Result.equalsIgnoreCase("FAILED")){	
					Toast.makeText(getApplicationContext(), "Service Not Activated. Please Contact Distributor And Register Here", Toast.LENGTH_LONG).show();
					// FAILED both warns the user and switches to the registration layout.
					initViews();
				}
				// Dismissed on the parsed path here and again in the catch for parse failures.
				pd.dismiss();
			} catch (JSONException e) {		
				e.printStackTrace();
				pd.dismiss();
				Toast.makeText(getApplicationContext(), Constants.SERVER_PROBLEM, Toast.LENGTH_LONG).show();
			}
		}
		@Override
		protected void onPreExecute() {	
			// Shown on the main thread before the background step starts, so it covers the whole
			// request.
			pd= new ProgressDialog(MoneyTransferOptionPageActivity.this);
			pd.setTitle("Please wait");
			pd.setMessage("Checking Service..");
			pd.show();
		}
		@Override
		protected void onProgressUpdate(Void... values) {
		}
	}

	//Service Registration
	private class AsyncCallWSRegisterService extends AsyncTask<String, Void, Void> {
		ProgressDialog pd = null;
		@Override
		protected Void doInBackground(String... params) {	
			SharedPreferences prefs =  getSharedPreferences("Account",MODE_PRIVATE);
			// Same credentials as the service check, with "serviceregistration" as the operation.
			aResponse=ServiceRegistration.invokeTestLogin(prefs.getString("Username", ""), prefs.getString("Password", ""), "18", "serviceregistration");
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			try {
				String output = "{Output:}";
				output = output.substring(0, 8) + aResponse + "}";
				jsonResponse = new JSONObject(output);
				String Result = jsonResponse.getJSONArray("Output").getJSONObject(0).optString("Result").toString();
				// SUCCESS leads to OTP verification through the dialog. Every other listed Result
				// only shows a toast and leaves the registration layout in place.
				if(Result.equalsIgnoreCase("SUCCESS")){
					AlertDialog alertdialog=getAlertDialog("Success", "Please Proceed to Verify OTP.");
					alertdialog.show();
				}		
				if(Result.equalsIgnoreCase("INVALID USER DETAILS")){
					Toast.makeText(getApplicationContext(), "Invalid User Details", Toast.LENGTH_LONG).show();
				}
				if(Result.equalsIgnoreCase("FAILED")){	
					Toast.makeText(getApplicationContext(), "Failed to activate Service", Toast.LENGTH_LONG).show();
				}
				if(Result.equalsIgnoreCase("Invalid Refill Amount")){	
					Toast.makeText(getApplicationContext(), "Invalid Balance in Account.", Toast.LENGTH_LONG).show();
				}
				if(Result.equalsIgnoreCase("OPERATOR DOWN TIME")){	
					Toast.makeText(getApplicationContext(), "Operator Down !! Please Try After Some Time..", Toast.LENGTH_LONG).show();
				}
				if(Result.equalsIgnoreCase("LOW BALANCE")){	
					Toast.makeText(getApplicationContext(), "Your Balance is Low. Please Recharge and Try Again.", Toast.LENGTH_LONG).show();
				}
				pd.dismiss();
			} catch (JSONException e) {		
				e.printStackTrace();
				pd.dismiss();
				Toast.makeText(getApplicationContext(), Constants.SERVER_PROBLEM, Toast.LENGTH_LONG).show();
			}
		}
		@Override
		protected void onPreExecute() {	
			pd= new ProgressDialog(MoneyTransferOptionPageActivity.this);
			pd.setTitle("Please wait");
			pd.setMessage("Checking Service..");
			pd.show();
		}
		@Override
		protected void onProgressUpdate(Void... values) {
		}
	}

	//MoneyTransferLogin
	private class AsyncCallWSMoneyTranferLogin extends AsyncTask<String, Void, Void> {
		ProgressDialog pd = null;
		@Override
		protected Void doInBackground(String... params) {		
			SharedPreferences prefs =  getSharedPreferences("Account",MODE_PRIVATE);
			// The number and PIN are read at request time, so the values saved on success are the
			// ones that were sent.
			strMobileNumber = edtmobileno.getText().toString();
			mPin = edtpinnumber.getText().toString();
			aResponse=MoneyTranferLogin.invokeTestLogin(prefs.getString("Username", ""), prefs.getString("Password", ""),strMobileNumber,mPin, "MONEYLOGIN");
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			try {
				String output = "{Output:}";
				output = output.substring(0, 8) + aResponse + "}";
				jsonResponse = new JSONObject(output);
				// The whole first element is kept because the SUCCESS branch also reads its
				// Balance.
				JSONObject jsonChildNode= jsonResponse.getJSONArray("Output").getJSONObject(0);
				String Result = jsonChildNode.optString("Result").toString();				

				if(Result.equalsIgnoreCase("SUCCESS")){	

					// On success, the mobile number and the returned Balance are saved and the PIN is
					// kept in memory before moving to the money transfer main page. This activity is
					// then finished.
					SharedPreferences.Editor prefsEditor =  getSharedPreferences("Account",MODE_PRIVATE).edit();
					prefsEditor.putString("MoneyTransferMobileNumber", strMobileNumber);									
					prefsEditor.putString("Balance", jsonChildNode.optString("Balance").toString());					
					// Any "mPin" entry left in preferences is removed in the same commit that
					// saves the number and balance.
					prefsEditor.remove("mPin");
					transferPin = mPin;
					// commit writes synchronously, so the main page started next can read the
					// saved values.
					prefsEditor.commit();

					Intent intent =new Intent(MoneyTransferOptionPageActivity.this,MoneyTransferMainPageActivity.class);
					startActivity(intent);
					// finish() runs before pd.dismiss below. The dismiss still happens because it
					// follows all branches.
					finish();
				}
				if(Result.equalsIgnoreCase("INVALID PIN")){	
					Toast.makeText(getApplicationContext(), "Entered PIN is not valid. Please Contact Distributor.", Toast.LENGTH_LONG).show();
				}

				// This text must match the server reply apart from case, including its trailing
				// period.
				if(Result.equalsIgnoreCase("Entered Mobile Number is not Registered.")){	
					Toast.makeText(getApplicationContext(), "Service Not Activated. Please Contact Distributor And Register Here", Toast.LENGTH_LONG).show();
					initViews();
				}
				pd.dismiss();
			} catch (JSONException e) {		
				e.printStackTrace();
				pd.dismiss();
				Toast.makeText(getApplicationContext(), Constants.SERVER_PROBLEM, Toast.LENGTH_LONG).show();
			}
		}
		@Override
		protected void onPreExecute() {	
			pd= new ProgressDialog(MoneyTransferOptionPageActivity.this);
			pd.setTitle("Please wait");
			pd.setMessage("Checking Service..");
			pd.show();
		}
		@Override
		protected void onProgressUpdate(Void... values) {
		}
	}

	//ForgotPin
	private class AsyncCallWSMoneyTranferForgotPin extends AsyncTask<String, Void, Void> {
		ProgressDialog pd = null;
		@Override
		protected Void doInBackground(String... params) {			
			SharedPreferences prefs =  getSharedPreferences("Account",MODE_PRIVATE);		
			// Sends the number typed in the Forgot Pin dialog. The login fields are not used here.
			aResponse=ForgotPin.invokeTestLogin(prefs.getString("Username", ""), prefs.getString("Password", ""), strForgotMobile, "Forgotpin");
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				String output = "{Output:}";
				output = output.substring(0, 8) + aResponse + "}";
				jsonResponse = new JSONObject(output);
				JSONObject jsonChildNode= jsonResponse.getJSONArray("Output").getJSONObject(0);
				String Result = jsonChildNode.optString("Result").toString();

				// This only informs the user. The login layout stays so they can enter the PIN
				// they receive.
				if(Result.equalsIgnoreCase("PASSWORD SENT")){	
					Toast.makeText(getApplicationContext(), "PIN Number sent to Mobile Number. Try Login.", Toast.LENGTH_LONG).show();

					SharedPreferences.Editor prefsEditor =  getSharedPreferences("Account",MODE_PRIVATE).edit();
					// Only Balance is updated here. The mobile number and PIN kept by a
					// successful login are left as they were.
					prefsEditor.putString("Balance", jsonChildNode.optString("Balance").toString());
					prefsEditor.commit();		
				}
				if(Result.equalsIgnoreCase("INVALID PIN")){	
					Toast.makeText(getApplicationContext(), "Entered PIN is not valid. Please Contact Distributor.", Toast.LENGTH_LONG).show();
				}


				// Matches this reply text apart from case. A not-registered reply also switches to
				// the registration layout.
				if(Result.equalsIgnoreCase("Entered Mobile Number is Not Registered")){	
					Toast.makeText(getApplicationContext(), "Service Not Activated. Please Contact Distributor And Register Here", Toast.LENGTH_LONG).show();
					initViews();
				}
				pd.dismiss();
			} catch (JSONException e) {		
				e.printStackTrace();
				pd.dismiss();
				Toast.makeText(getApplicationContext(), Constants.SERVER_PROBLEM, Toast.LENGTH_LONG).show();
			}
		}
		@Override
		protected void onPreExecute() {	
			pd= new ProgressDialog(MoneyTransferOptionPageActivity.this);
			pd.setTitle("Please wait");
			pd.setMessage("Send Data..");
			pd.show();
		}
		@Override
		protected void onProgressUpdate(Void... values) {
		}
	}

	private AlertDialog getAlertDialog(String title, String message) {
		// Builds the post-registration dialog. However it closes, this activity finishes, so the
		// user cannot come back to this screen after registration succeeds.
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);

		// Fires when OK closes the dialog and also when the user backs out of it.
		alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
			@Override
			public void onDismiss(final DialogInterface dialog) {
				finish();
			}
		});
		// OK opens the OTP verification screen, then this activity finishes.
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				Intent intent =new Intent(MoneyTransferOptionPageActivity.this,ServiceRegistrationVerifyOTPActivity.class);
				startActivity(intent);
				finish();
			}
		});		
		// Returned unshown. The caller calls show().
		return alertDialog;
	}
}
