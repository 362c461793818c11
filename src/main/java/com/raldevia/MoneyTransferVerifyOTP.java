/*
 * Confirms a beneficiary with an OTP. onCreate reads mBeneficiaryID and mMobileNo from the
 * launching intent's extras and shows the beneficiary ID in txttransactionid. When the OTP is
 * filled in and a network is connected, a background task calls VerifyBeneficiary.invokeTestLogin
 * with the stored username, password and MoneyTransferMobileNumber preference, the OTP and the
 * text of txttransactionid. The reply is wrapped as the Output array of a JSON object, and its
 * first Result picks a toast; SUCCESS, Invalid Sender. and FAILED also save the returned Balance.
 * Back goes to MoneyTransferMainPageActivity, while any menu item goes to MainPageActivity.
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
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

public class MoneyTransferVerifyOTP extends Activity {

	String aResponse;
	JSONObject jsonResponse, jsonchildnode;

	/**
	 * Holds the beneficiary ID from the intent; the task reads it back from this view, so its text
	 * is what gets sent.
	 */
	TextView txttransactionid;
	EditText edtotp;
	Button btnverifybeneficiary;
	String mMobileNo;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moneytransferverifyotp);

		// Get the action bar
		ActionBar actionBar = getActionBar();
		// Set the action bar background
		actionBar.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#01A9DB")));

		// The launching intent must carry extras, since getString is called on them directly; a
		// missing key yields null, which setText shows as an empty view.
		Bundle mExtras = getIntent().getExtras();
		String mBeneficiaryID = mExtras.getString("mBeneficiaryID");
		mMobileNo = mExtras.getString("mMobileNo");

		txttransactionid = (TextView) findViewById(R.id.txttransactionid);
		txttransactionid.setText(mBeneficiaryID);

		edtotp = (EditText) findViewById(R.id.edtotp);

		btnverifybeneficiary = (Button) findViewById(R.id.btnverifybeneficiary);
		btnverifybeneficiary.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The request starts only after validate passes; each passing tap starts a
				// separate task.
				if (validate()) {
					AsyncCallWSVerifyBeneficiary task = new AsyncCallWSVerifyBeneficiary();
					task.execute();
				}
			}
		});

	}

	/**
	 * Only the OTP field and the connection are checked; the beneficiary ID comes from the intent
	 * and is sent as it is.
	 */
	protected boolean validate() {
		boolean flag = false;
		if (edtotp.getText().toString().equals("")) {
			Toast.makeText(getApplicationContext(), "Enter OTP",
					Toast.LENGTH_LONG).show();
		} else if (!isNetworkAvailable()) {
			Toast.makeText(getApplicationContext(),
					"Check Your Internet Connection", Toast.LENGTH_LONG).show();
		} else
			flag = true;
		return flag;
	}

	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		// if no network is available networkInfo will be null
		if (networkInfo != null && networkInfo.isConnected()) {
			return true;
		}
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.splash, menu);
		return true;
	}

	/**
	 * Back goes to MoneyTransferMainPageActivity, whereas the menu goes to MainPageActivity.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(MoneyTransferVerifyOTP.this,
				MoneyTransferMainPageActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Any menu item goes to MainPageActivity; returning false reports it as unhandled after
	 * navigation has started.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent = new Intent(MoneyTransferVerifyOTP.this,
				MainPageActivity.class);
		startActivity(intent);
		finish();
		return false;
	}

	private class AsyncCallWSVerifyBeneficiary extends
			AsyncTask<String, Void, Void> {

		ProgressDialog pd = null;

		@Override
		protected Void doInBackground(String... params) {
			// Call the web service
			SharedPreferences prefs = getSharedPreferences("Account", MODE_PRIVATE);
			// The sender number comes from the MoneyTransferMobileNumber preference, empty when
			// unset, and the beneficiary ID from txttransactionid.
			aResponse = VerifyBeneficiary.invokeTestLogin(
					prefs.getString("Username", ""),
					prefs.getString("Password", ""),
					prefs.getString("MoneyTransferMobileNumber", ""),
					edtotp.getText().toString(), txttransactionid.getText()
							.toString(), "VERIFYBENEFICIARY");
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				String mUcharge = "{Output:}";

				// "{Output:" plus the reply plus "}" turns [{"Result":"SUCCESS"}] into
				// {Output:[{"Result":"SUCCESS"}]}; an empty or non-array reply throws
				// JSONException in the next statement.
				mUcharge = mUcharge.substring(0, 8) + aResponse + "}";
				jsonResponse = new JSONObject(mUcharge);
				JSONObject jsonchildnode = jsonResponse.getJSONArray("Output")
						.getJSONObject(0);

				// The outcomes are tested as independent, case-insensitive ifs; a missing Result
				// matches none and only dismisses the dialog.
				String Result = jsonchildnode.optString("Result").toString();

				if (Result.equalsIgnoreCase("SUCCESS")) {
					Toast.makeText(getApplicationContext(),
							"Verification Success", Toast.LENGTH_LONG).show();

					// Update Balance
					SharedPreferences prefs = getSharedPreferences("Account", MODE_PRIVATE);
					SharedPreferences.Editor prefsEditor = prefs.edit();
					prefsEditor.putString("Balance", jsonchildnode
							.optString("Balance").toString());
					prefsEditor.commit();

				}

				// The match includes the trailing period, so a reply of Invalid Sender without it
				// matches nothing; the Balance is saved in this case too.
				if (Result.equalsIgnoreCase("Invalid Sender.")) {
					Toast.makeText(getApplicationContext(), "Invalid Sender",
							Toast.LENGTH_LONG).show();

					// Update Balance
					SharedPreferences prefs = getSharedPreferences("Account", MODE_PRIVATE);
					SharedPreferences.Editor prefsEditor = prefs.edit();
					prefsEditor.putString("Balance", jsonchildnode
							.optString("Balance").toString());
					prefsEditor.commit();

				}

				// Among the matched outcomes, this is the only one that leaves the stored Balance
				// unchanged.
				if (Result.equalsIgnoreCase("INVALID USER DETAILS")) {
					Toast.makeText(getApplicationContext(),
							"Invalid User Details", Toast.LENGTH_LONG).show();
				}

				if (Result.equalsIgnoreCase("FAILED")) {
					Toast.makeText(
							getApplicationContext(),
							"Service Not Activated. Please Contact Distributor And Register Here",
							Toast.LENGTH_LONG).show();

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
				// Dismisses the dialog on the failure path too, then shows the shared
				// server-problem message.
				e.printStackTrace();
				pd.dismiss();
				Toast.makeText(getApplicationContext(), Constants.SERVER_PROBLEM, Toast.LENGTH_LONG).show();
			}
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before the request, so pd is ready for both exits of
			// onPostExecute.
			pd = new ProgressDialog(MoneyTransferVerifyOTP.this);
			pd.setTitle("Please wait");
			// Set Progress Dialog Message
			pd.setMessage("Checking Service..");
			pd.show();
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}
	}
}
