/*
 * Collects a new distributor's username, password, name, phone, email and address and checks them
 * on the UI thread. It then submits them in the background, together with the logged-in account's
 * saved credentials. The register button runs validate, and AsyncCallWS starts only when every
 * check passes. The task shows a progress dialog, stores the raw web-service reply in aResponse,
 * and onPostExecute wraps it into JSON and reports its Result value. Back and any menu item return
 * to DistributorMainPageActivity.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

public class DistributorRegistrationActivity extends Activity {

	EditText txtusername, txtpassword, txtname, txtphonenumber,
			txtemailaddress, txtaddress;
	Button btnreset, btnregister;

	/**
	 * aResponse is written in doInBackground and read in onPostExecute, which AsyncTask runs only
	 * after doInBackground returns, so the reply is set before it is parsed.
	 */
	JSONObject jsonResponse;
	String aResponse;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.distributorregistration);

		ActionBar actionBar = getActionBar();
		ColorDrawable colorDrawable = new ColorDrawable(
				Color.parseColor("#01A9DB"));
		actionBar.setBackgroundDrawable(colorDrawable);

		// Initializing the variables
		txtusername = (EditText) findViewById(R.id.txtusername);
		txtpassword = (EditText) findViewById(R.id.txtpassword);
		txtname = (EditText) findViewById(R.id.txtname);
		txtphonenumber = (EditText) findViewById(R.id.txtphonenumber);
		txtemailaddress = (EditText) findViewById(R.id.txtemailaddress);
		txtaddress = (EditText) findViewById(R.id.txtaddress);
		btnreset = (Button) findViewById(R.id.btnreset);
		// Reset only empties the six fields; it leaves preferences and any running registration
		// task untouched.
		btnreset.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Clearing all input fields
				txtusername.setText("");
				txtpassword.setText("");
				txtname.setText("");
				txtphonenumber.setText("");
				txtemailaddress.setText("");
				txtaddress.setText("");
			}
		});
		btnregister = (Button) findViewById(R.id.btnregister);
		btnregister.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (validate()) {
					// An AsyncTask can execute only once, so each click that passes validation
					// builds a new task instance.
					AsyncCallWS task = new AsyncCallWS();
					task.execute();
				}

			}

			// Checks run in field order and stop at the first failure, so one toast appears per
			// click; an empty email gets "Enter Email Address" before the pattern test runs, and
			// the network check comes last.
			private boolean validate() {
				boolean result = false;
				String emailpattern = "^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$";

				if (txtusername.getText().toString().equals("")) {
					Toast.makeText(getApplicationContext(),
							"Enter Username", Toast.LENGTH_SHORT).show();
				} else if (txtpassword.getText().toString().equals("")) {
					Toast.makeText(getApplicationContext(),
							"Enter Password", Toast.LENGTH_SHORT).show();
				} else if (txtname.getText().toString().equals("")) {
					Toast.makeText(getApplicationContext(),
							"Enter your Name", Toast.LENGTH_SHORT).show();
				} else if (txtphonenumber.getText().toString().equals("")) {
					Toast.makeText(getApplicationContext(),
							"Enter Phone Number", Toast.LENGTH_SHORT).show();
				} else if (txtemailaddress.getText().toString().equals("")) {
					Toast.makeText(getApplicationContext(),
							"Enter Email Address", Toast.LENGTH_SHORT).show();
				} else if (!txtemailaddress.getText().toString()
						.matches(emailpattern)) {
					Toast.makeText(getApplicationContext(),
							"Enter Valid Email ID", Toast.LENGTH_SHORT).show();
				} else if (txtaddress.getText().toString().equals("")) {
					Toast.makeText(getApplicationContext(),
							"Enter Address", Toast.LENGTH_SHORT).show();
				} else if (!isNetworkAvailable()) {

					Toast.makeText(getApplicationContext(),
							"Check your Internet Connection",
							Toast.LENGTH_SHORT).show();
				} else {
					result = true;
				}

				return result;
			}
		});

	}

	@Override
	public void onBackPressed() {
		// Back starts a new main page activity and finishes this one, so the form is dropped
		// rather than kept on the back stack.
		Intent mainpageactivity = new Intent(this,
				DistributorMainPageActivity.class);
		startActivity(mainpageactivity);
		finish();
	}

	// Used for Menu Selection
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.splash, menu);
		return true;
	}

	// Used for Menu Selection
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item leads to the same place: the main page opens and this screen closes,
		// whichever item was chosen.
		Intent mainpageactivity = new Intent(this,
				DistributorMainPageActivity.class);
		startActivity(mainpageactivity);
		finish();
		return false;
	}

	// Method for Checking Network Connection
	public boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, so the null test must come
		// before isConnected.
		return networkInfo != null && networkInfo.isConnected();
	}

	// Alert Dialog
	private AlertDialog getAlertDialog(final String msg1, final String msg) {
		// The dialog is only built here, and the caller must call show. OK cancels it and the
		// dismiss listener is empty, so the form stays open with its values after a success.
		android.app.AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				this);
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.setTitle(msg1);
		alertDialog.setMessage(msg);
		alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});

		return alertDialog;
	}

	// For Asynctask WS technique

	private class AsyncCallWS extends AsyncTask<String, Void, Void> {
		/**
		 * pd is created in onPreExecute and dismissed in onPostExecute on both the normal path and
		 * the JSONException path.
		 */
		ProgressDialog pd = null;

		@Override
		protected Void doInBackground(String... params) {

			// Credentials of the logged-in account come from the "Account" preferences; a missing
			// key is sent as an empty string.
			SharedPreferences pre = DistributorRegistrationActivity.this
					.getSharedPreferences("Account",
							getApplicationContext().MODE_PRIVATE);

			// Calling WebService
			aResponse = RetailerRegistration
					.invokeTestLogin(pre.getString("Username", ""),
							pre.getString("Password", ""),
							txtusername.getText().toString(), txtpassword
									.getText().toString(), txtname
									.getText().toString(), txtphonenumber
									.getText().toString(), txtemailaddress
									.getText().toString(),
							txtaddress.getText().toString(),
							"DistributorRegistration");

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				// substring(0, 8) keeps "{Output:", so a reply of [{"Result":"SUCCESS"}] becomes
				// {Output:[{"Result":"SUCCESS"}]}, which org.json parses despite the unquoted key.
				String start = "{Output:}";
				start = start.substring(0, 8);
				start += aResponse;
				start += "}";

				jsonResponse = new JSONObject(start);
				// optString yields an empty string when Result is absent, so none of the checks
				// below match and only the progress dialog closes.
				String aResult = (jsonResponse.getJSONArray("Output")
						.getJSONObject(0).optString("Result")).toString();

				// These are separate ifs, compared ignoring case; the three values differ, so at
				// most one message is shown.
				if (aResult.equalsIgnoreCase("SUCCESS")) {

					AlertDialog alertdialog = getAlertDialog("Success",
							"Registration Successful !");
					alertdialog.show();
				} 
				if (aResult.equalsIgnoreCase("USERNAME ALREADY PRESENT")) {

					Toast.makeText(getApplicationContext(),
							"Username Already Taken. Use different username.",
							Toast.LENGTH_LONG).show();
				}
				if (aResult.equalsIgnoreCase("Failed")) {

					Toast.makeText(getApplicationContext(),
							"Registration Failed", Toast.LENGTH_LONG).show();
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
			pd = new ProgressDialog(DistributorRegistrationActivity.this);
			pd.setTitle("Please wait");
			pd.setMessage("Sending your Information..");
			pd.show();
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}
	}
}
