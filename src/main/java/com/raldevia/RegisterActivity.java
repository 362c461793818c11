/*
 * Runs the self-registration form. Reset clears all six fields. Register checks them in order,
 * then starts a background task that sends them to the UserRegistration web method. The worker
 * step stores the reply in aResponse, and onPostExecute reads it on the main thread, wraps it as
 * JSON, reads the first Result and shows a dialog or a toast. A progress dialog opens in
 * onPreExecute and is closed in both branches of onPostExecute. Back and every menu item return to
 * LoginActivity and close this screen.
 */
package com.raldevia;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

public class RegisterActivity extends Activity {

	Button btnregister,btnreset;
	EditText txtusername,txtpassword,txtname,txtphonenumber,txtemailaddress,txtaddress;
	/**
	 * Raw reply text, written by the background step and read only after it, in onPostExecute.
	 */
	String aResponse;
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
				// Nothing is sent unless every check passes. A new task is made for each tap
				// because an AsyncTask instance can be executed only once.
				if(validate())
				{
					AsyncCallWS task=new AsyncCallWS();
					task.execute();
				}
			}

			// Stops at the first failing check and shows one toast naming it, so the user fixes
			// fields one at a time from top to bottom. The email pattern is tried only once the
			// field is non-empty, and connectivity is checked last.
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
		Intent in=new Intent(RegisterActivity.this,LoginActivity.class);
		startActivity(in);
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.splash, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent in=new Intent(RegisterActivity.this,LoginActivity.class);
		startActivity(in);
		finish();
		return false;
	}

	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		// With no active network the call gives null, which counts as offline.
		return networkInfo != null && networkInfo.isConnected();
	}

	/**
	 * Builds a titled message dialog without showing it; its single OK button only closes it.
	 */
	private AlertDialog getAlertDialog1(String Message,String topic) {
		final AlertDialog alertDialog = new AlertDialog.Builder(RegisterActivity.this).create();
		alertDialog.setTitle(topic);
		alertDialog.setMessage(Message);
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		return alertDialog;
	}

	private class AsyncCallWS extends AsyncTask<String, Void, Void> {
		ProgressDialog pd=null;
		@Override
		protected Void doInBackground(String... params) {
			// Sends the six field values in form order, with "UserRegistration" as the web method
			// name, and stores whatever text comes back.
			aResponse=UserRegistration.invokeTestLogin(txtusername.getText().toString(), txtpassword.getText().toString(), txtname.getText().toString(), txtphonenumber.getText().toString(), txtemailaddress.getText().toString(), txtaddress.getText().toString(), "UserRegistration");
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			try
			{
				String jsonresponse="{Output:}";
				// Keeps the first 8 characters, "{Output:", so a reply of [{"Result":"SUCCESS"}]
				// becomes {Output:[{"Result":"SUCCESS"}]}, which org.json accepts even though the
				// key is unquoted.
				jsonresponse=jsonresponse.substring(0,8)+aResponse+"}";
				jsonResponse=new JSONObject(jsonresponse);
				// Only the first array element is read. A missing Result gives an empty string,
				// which matches none of the checks below, so only the progress dialog closes. A
				// reply that does not parse, or whose Output is not an array or is empty, throws
				// JSONException and lands in the catch.
				String Result=jsonResponse.getJSONArray("Output").getJSONObject(0).optString("Result").toString();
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
				// pd was set in onPreExecute, which always runs before this method.
				pd.dismiss();
			} catch (JSONException e) {
				e.printStackTrace();
				pd.dismiss();
				Toast.makeText(getApplicationContext(), Constants.SERVER_PROBLEM, Toast.LENGTH_LONG).show();
			}
		}
		@Override
		protected void onPreExecute() {
			pd=new ProgressDialog(RegisterActivity.this);
			pd.setTitle("Please wait");
			pd.setMessage("Sending your Information..");
			pd.show();
		}
	}
}
