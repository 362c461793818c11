/*
 * Lets a logged-in user request a balance top-up against a deposit made into one of their listed
 * bank accounts. On creation, if a network is up, one background task fetches the account list
 * using the username and password stored in the "Account" preferences, and it fills the spinner
 * with "bankname-accno" entries. The request button then validates the form and runs a second task
 * that sends the amount, the selected bank and account, the transaction ID and the city. Both
 * tasks wrap the raw reply as {Output:...} JSON. The outcome dialog, the back key and the menu all
 * leave through returnPage, which picks the home screen from the stored role flags.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestBalanceActivity extends Activity {

	/**
	 * aResponse holds the raw bank-list reply and aResponseRequest holds the raw reply to the
	 * balance request; each is written in a task's background step and read in that task's
	 * onPostExecute.
	 */
	String aResponse, aResponseRequest;
	/**
	 * Reassigned to the "Account" preferences each time returnPage or either task runs.
	 */
	SharedPreferences prefs;
	JSONObject jsonResponse;
	Button btnrequest, btnreset;
	EditText txtamountdeposited, txttransactionid, txtcity;
	/**
	 * Rebuilt on each bank-list load; each entry is the bank name and account number joined by a
	 * hyphen, which is the form AsyncCallWS splits apart.
	 */
	List<String> banknameaccno;
	Spinner spnbanknameaccno;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.requestbalance);
		ActionBar bar = getActionBar();
		bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#01A9DB")));
		// Without a network the form is never wired up, and onBackPressed routes straight to a
		// home screen.
		if (!isNetworkAvailable()) {
			Toast.makeText(getApplicationContext(),
					"Check your Internet Connection and Try Again",
					Toast.LENGTH_SHORT).show();
			onBackPressed();
		} else {

			// onPostExecute runs on the main thread only after onCreate returns, so
			// spnbanknameaccno is already set when the adapter is attached.
			AsyncCallWSBankDetails task = new AsyncCallWSBankDetails();
			task.execute();

			setContentView(R.layout.requestbalance);

			spnbanknameaccno = (Spinner) findViewById(R.id.spnbanknameaccno);

			txtamountdeposited = (EditText) findViewById(R.id.txtamountdeposited);
			txttransactionid = (EditText) findViewById(R.id.txttransactionid);
			txtcity = (EditText) findViewById(R.id.txtcity);

			btnreset = (Button) findViewById(R.id.btnreset);
			btnreset.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Reset clears only the three text fields; the spinner selection is kept.
					txtamountdeposited.setText("");
					txttransactionid.setText("");
					txtcity.setText("");
				}
			});
			btnrequest = (Button) findViewById(R.id.btnrequest);
			btnrequest.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The request task starts only once every check in validate passes, so its
					// background step can rely on a selected spinner item.
					if (validate()) {
						AsyncCallWS task = new AsyncCallWS();
						task.execute();
					}
				}

			});
		}

	}

	@SuppressWarnings("deprecation")
	@Override
	public void onBackPressed() {
		// Back navigation always goes through returnPage's role check rather than returning to the
		// previous activity.
		returnPage();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.splash, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any menu item leaves this screen, whichever one was chosen.
		returnPage();
		return false;
	}

	@SuppressWarnings("deprecation")
	public void returnPage() {
		Intent mainIntent;
		getApplicationContext();
		prefs = getSharedPreferences("Account", MODE_PRIVATE);

		// The two role checks are independent. A user with both flags gets both activities
		// started, and with neither flag nothing starts and this screen stays open.
		if (prefs.getBoolean("isDistributor", false)) {
			mainIntent = new Intent(RequestBalanceActivity.this,
					DistributorMainPageActivity.class);
			startActivity(mainIntent);
			finish();
		}

		if (prefs.getBoolean("isRetailer", false)) {
			mainIntent = new Intent(RequestBalanceActivity.this,
					MainPageActivity.class);
			startActivity(mainIntent);
			finish();
		}

	}

	/**
	 * Checks run in order and stop at the first failure, showing one toast for it: network first,
	 * then bank selection, then each text field. Only exactly empty text fails, so a field holding
	 * spaces passes.
	 */
	private boolean validate() {
		if (!isNetworkAvailable()) {
			Toast.makeText(getApplicationContext(),
					"Check your Internet Connection.", Toast.LENGTH_SHORT)
					.show();
			return false;
		}
		if (spnbanknameaccno.getSelectedItem() == null) {
			Toast.makeText(getApplicationContext(), "Select Bank",
					Toast.LENGTH_SHORT).show();
			return false;
		}
		if (txtamountdeposited.getText().toString().equals("")) {
			Toast.makeText(getApplicationContext(), "Enter Amount",
					Toast.LENGTH_SHORT).show();
			return false;
		}

		if (txttransactionid.getText().toString().equals("")) {

			Toast.makeText(getApplicationContext(), "Enter Transaction ID",
					Toast.LENGTH_SHORT).show();
			return false;
		}

		if (txtcity.getText().toString().equals("")) {

			Toast.makeText(getApplicationContext(), "Enter City",
					Toast.LENGTH_SHORT).show();
			return false;
		}

		return true;
	}

	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no active network, hence the null check
		// before isConnected.
		return networkInfo != null && networkInfo.isConnected();
	}

	private AlertDialog getAlertDialog(String title, String message) {
		AlertDialog alertDialog = new AlertDialog.Builder(
				RequestBalanceActivity.this).create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		// Dismissal by any means, including the OK button, finishes this activity.
		alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				finish();

			}
		});

		// OK first calls returnPage to open the home screen for the user's role; the dialog's
		// dismissal then triggers the finish above.
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				returnPage();
			}
		});
		return alertDialog;
	}

	/**
	 * Sends the balance request; the progress dialog created in onPreExecute is dismissed in
	 * onPostExecute.
	 */
	private class AsyncCallWS extends AsyncTask<String, Void, Void> {
		ProgressDialog pd = null;

		@Override
		protected Void doInBackground(String... params) {
			getApplicationContext();
			prefs = getSharedPreferences("Account", MODE_PRIVATE);

			// Spinner items are "bankname-accno"
			String[] splitdata = spnbanknameaccno.getSelectedItem().toString()
					.split("-", -1);
			// The split limit of -1 keeps a trailing empty field, so "Bank-" splits into "Bank"
			// and "", and splitdata[1] exists even when the account number is empty. The bank name
			// is the text before the first hyphen, and the account number is the text between the
			// first and second hyphens.
			aResponseRequest = RequestBalance.invokeTestLogin(
					prefs.getString("Username", ""),
					prefs.getString("Password", ""),
					txtamountdeposited.getText().toString(), splitdata[0],
					splitdata[1], txttransactionid.getText().toString(),
					txtcity.getText().toString(), "REQUESTBALANCE");

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			try {
				pd.dismiss();

				spnbanknameaccno.getSelectedItem().toString().split("-");

				// Wrap the raw response as {Output:<response>}
				String output = "{Output:}";
				// "{Output:}" has nine characters, so substring(0, 8) drops the closing brace and
				// leaves "{Output:". A reply of [{"Result":"SUCCESS"}] therefore becomes
				// {Output:[{"Result":"SUCCESS"}]}.
				output = output.substring(0, 8) + aResponseRequest + "}";
				jsonResponse = new JSONObject(output);
				// Only a first element whose Result is exactly SUCCESS counts as success; any
				// other value, or a missing Result, shows the failure dialog. A missing Output
				// array or an unparseable reply lands in the catch instead.
				if (jsonResponse.optJSONArray("Output").getJSONObject(0)
						.optString("Result").toString().equals("SUCCESS")) {
					AlertDialog alertdialog = getAlertDialog("Success",
							"Balance Requested Successfully !");
					alertdialog.show();

				} else {
					AlertDialog alertdialog = getAlertDialog("Failed",
							"Balance Request Failed ! Try Again Later.");
					alertdialog.show();

				}

			} catch (Exception e) {
				// Any failure ends here with a server-problem toast and no dialog, so the activity
				// stays open.
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), Constants.SERVER_PROBLEM, Toast.LENGTH_LONG).show();
			}

		}

		@Override
		protected void onPreExecute() {
			pd = new ProgressDialog(RequestBalanceActivity.this);
			pd.setTitle("Please wait");
			pd.setMessage("Getting Details..");
			pd.show();
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}

	}

	/**
	 * Loads the user's bank accounts for the spinner using the Getbankdetails operation.
	 */
	private class AsyncCallWSBankDetails extends AsyncTask<String, Void, Void> {
		ProgressDialog pd = null;

		@Override
		protected Void doInBackground(String... params) {
			getApplicationContext();
			prefs = getSharedPreferences("Account", MODE_PRIVATE);
			aResponse = GetApproveFunds.invokeTestLogin(prefs.getString(
					"Username", ""), prefs.getString("Password", ""),
					"Getbankdetails");
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			try {
				pd.dismiss();
				// Wrap the raw response as {Output:<response>}
				String output = "{Output:}";
				output = output.substring(0, 8) + aResponse + "}";

				banknameaccno = new ArrayList<String>();
				jsonResponse = new JSONObject(output);
				JSONArray jsonMainNode = jsonResponse.optJSONArray("Output");
				// An empty array leaves the spinner with no items, so validate later rejects the
				// request with "Select Bank".
				int lengthJsonArr = jsonMainNode.length();
				for (int i = 0; i < lengthJsonArr; i++) {
					JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

					String bankname = jsonChildNode.optString("BANKNAME");
					jsonChildNode.optString("BRANCH");
					jsonChildNode.optString("ACCNAME");
					String accno = jsonChildNode.optString("ACCNO");
					jsonChildNode.optString("IFSCCODE");

					// For example, BANKNAME "Bank" and ACCNO "123" give "Bank-123"; optString
					// turns a missing field into "", so a missing ACCNO gives "Bank-".
					banknameaccno.add(bankname + "-" + accno);

				}
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						RequestBalanceActivity.this,
						android.R.layout.simple_spinner_item, banknameaccno);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				// Setting the adapter replaces any list from an earlier load.
				spnbanknameaccno.setAdapter(adapter);

			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), Constants.SERVER_PROBLEM, Toast.LENGTH_LONG).show();
			}

		}

		@Override
		protected void onPreExecute() {
			pd = new ProgressDialog(RequestBalanceActivity.this);
			pd.setTitle("Please wait");
			pd.setMessage("Getting Details..");
			pd.show();
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}

	}
}
