/*
 * Lets a user confirm a service registration by entering an OTP. The button's listener checks the
 * field and network state, then runs AsyncCallWS. Its doInBackground sends the stored Username and
 * Password, the OTP and the method name through ServiceRegistrationVerifyOTP and keeps the raw
 * reply in aResponse. onPostExecute then parses that reply on the UI thread and maps its Result to
 * a dialog or toast. On SUCCESS it also saves the returned Balance. Back and any menu item lead to
 * MainPageActivity.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceRegistrationVerifyOTPActivity extends Activity {
	/**
	 * Written by the worker thread in doInBackground and read afterwards in onPostExecute;
	 * AsyncTask runs these in that order, so the read sees the finished write.
	 */
	String aResponse;
	EditText edtotp;
	Button btnverifyotp;
	JSONObject jsonResponse, jsonchildnode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.serviceregistrationverifyotp);
		ActionBar bar = getActionBar();
		bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#01A9DB")));
		edtotp = (EditText) findViewById(R.id.edtotp);
		btnverifyotp = (Button) findViewById(R.id.btnverifyotp);

		btnverifyotp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// This calls the anonymous listener's own validate, so a request starts only when
				// both checks pass, and a click starts at most one task.
				if (this.validate()) {
					AsyncCallWS task = new AsyncCallWS();
					task.execute();
				}

			}

			private boolean validate() {
				boolean valid = false;
				String otp = edtotp.getText().toString();

				// The empty-field check runs before the connectivity check, so each click shows at
				// most one toast and an empty OTP never triggers a network lookup.
				if (otp.equals("")) {
					Toast.makeText(getApplicationContext(), "Enter OTP.",
							Toast.LENGTH_LONG).show();
				} else if (!isNetworkAvailable()) {
					Toast.makeText(getApplicationContext(),
							"Check Your Internet Connection", Toast.LENGTH_LONG)
							.show();
				} else {
					valid = true;
				}
				return valid;
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.splash, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		Intent intent = new Intent(ServiceRegistrationVerifyOTPActivity.this,
				MainPageActivity.class);
		startActivity(intent);
		finish();
		return true;
	}

	/**
	 * Leaving by back, like choosing a menu item, opens MainPageActivity and finishes this screen
	 * so it is not kept on the stack.
	 */
	public void onBackPressed() // Back Button
	{
		Intent intent = new Intent(ServiceRegistrationVerifyOTPActivity.this,
				MainPageActivity.class);
		startActivity(intent);
		finish();
	}

	public boolean isNetworkAvailable() {

		ConnectivityManager cm = (ConnectivityManager) this
				.getSystemService(this.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected())
			return true;
		return false;
	}

	/**
	 * Builds the result dialog. Any dismissal finishes this activity, and the OK button also opens
	 * MainPageActivity first.
	 */
	private AlertDialog getAlertDialog(String title, String msg) {
		AlertDialog alertDialog = new AlertDialog.Builder(
				ServiceRegistrationVerifyOTPActivity.this).create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(msg);
		alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				ServiceRegistrationVerifyOTPActivity.this.finish();

			}
		});

		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				Intent intent = new Intent(
						ServiceRegistrationVerifyOTPActivity.this,
						MainPageActivity.class);
				startActivity(intent);
				finish();

			}
		});
		return alertDialog;

	}

	private class AsyncCallWS extends AsyncTask<String, Void, Void> {
		ProgressDialog pd = null;

		@Override
		protected Void doInBackground(String... arg0) {

			// A missing Username or Password key yields an empty string, which is still sent; the
			// OTP text is read from the view here, on the worker thread.
			SharedPreferences prefs = ServiceRegistrationVerifyOTPActivity.this
					.getSharedPreferences("Account",
							ServiceRegistrationVerifyOTPActivity.this.MODE_PRIVATE);
			aResponse = ServiceRegistrationVerifyOTP.invokeTestLogin(
					prefs.getString("Username", ""),
					prefs.getString("Password", ""), edtotp.getText()
							.toString(), "serviceregistrationotp");

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			try {
				String output = "{Output:}";
				// substring(0, 8) keeps "{Output:", so a reply of
				// [{"Result":"SUCCESS","Balance":"50"}] becomes
				// {Output:[{"Result":"SUCCESS","Balance":"50"}]}. A reply that is not a JSON array
				// makes getJSONArray throw, which lands in the catch.
				output = output.substring(0, 8) + aResponse + "}";

				jsonResponse = new JSONObject(output);
				JSONArray jsonarray = jsonResponse.getJSONArray("Output");
				JSONObject jsonChildNode = jsonarray.getJSONObject(0);
				// Only the first array element is read. optString gives an empty string when
				// Result is absent, which matches no branch below, so only the progress dialog
				// closes.
				String Result = jsonChildNode.optString("Result").toString();
				// The comparisons ignore case and are separate ifs, but Result can equal at most
				// one of these values, so at most one branch acts.
				if (Result.equalsIgnoreCase("SUCCESS")) {
					AlertDialog alertdialog = getAlertDialog("Success",
							"Service Activated Successfully.");
					alertdialog.show();

					SharedPreferences prefs = ServiceRegistrationVerifyOTPActivity.this
							.getSharedPreferences(
									"Account",
									ServiceRegistrationVerifyOTPActivity.this.MODE_PRIVATE);
					SharedPreferences.Editor prefsEditor = prefs.edit();
					prefsEditor.putString("Balance", jsonChildNode
									.optString("Balance").toString());
					
					prefsEditor.commit();
				}
				if (Result.equalsIgnoreCase("INVALID USER DETAILS")) {
					Toast.makeText(getApplicationContext(),
							"Invalid User Details", Toast.LENGTH_LONG).show();
				}
				if (Result.equalsIgnoreCase("FAILED")) {
					Toast.makeText(getApplicationContext(),
							"Failed to activate Service", Toast.LENGTH_LONG)
							.show();
				}
				if (Result.equalsIgnoreCase("Invalid Refill Amount")) {
					Toast.makeText(getApplicationContext(),
							"Invalid Balance in Account.", Toast.LENGTH_LONG)
							.show();
				}
				
				if (Result.equalsIgnoreCase("OPERATOR DOWN TIME")) {
					Toast.makeText(
							getApplicationContext(),
							"Operator Down !! Please Try After Some Time..",
							Toast.LENGTH_LONG).show();
				}

				if (Result.equalsIgnoreCase("LOW BALANCE")) {
					Toast.makeText(
							getApplicationContext(),
							"Your Balance is Low. Please Recharge and Try Again.",
							Toast.LENGTH_LONG).show();
				}

				// Reached for every parsed reply, including Result values with no branch; the
				// catch path dismisses on its own.
				pd.dismiss();

			} catch (JSONException e) {
				e.printStackTrace();
				pd.dismiss();
				Toast.makeText(getApplicationContext(), Constants.SERVER_PROBLEM, Toast.LENGTH_LONG).show();
			}
		}

		@Override
		protected void onPreExecute() {
			pd = new ProgressDialog(ServiceRegistrationVerifyOTPActivity.this);
			pd.setTitle("Please wait");
			pd.setMessage("Checking Service..");
			pd.show();
		}

		@Override
		protected void onProgressUpdate(Void... values) {

		}
	}

}
