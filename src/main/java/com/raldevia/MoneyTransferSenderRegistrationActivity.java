/*
 * Collects a sender's first name, last name, mobile number and pin code, validates them, and
 * submits them with the stored account username and password through an AsyncTask that calls
 * MoneySenderRegistation.invokeTestLogin. The task shows a progress dialog first, stores the raw
 * reply in aResponse on the background thread, and parses it on the UI thread by wrapping it as
 * the Output array of a JSON object. The first element's Result picks a toast. On PASSWORD SENT
 * and FAILED the returned Balance is saved to the Account preferences, and PASSWORD SENT also
 * moves on to MoneyTransferOptionPageActivity. Back and any menu item return to MainPageActivity.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

public class MoneyTransferSenderRegistrationActivity extends Activity {

	/**
	 * Bound in onCreate; their text is read by validate and again by the background task when the
	 * request is built.
	 */
	EditText edtfirstname, edtlastname, edtmobilenumber, edtpincode;

	Button btnregister, btnreset;

	/**
	 * Hand-off between threads: written in doInBackground and read in onPostExecute, which
	 * AsyncTask runs in that order.
	 */
	String aResponse;
	/**
	 * jsonResponse is set in onPostExecute; the parsed child there goes into a local of the same
	 * name as jsonchildnode, not into this field.
	 */
	JSONObject jsonResponse, jsonchildnode;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moneytransferregister);

		// Get the action bar
		ActionBar actionBar = getActionBar();
		// Set the action bar background
		actionBar.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#01A9DB")));

		edtfirstname = (EditText) findViewById(R.id.edtfirstname);
		edtlastname = (EditText) findViewById(R.id.edtlastname);
		edtmobilenumber = (EditText) findViewById(R.id.edtmobilenumber);
		edtpincode = (EditText) findViewById(R.id.edtpincode);

		btnregister = (Button) findViewById(R.id.btnregister);
		// A request starts only when validate passes, so an empty field or a missing connection
		// never reaches the server; each passing tap starts a new task and a new dialog.
		btnregister.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (validate()) {
					AsyncCallWS task = new AsyncCallWS();
					task.execute();
				}
			}
		});

		btnreset = (Button) findViewById(R.id.btnreset);
		// Clears the four inputs only; stored preferences and any running request are left as they
		// are.
		btnreset.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				edtfirstname.setText("");
				edtlastname.setText("");
				edtmobilenumber.setText("");
				edtpincode.setText("");
			}
		});

	}

	/**
	 * Checks the fields top to bottom and toasts only the first problem; returns true only when
	 * all four have text and a connection is up. The test is against the exact empty string, so a
	 * field holding only spaces passes.
	 */
	protected boolean validate() {
		boolean flag = false;
		if (edtfirstname.getText().toString().equals("")) {
			Toast.makeText(getApplicationContext(), "Enter First Name",
					Toast.LENGTH_LONG).show();
		} else if (edtlastname.getText().toString().equals("")) {
			Toast.makeText(getApplicationContext(), "Enter Last Name",
					Toast.LENGTH_LONG).show();
		} else if (edtmobilenumber.getText().toString().equals("")) {
			Toast.makeText(getApplicationContext(), "Enter Mobile Number",
					Toast.LENGTH_LONG).show();
		} else if (edtpincode.getText().toString().equals("")) {
			Toast.makeText(getApplicationContext(), "Enter Pin Code",
					Toast.LENGTH_LONG).show();
		} else if (!isNetworkAvailable()) {
			Toast.makeText(getApplicationContext(),
					"Check Your Internet Connection", Toast.LENGTH_LONG).show();
		} else
			flag = true;
		return flag;
	}

	/**
	 * Starts MainPageActivity and finishes this screen instead of returning to whichever screen
	 * opened it.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(MoneyTransferSenderRegistrationActivity.this,
				MainPageActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.splash, menu);
		return true;
	}

	/**
	 * Any menu item, whatever its id, leads to MainPageActivity; returning true marks the
	 * selection as handled.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent = new Intent(MoneyTransferSenderRegistrationActivity.this,
				MainPageActivity.class);
		startActivity(intent);
		finish();
		return true;
	}

	private class AsyncCallWS extends AsyncTask<String, Void, Void> {

		ProgressDialog pd = null;

		@Override
		protected Void doInBackground(String... params) {
			// Call the web service
			SharedPreferences prefs = getSharedPreferences("Account", MODE_PRIVATE);
			// Missing Username or Password are sent as empty strings, followed by the four form
			// values read at this moment.
			aResponse = MoneySenderRegistation.invokeTestLogin(
					prefs.getString("Username", ""),
					prefs.getString("Password", ""), edtfirstname.getText()
							.toString(), edtlastname.getText().toString(),
					edtmobilenumber.getText().toString(), edtpincode.getText()
							.toString(), "MoneySenderRegistation");
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				String mUcharge = "{Output:}";

				// substring(0, 8) keeps "{Output:", so a reply of [{"Result":"FAILED"}] becomes
				// {Output:[{"Result":"FAILED"}]}. A reply that is null, not an array, or an empty
				// array makes the next statement throw JSONException, which the catch handles.
				mUcharge = mUcharge.substring(0, 8) + aResponse + "}";
				jsonResponse = new JSONObject(mUcharge);
				JSONObject jsonchildnode = jsonResponse.getJSONArray("Output")
						.getJSONObject(0);

				// optString gives an empty string when Result is absent; that matches none of the
				// checks below, so only the dialog is dismissed.
				String Result = jsonchildnode.optString("Result").toString();

				// The checks are separate ifs, not an else-if chain, so each one is tested against
				// the same Result; all but FAILED ignore case.
				if (Result.equalsIgnoreCase("PASSWORD SENT")) {
					Toast.makeText(
							getApplicationContext(),
							"PIN Number sent to Mobile Number. Try Login.",
							Toast.LENGTH_LONG).show();

					// Update Balance
					SharedPreferences prefs = getSharedPreferences("Account", MODE_PRIVATE);
					// Saves Balance from the reply; optString writes an empty string if the reply
					// has none.
					SharedPreferences.Editor prefsEditor = prefs.edit();
					prefsEditor.putString("Balance", jsonchildnode
							.optString("Balance").toString());
					prefsEditor.commit();

					// finish drops this screen from the back stack; execution still continues
					// through the remaining checks and the dismiss below.
					Intent intentMoneyTransferLogin = new Intent(
							MoneyTransferSenderRegistrationActivity.this,
							MoneyTransferOptionPageActivity.class);
					startActivity(intentMoneyTransferLogin);
					finish();
				}

				if (Result.equalsIgnoreCase("INVALID PIN")) {
					Toast.makeText(
							getApplicationContext(),
							"Entered PIN is not valid. Please Contact Distributor.",
							Toast.LENGTH_LONG).show();
				}

				if (Result.equalsIgnoreCase("Entered Mobile Number is Not Registered")) {
					Toast.makeText(
							getApplicationContext(),
							"Service Not Activated. Please Contact Distributor And Register Here",
							Toast.LENGTH_LONG).show();
				}

				// This comparison is case-sensitive, unlike the ones above, so "failed" gets no
				// toast and no Balance update.
				if (Result.equals("FAILED")) {
					Toast.makeText(getApplicationContext(),
							"Failed to register. Try Again.", Toast.LENGTH_LONG)
							.show();

					// Update Balance
					SharedPreferences prefs = getSharedPreferences("Account", MODE_PRIVATE);
					SharedPreferences.Editor prefsEditor = prefs.edit();
					prefsEditor.putString("Balance", jsonchildnode
							.optString("Balance").toString());
					prefsEditor.commit();
				}

				// Dismiss the progress dialog
				pd.dismiss();
			} catch (JSONException e) {
				// The dialog is dismissed on this path too so it does not stay on screen, then a
				// generic server-problem message is shown.
				e.printStackTrace();
				pd.dismiss();
				Toast.makeText(getApplicationContext(), Constants.SERVER_PROBLEM, Toast.LENGTH_LONG).show();
			}
		}

		/**
		 * Runs on the UI thread before doInBackground, so pd exists by the time onPostExecute
		 * dismisses it.
		 */
		@Override
		protected void onPreExecute() {
			pd = new ProgressDialog(MoneyTransferSenderRegistrationActivity.this);
			pd.setTitle("Please wait");
			// Set Progress Dialog Message
			pd.setMessage("Sending Data to Server..");
			pd.show();
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}
	}

	/**
	 * True only when an active network exists and reports itself connected; getActiveNetworkInfo
	 * returns null when there is none.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		// if no network is available networkInfo will be null
		if (networkInfo != null && networkInfo.isConnected()) {
			return true;
		}
		return false;
	}
}
