/*
 * Lets a distributor top up one of their retailers. On creation, if a network is up, a background
 * task fetches the distributor's retailers using the stored "Account" username and password, and
 * it fills the spinner with "clientID-ClientName" entries. The register button validates the form
 * and runs a second task that sends the retailer ID, amount, percentage, transaction ID and
 * payment mode. On success the task shows the returned details and stores the returned balance
 * under "Balance" in the same preferences, and the dialog's OK button goes to the distributor main
 * page. Back and every menu item also return to that page.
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
import org.json.JSONException;
import org.json.JSONObject;

public class RetailerRechargeActivity extends Activity {

	Button btnregister, btnreset;
	EditText txtretailerid, txtrechargeamount, txtrechargepercent, txttransid,
			txtpaymentmode;
	Spinner spnretailerid;
	JSONObject jsonResponse;
	SharedPreferences prefs;
	/**
	 * Shared by both tasks: it holds the retailer-list reply first, then each recharge reply.
	 */
	String aResponse;
	/**
	 * Rebuilt on each retailer-list load; each entry starts with the numeric client ID, followed
	 * by a hyphen and the name.
	 */
	List<String> retailerID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.retailerrecharge);
		ActionBar bar = getActionBar();
		bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#01A9DB")));
		// With no network the form is never wired up, and onBackPressed goes straight to the
		// distributor main page.
		if (!isNetworkAvailable()) {
			Toast.makeText(getApplicationContext(),
					"Check your Internet Connection and Try Again",
					Toast.LENGTH_SHORT).show();
			onBackPressed();
		} else {

			// onPostExecute runs on the main thread only after onCreate returns, so spnretailerid
			// is set by the time the adapter is attached.
			AsyncCallWSRetailerID task = new AsyncCallWSRetailerID();
			task.execute();

			spnretailerid = (Spinner) findViewById(R.id.spnretailerid);
			txtrechargeamount = (EditText) findViewById(R.id.txtrechargeamount);
			txtrechargepercent = (EditText) findViewById(R.id.txtrechargepercent);
			txttransid = (EditText) findViewById(R.id.txttransid);
			txtpaymentmode = (EditText) findViewById(R.id.txtpaymode);

			btnreset = (Button) findViewById(R.id.btnreset);
			btnreset.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Reset clears the four text fields and leaves the spinner selection as it
					// was.
					txtrechargeamount.setText("");
					txtrechargepercent.setText("");
					txttransid.setText("");
					txtpaymentmode.setText("");
				}
			});
			btnregister = (Button) findViewById(R.id.btnregister);
			btnregister.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The recharge task starts only after validate passes, so its background step
					// can rely on a selected retailer.
					if (validate()) {
						AsyncCallWS task = new AsyncCallWS();
						task.execute();
					}
				}

				// Checks stop at the first failure with one toast. Fields are checked in screen
				// order and the network last. Only exactly empty text fails; no numeric check is
				// made on the amount or the percentage.
				private boolean validate() {

					if (spnretailerid.getSelectedItem() == null) {
						Toast.makeText(getApplicationContext(),
								"Select Retailer", Toast.LENGTH_SHORT)
								.show();
						return false;
					}

					if (txtrechargeamount.getText().toString().equals("")) {
						Toast.makeText(getApplicationContext(),
								"Enter Recharge Amount", Toast.LENGTH_SHORT)
								.show();
						return false;
					}

					if (txtrechargepercent.getText().toString().equals("")) {
						Toast.makeText(getApplicationContext(),
								"Enter Recharge Percentage", Toast.LENGTH_SHORT)
								.show();
						return false;
					}

					if (txttransid.getText().toString().equals("")) {
						Toast.makeText(getApplicationContext(),
								"Enter Transaction ID", Toast.LENGTH_SHORT)
								.show();
						return false;
					}

					if (txtpaymentmode.getText().toString().equals("")) {
						Toast.makeText(getApplicationContext(),
								"Enter Payment Mode", Toast.LENGTH_SHORT)
								.show();
						return false;
					}

					if (!isNetworkAvailable()) {
						Toast.makeText(getApplicationContext(),
								"Check your Internet Connection",
								Toast.LENGTH_SHORT).show();
						return false;
					}

					return true;
				}
			});
		}
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent(RetailerRechargeActivity.this,
				DistributorMainPageActivity.class);
		startActivity(intent);
		// finish closes this screen after starting the main page, so going back from there does
		// not return here.
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.splash, menu);

		return true;
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item leads to the distributor main page, whichever one was chosen.
		Intent intent = new Intent(RetailerRechargeActivity.this,
				DistributorMainPageActivity.class);
		startActivity(intent);
		finish();
		return false;
	}

	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

	private AlertDialog getAlertDialog1(String title, String message) {
		AlertDialog alertDialog = new AlertDialog.Builder(
				RetailerRechargeActivity.this).create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		// The dismiss listener does nothing, so only the OK button navigates away; cancelling the
		// dialog any other way leaves this screen open.
		alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {

			}
		});

		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// OK opens the distributor main page, closes the dialog and finishes this screen.
				Intent intent = new Intent(RetailerRechargeActivity.this,
						DistributorMainPageActivity.class);
				startActivity(intent);
				dialog.cancel();
				finish();
			}
		});
		return alertDialog;
	}

	private class AsyncCallWS extends AsyncTask<String, Void, Void> {
		ProgressDialog pd = null;

		@Override
		protected Void doInBackground(String... params) {
			getApplicationContext();
			SharedPreferences prefs = getSharedPreferences("Account", MODE_PRIVATE);
			// Spinner items are "clientID-ClientName"
			String[] splitdata = spnretailerid.getSelectedItem().toString().split("-");
			// Only the part before the first hyphen is sent, so a client name containing hyphens
			// does not change the ID; "12-Some-Name" sends "12".
			aResponse = RetailerRecharge.invokeTestLogin(
					prefs.getString("Username", ""),
					prefs.getString("Password", ""), splitdata[0],
					txtrechargeamount.getText().toString(),
					txtrechargepercent.getText().toString(), txttransid
							.getText().toString(), txtpaymentmode.getText()
							.toString(), "RetailerRecharge");

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {

				// Wrap the raw response as {Output:<response>}
				String output = "{Output:}";
				// Same wrapping as the retailer-list load: the nine-character "{Output:}" cut to
				// "{Output:", then the reply, then a closing brace.
				output = output.substring(0, 8) + aResponse + "}";
				jsonResponse = new JSONObject(output);
				// getJSONArray throws JSONException if Output is missing or not an array, and the
				// catch below turns that into a server-problem toast.
				JSONObject jsonChildNode = jsonResponse.getJSONArray("Output")
						.getJSONObject(0);
				// Only an exact SUCCESS shows the details. optString gives "" for any missing
				// detail field, so the message still builds with blanks.
				if (jsonChildNode.optString("Result").toString()
						.equals("SUCCESS")) {
					String MessageString = "Transaction ID: "
							+ jsonChildNode.optString("transactionid")
									.toString()
							+ "\nMobile Number: "
							+ jsonChildNode.optString("Mobilenumber")
									.toString()
							+ "\nTalk Time: "
							+ jsonChildNode.optString("TalkTime").toString()
							+ "\nDescription From Site: "
							+ jsonChildNode.optString("Descriptionfromsite")
									.toString()
							+ "\nOperator: "
							+ jsonChildNode.optString("operatorNAME")
									.toString()
							+ "\nBalance: "
							+ jsonChildNode.optString("Balance").toString();

					getApplicationContext();
					SharedPreferences prefs = getSharedPreferences("Account", MODE_PRIVATE);
					SharedPreferences.Editor prefsEditor = prefs.edit();
					// Stores the returned balance text as given. commit writes synchronously, so
					// the value is saved before the success dialog appears.
					prefsEditor.putString("Balance",
							jsonChildNode.optString("Balance").toString());
					prefsEditor.commit();

					AlertDialog alertdialog = getAlertDialog1("Success",
							MessageString);
					alertdialog.show();

				} else {
					Toast.makeText(getApplicationContext(),
							"Recharge Failed",Toast.LENGTH_LONG).show();
					
				}
				// The progress dialog is dismissed here on both outcomes, and in the JSONException
				// path below.
				pd.dismiss();

			} catch (JSONException e) {
				e.printStackTrace();
				pd.dismiss();
				Toast.makeText(getApplicationContext(), Constants.SERVER_PROBLEM, Toast.LENGTH_LONG).show();
			}

		}

		@Override
		protected void onPreExecute() {
			pd = new ProgressDialog(RetailerRechargeActivity.this);
			pd.setTitle("Please wait");
			pd.setMessage("Sending your Information..");
			pd.show();
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}

	}

	/**
	 * Loads the distributor's retailers using the getretailerofclient operation.
	 */
	private class AsyncCallWSRetailerID extends AsyncTask<String, Void, Void> {
		ProgressDialog pd = null;

		@Override
		protected Void doInBackground(String... params) {
			getApplicationContext();
			prefs = getSharedPreferences("Account", MODE_PRIVATE);
			aResponse = GetApproveFunds.invokeTestLogin(prefs.getString(
					"Username", ""), prefs.getString("Password", ""),
					"getretailerofclient");
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			try {
				pd.dismiss();
				// Wrap the raw response as {Output:<response>}
				String output = "{Output:}";
				output = output.substring(0, 8) + aResponse + "}";
				retailerID = new ArrayList<String>();
				jsonResponse = new JSONObject(output);
				JSONArray jsonMainNode = jsonResponse.optJSONArray("Output");
				int lengthJsonArr = jsonMainNode.length();
				for (int i = 0; i < lengthJsonArr; i++) {
					JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

					// optInt yields 0 when clientID is missing or not numeric, so such an entry
					// shows as "0-Name".
					String clientID = String.valueOf(jsonChildNode
							.optInt("clientID"));
					String ClientName = jsonChildNode.optString("ClientName");
					retailerID.add(clientID + "-" + ClientName);

				}
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						RetailerRechargeActivity.this,
						android.R.layout.simple_spinner_item, retailerID);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				// An empty list leaves the spinner without items, so validate rejects a recharge
				// with "Select Retailer".
				spnretailerid.setAdapter(adapter);

			} catch (Exception e) {
				// This handler shows the exception text itself rather than the server-problem
				// message, and the spinner is left without a new list.
				Toast.makeText(getApplicationContext(), e.toString(),
						Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}

		}

		@Override
		protected void onPreExecute() {
			pd = new ProgressDialog(RetailerRechargeActivity.this);
			pd.setTitle("Please wait");
			pd.setMessage("Getting Details..");
			pd.show();
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}

	}
}
