/*
 * Verifies a sender by sending the entered mobile number and OTP, plus the stored account username
 * and password, to VerifyOTP.invokeTestLogin on a background task. In onPostExecute the reply is
 * wrapped as the Output array of a JSON object, and the first element's Result chooses a toast.
 * SUCCESS and PASSWORD SENT save the returned Balance into the Account preferences. No outcome
 * navigates away, so the screen stays open after a reply. Back and any menu item go to
 * MainPageActivity.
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

public class MoneyTransferSenderVerificationActivity extends Activity {

	EditText edtmobileno, edtotp;

	Button btnverify;

	/**
	 * Written in doInBackground and read in onPostExecute; AsyncTask runs them in that order,
	 * which makes the field a usable hand-off.
	 */
	String aResponse;
	JSONObject jsonResponse, jsonchildnode;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moneytransfersenderverification);

		// Get the action bar
		ActionBar actionBar = getActionBar();
		// Set the action bar background
		actionBar.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#01A9DB")));

		edtmobileno = (EditText) findViewById(R.id.edtmobileno);
		edtotp = (EditText) findViewById(R.id.edtotp);

		btnverify = (Button) findViewById(R.id.btnverify);
		btnverify.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A task starts only when validate passes; each passing tap starts another task
				// with its own dialog.
				if (validate()) {
					AsyncCallWSVerifySender task = new AsyncCallWSVerifySender();
					task.execute();
				}
			}
		});

	}

	/**
	 * Toasts only the first problem, in the order mobile number, OTP, connection. The tests
	 * compare with the exact empty string, so whitespace-only input passes.
	 */
	protected boolean validate() {
		boolean flag = false;
		if (edtmobileno.getText().toString().equals("")) {
			Toast.makeText(getApplicationContext(), "Enter Mobile Number.",
					Toast.LENGTH_LONG).show();
		} else if (edtotp.getText().toString().equals("")) {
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

	/**
	 * Goes to MainPageActivity and finishes this screen rather than returning to the previous one.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(MoneyTransferSenderVerificationActivity.this,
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
	 * Any menu item goes to MainPageActivity; returning false reports the item as not handled,
	 * though navigation has already started.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent = new Intent(MoneyTransferSenderVerificationActivity.this,
				MainPageActivity.class);
		startActivity(intent);
		finish();
		return false;
	}

	/**
	 * The dialog is created in onPreExecute and dismissed on both the normal and the JSONException
	 * path of onPostExecute.
	 */
	private class AsyncCallWSVerifySender extends
			AsyncTask<String, Void, Void> {

		ProgressDialog pd = null;

		@Override
		protected Void doInBackground(String... params) {
			// Call the web service
			SharedPreferences prefs = getSharedPreferences("Account", MODE_PRIVATE);
			// Missing Username or Password are sent as empty strings; the mobile number and OTP
			// are read from the inputs at this moment.
			aResponse = VerifyOTP.invokeTestLogin(
					prefs.getString("Username", ""),
					prefs.getString("Password", ""), edtmobileno.getText()
							.toString(), edtotp.getText().toString(),
					"verifyotp");
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				String mUcharge = "{Output:}";

				// Keeps "{Output:" and appends the reply and a closing brace, so
				// [{"Result":"SUCCESS"}] becomes {Output:[{"Result":"SUCCESS"}]}. An empty array
				// or a non-array reply throws JSONException in the next statement.
				mUcharge = mUcharge.substring(0, 8) + aResponse + "}";
				jsonResponse = new JSONObject(mUcharge);
				JSONObject jsonchildnode = jsonResponse.getJSONArray("Output")
						.getJSONObject(0);

				// All four checks are independent, case-insensitive ifs; a Result that is missing
				// or unmatched only leads to the dialog being dismissed.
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

				if (Result.equalsIgnoreCase("INVALID USER DETAILS")) {
					Toast.makeText(getApplicationContext(),
							"Invalid User Details", Toast.LENGTH_LONG).show();
				}

				// FAILED is shown as service not activated, and the stored Balance is left
				// unchanged.
				if (Result.equalsIgnoreCase("FAILED")) {
					Toast.makeText(
							getApplicationContext(),
							"Service Not Activated. Please Contact Distributor And Register Here",
							Toast.LENGTH_LONG).show();
				}

				if (Result.equalsIgnoreCase("PASSWORD SENT")) {
					Toast.makeText(
							getApplicationContext(),
							"PIN Number sent to Mobile Number. Try Login.",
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
				// Dismisses the dialog on the failure path as well, then shows the shared
				// server-problem message.
				e.printStackTrace();
				pd.dismiss();
				Toast.makeText(getApplicationContext(), Constants.SERVER_PROBLEM, Toast.LENGTH_LONG).show();
			}
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before the request, so pd is set before onPostExecute uses it.
			pd = new ProgressDialog(MoneyTransferSenderVerificationActivity.this);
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
