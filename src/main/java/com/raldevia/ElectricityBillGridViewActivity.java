/*
 * Checks, when opened, whether the logged-in account has the electricity-bill service. Depending
 * on the answer it shows either the operator grid or an activation screen. onCreate starts
 * AsyncCallWSCheckService when online. Its SUCCESS result calls initViews, which lists operators
 * and opens the payment screen for a tapped one; its FAILED result calls initViewRegisterService,
 * whose button starts AsyncCallWSRegisterService. A successful activation shows a dialog whose OK
 * opens OTP verification. Both tasks share aResponse and jsonResponse and wrap the raw reply the
 * same way before reading Result.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

public class ElectricityBillGridViewActivity extends Activity {

	/**
	 * Filled only in initViews; onItemClick indexes it by grid position, so a position past its
	 * end would throw ArrayIndexOutOfBoundsException.
	 */
	String[] ElectricityBillOperators;

	Button btnactivate;

	JSONObject jsonchildnode;
	JSONObject jsonResponse;

	String aResponse;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The blank layout stays visible while the service check runs, until initViews or
		// initViewRegisterService replaces it.
		setContentView(R.layout.blankview);

		ActionBar actionBar = getActionBar();
		ColorDrawable colorDrawable = new ColorDrawable(
				Color.parseColor("#01A9DB"));
		actionBar.setBackgroundDrawable(colorDrawable);

		// When offline, only a toast appears and the blank view remains; nothing retries the
		// check.
		if (isNetworkAvailable()) {
			AsyncCallWSCheckService task = new AsyncCallWSCheckService();
			task.execute();
		} else {
			Toast.makeText(getApplicationContext(),
					"Check Your Internet Connection", Toast.LENGTH_LONG).show();
		}
	}
	
	public boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

	@Override
	public void onBackPressed() {
		// Back opens MainPageActivity and finishes this screen, dropping whichever layout is
		// currently shown.
		Intent mainpageactivity = new Intent(this, MainPageActivity.class);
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
		Intent mainpageactivity = new Intent(this, MainPageActivity.class);
		startActivity(mainpageactivity);
		finish();
		return false;
	}

	// Grid View Method

	public void initViews() {
		// Replacing the content view means later findViewById calls search electricitybilllist,
		// not the blank layout.
		setContentView(R.layout.electricitybilllist);

		ElectricityBillOperators = getResources().getStringArray(
				R.array.ElectricityBillOperators);

		GridView gridview = (GridView) findViewById(R.id.electricitybillgridview);
		gridview.setAdapter(new ElectricityBillImageAdapter(this));

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				Intent electricityBillPayment = new Intent(
						ElectricityBillGridViewActivity.this,
						ElectricityBillPaymentActivity.class);
				// Send the image id
				electricityBillPayment.putExtra("imageid", "eb" + (position + 1));
				electricityBillPayment.putExtra("electricitybilloperatorname",
						ElectricityBillOperators[position]);
				// This screen finishes right after launching the payment activity, so back from
				// payment does not return to this grid.
				startActivityForResult(electricityBillPayment, 5);
				finish();
			}
		});

	}

	public void initViewRegisterService() {
		// Shown when the check answers FAILED; it swaps the layout in place instead of starting a
		// new activity.
		setContentView(R.layout.serviceregistration);

		btnactivate = (Button) findViewById(R.id.btnactivate);
		btnactivate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Connectivity is checked again on every click, because it may have changed since
				// onCreate.
				if (isNetworkAvailable()) {
					AsyncCallWSRegisterService asyncCallWS = new AsyncCallWSRegisterService();
					asyncCallWS.execute();
				} else {
					Toast.makeText(getApplicationContext(),
							"Check Your Internet Connection", Toast.LENGTH_LONG)
							.show();
				}

			}
		});

	}

	// For Asynctask WS technique

	private class AsyncCallWSCheckService extends
			AsyncTask<String, Void, Void> {
		ProgressDialog pd = null;

		@Override
		protected Void doInBackground(String... params) {

			// Saved account credentials are sent with the service check; missing keys become empty
			// strings.
			SharedPreferences pre = ElectricityBillGridViewActivity.this
					.getSharedPreferences("Account",
							getApplicationContext().MODE_PRIVATE);

			// Calling WebService
			aResponse = ServiceCheck.invokeTestLogin(
					pre.getString("Username", ""),
					pre.getString("Password", ""), "3", "servicecheck");

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				// Same wrapping as in registration: a reply [{"Result":"FAILED"}] becomes
				// {Output:[{"Result":"FAILED"}]}, which org.json accepts with the unquoted key.
				String start = "{Output:}";
				start = start.substring(0, 8);
				start += aResponse;
				start += "}";

				jsonResponse = new JSONObject(start);
				String aResult = (jsonResponse.getJSONArray("Output")
						.getJSONObject(0).optString("Result")).toString();

				// Any Result other than the three handled values, including an empty one, leaves
				// the blank view shown with the progress dialog closed.
				if (aResult.equalsIgnoreCase("SUCCESS")) {

					initViews();
				} 
				if (aResult.equalsIgnoreCase("INVALID USER DETAILS")) {

					Toast.makeText(getApplicationContext(),
							"Invalid User Details", Toast.LENGTH_LONG)
							.show();
				}
				if (aResult.equalsIgnoreCase("FAILED")) {

					initViewRegisterService();
				}

				// The progress dialog is its own window, so the setContentView calls above do not
				// remove it and it must still be dismissed here.
				pd.dismiss();
			} catch (JSONException e) {
				e.printStackTrace();
				pd.dismiss();
				Toast.makeText(getApplicationContext(), Constants.SERVER_PROBLEM, Toast.LENGTH_LONG).show();
			}

		}

		@Override
		protected void onPreExecute() {
			pd = new ProgressDialog(ElectricityBillGridViewActivity.this);
			pd.setTitle("Please wait");
			pd.setMessage("Checking Service..");
			pd.show();
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}
	}

	// Alert Dialog
	private AlertDialog getAlertDialog(final String msg1, final String msg) {
		android.app.AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				this);
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.setTitle(msg1);
		alertDialog.setMessage(msg);
		alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				finish();
			}
		});
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				Intent serviceregistration = new Intent(
						ElectricityBillGridViewActivity.this,
						ServiceRegistrationVerifyOTPActivity.class);
				startActivity(serviceregistration);
				finish();

			}
		});

		return alertDialog;
	}

	// For Asynctask WS technique

	private class AsyncCallWSRegisterService extends
			AsyncTask<String, Void, Void> {
		ProgressDialog pd = null;

		@Override
		protected Void doInBackground(String... params) {

			SharedPreferences pre = ElectricityBillGridViewActivity.this
					.getSharedPreferences("Account",
							getApplicationContext().MODE_PRIVATE);

			// Calling WebService
			aResponse = ServiceRegistration.invokeTestLogin(
					pre.getString("Username", ""),
					pre.getString("Password", ""), "3", "serviceregistration");

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				String start = "{Output:}";
				start = start.substring(0, 8);
				start += aResponse;
				start += "}";

				jsonResponse = new JSONObject(start);
				// The first Output object is kept in a variable so that the LOW BALANCE branch can
				// also read Balance from it.
				JSONObject jsonChildNode = jsonResponse.getJSONArray("Output")
						.getJSONObject(0);
				String aResult = jsonChildNode.optString("Result").toString();

				if (aResult.equalsIgnoreCase("SUCCESS")) {

					AlertDialog alertdialog = getAlertDialog("Success",
							"Please Proceed to Verify OTP.");
					alertdialog.show();

				}
				if (aResult.equalsIgnoreCase("INVALID USER DETAILS")) {

					Toast.makeText(getApplicationContext(),
							"Invalid User Details", Toast.LENGTH_LONG).show();
				}
				if (aResult.equalsIgnoreCase("FAILED")) {

					Toast.makeText(getApplicationContext(),
							"Failed to activate Service", Toast.LENGTH_LONG)
							.show();
				}
				// Each message maps one exact Result value, compared ignoring case; unknown values
				// show nothing beyond closing the progress dialog.
				if (aResult.equalsIgnoreCase("Invalid Refill Amount")) {

					Toast.makeText(getApplicationContext(),
							"Invalid Balance in Account.", Toast.LENGTH_LONG)
							.show();

				}
				if (aResult.equalsIgnoreCase("OPERATOR DOWN TIME")) {

					Toast.makeText(getApplicationContext(),
							"Operator Down !! Please Try After Some Time..",
							Toast.LENGTH_LONG).show();

				}
				if (aResult.equalsIgnoreCase("LOW BALANCE")) {

					Toast.makeText(getApplicationContext(),
							"Your Balance is Low. Please Recharge and Try Again.",
							Toast.LENGTH_LONG).show();

					// For Shared Preference
					SharedPreferences pre = ElectricityBillGridViewActivity.this.getSharedPreferences(
							"Account", getApplicationContext().MODE_PRIVATE);
					SharedPreferences.Editor prefsEditor = pre.edit();
					// The server's Balance replaces the saved one, and an empty string is stored
					// if the reply has no Balance. commit writes synchronously on the UI thread.
					prefsEditor.putString("Balance", jsonChildNode
							.optString("Balance").toString());
					prefsEditor.commit();

				}

				pd.dismiss();
			} catch (JSONException e) {
				// Malformed or null replies land here, which closes the dialog and shows
				// Constants.SERVER_PROBLEM; the activation screen stays so the user can retry.
				e.printStackTrace();
				pd.dismiss();
				Toast.makeText(getApplicationContext(), Constants.SERVER_PROBLEM, Toast.LENGTH_LONG).show();
			}

		}

		@Override
		protected void onPreExecute() {
			pd = new ProgressDialog(ElectricityBillGridViewActivity.this);
			pd.setTitle("Please wait");
			pd.setMessage("Checking Service..");
			pd.show();
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}
	}
}
