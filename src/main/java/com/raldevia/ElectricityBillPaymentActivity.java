/*
 * Takes an electricity bill payment for an operator picked on an earlier screen, confirms it in a
 * dialog and submits it to the server off the UI thread. initViews reads the operator name and
 * drawable name from the intent extras, and the pay button validates the fields before opening
 * createConfirmDialog, whose Confirm button runs AsyncCallWS. That task sends the fields plus
 * stored account details through Mobilerecharge.invokeTestLogin and keeps the reply in aResponse.
 * It then parses the reply, saves the returned balance and shows the outcome. Back, any menu item
 * and the result dialog all lead to MainPageActivity and close this screen.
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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

public class ElectricityBillPaymentActivity extends Activity {

	TextView txtoperatorname, txtamount, txtbillingunit, txtconsumerno,
			txtmobileno, txtdialogoperatorname;
	EditText edtmobileno, edtamount, edtbillingunit, edtconsumerno;
	ImageView operatorimage, dialogoperatorimage;
	/**
	 * Holds the last parsed server reply; it is assigned only in onPostExecute.
	 */
	JSONObject jsonResponse;
	JSONObject jsonchildnode;
	/**
	 * aResponse hands the raw reply from doInBackground to onPostExecute, while operatorname and
	 * imageid come from the intent extras and are reused by the confirm dialog and the request.
	 */
	String operatorname, imageid, aResponse;
	Button btnpay;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getActionBar returns null when the theme has no action bar, so this line needs a theme
		// that provides one.
		ActionBar bar = getActionBar();
		bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#01A9DB")));
		initViews();

	}

	public void initViews() {
		setContentView(R.layout.electricitybillpayment);
		Bundle extras = getIntent().getExtras();
		// Views and the pay listener are wired only when the launching intent has extras; without
		// them the layout shows but the button does nothing.
		if (extras != null) {
			imageid = extras.getString("imageid");
			operatorname = extras.getString("electricitybilloperatorname");
			operatorimage = (ImageView) findViewById(R.id.operatorimage);
			// The drawable is looked up by the name passed in "imageid", and getIdentifier returns
			// 0 when no drawable of that name exists.
			operatorimage.setImageResource(getResources().getIdentifier(
					imageid, "drawable", getPackageName()));
			txtoperatorname = (TextView) findViewById(R.id.txtoperatorname);
			txtoperatorname.setText("\n" + operatorname);
			edtmobileno = (EditText) findViewById(R.id.edtmobileno);
			edtamount = (EditText) findViewById(R.id.edtamount);
			edtbillingunit = (EditText) findViewById(R.id.edtbillingunit);
			edtconsumerno = (EditText) findViewById(R.id.edtconsumerno);
			btnpay = (Button) findViewById(R.id.btnpay);
			btnpay.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The confirm dialog opens only after every field check and the network check
					// pass.
					if (validate()) {
						createConfirmDialog();
					}
				}

				// Checks run in a fixed order and stop at the first failure, so one tap shows at
				// most one toast; a field holding only spaces counts as filled, and the amount is
				// not checked for being a number.
				private boolean validate() {
					if (edtmobileno.getText().toString().equals(""))
						Toast.makeText(getApplicationContext(),
								"Enter Mobile Number", Toast.LENGTH_LONG)
								.show();
					else if (edtconsumerno.getText().toString().equals(""))
						Toast.makeText(getApplicationContext(),
								"Enter Consumer Number", Toast.LENGTH_LONG)
								.show();
					else if (edtbillingunit.getText().toString().equals(""))
						Toast.makeText(getApplicationContext(),
								"Enter Bill Unit", Toast.LENGTH_LONG).show();
					else if (edtamount.getText().toString().equals(""))
						Toast.makeText(getApplicationContext(),
								"Enter Bill Amount", Toast.LENGTH_LONG).show();
					else if (!isNetworkAvailable()) {
						Toast.makeText(getApplicationContext(),
								"Check Your Internet Connection",
								Toast.LENGTH_LONG).show();

					} else
						return true;
					// Every failing branch above falls through to here; only the final else
					// returns true.
					return false;

				}
			});
		}
	}

	/**
	 * Back explicitly starts MainPageActivity and finishes this activity rather than just popping
	 * the stack.
	 */
	public void onBackPressed() {
		Intent intent = new Intent(ElectricityBillPaymentActivity.this,
				MainPageActivity.class);
		startActivity(intent);
		finish();
	}

	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		// if no network is available networkInfo will be null, otherwise check
		// if we are connected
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
	 * Every menu item, whatever its id, returns to MainPageActivity and closes this screen;
	 * returning false does not undo that.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		Intent intent = new Intent(ElectricityBillPaymentActivity.this,
				MainPageActivity.class);
		startActivity(intent);
		finish();
		return false;
	}

	/**
	 * Builds the result dialog without showing it. Dismissing it by any means finishes the
	 * activity, and OK also starts MainPageActivity first.
	 */
	private AlertDialog getAlertDialog(String title, String msg) {

		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(msg);
		alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(android.content.DialogInterface dialog) {
				finish();

			}
		});
		alertDialog.setButton("OK",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						Intent intent = new Intent(
								ElectricityBillPaymentActivity.this, MainPageActivity.class);
						startActivity(intent);
						finish();
					}
				});

		return alertDialog;
	}

	/**
	 * Fills a summary view from the current edit-text values, which are the same values
	 * AsyncCallWS reads once Confirm is tapped. Cancel only closes the dialog and leaves the form
	 * as it is.
	 */
	public void createConfirmDialog() {
		final LayoutInflater inflater = getLayoutInflater();
		final View dialogView = inflater.inflate(R.layout.confirmelectricitybillpayment, null);
		txtbillingunit = (TextView) dialogView.findViewById(R.id.txtbillingunit);
		txtmobileno = (TextView) dialogView.findViewById(R.id.txtmobileno);
		txtamount = (TextView) dialogView.findViewById(R.id.txtamount);
		txtconsumerno = (TextView) dialogView.findViewById(R.id.txtconsumerno);
		txtdialogoperatorname = (TextView) dialogView.findViewById(R.id.txtoperatorname);
		txtdialogoperatorname.setText(operatorname);
		dialogoperatorimage = (ImageView) dialogView.findViewById(R.id.operatorimage);
		dialogoperatorimage.setImageResource(getResources().getIdentifier(
				imageid, "drawable", getPackageName()));
		txtconsumerno.setText("Consumer No : "
				+ edtconsumerno.getText().toString());
		txtbillingunit.setText("Billing Unit : "
				+ edtbillingunit.getText().toString());
		txtmobileno.setText("Mobile No : " + edtmobileno.getText().toString());
		// The amount is shown with a " Rs." suffix, so 450 becomes "450 Rs.".
		txtamount.setText(edtamount.getText().toString() + " Rs.");

		new AlertDialog.Builder(this)
				.setView(dialogView)
				.setMessage("Please Confirm the Following")
				.setPositiveButton("Confirm",
						new DialogInterface.OnClickListener() {

							public void onClick(final DialogInterface dialog,
									final int whichButton) {

								// A new task is made per tap because an AsyncTask instance can be
								// executed only once.
								AsyncCallWS task = new AsyncCallWS();
								task.execute();

							}
						})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

							}
						}).setIcon(android.R.drawable.ic_dialog_alert).show();

	}

	/**
	 * onPreExecute shows the progress dialog on the UI thread, and doInBackground makes the
	 * blocking SOAP call. onPostExecute then runs back on the UI thread, parses the reply and
	 * dismisses the progress dialog.
	 */
	private class AsyncCallWS extends AsyncTask<String, Void, Void> {
		ProgressDialog pd = null;

		@Override
		protected Void doInBackground(String... params) {

			SharedPreferences prefs = getSharedPreferences(
					"Account", MODE_PRIVATE);
			// Username, Password, KioskutilityID and KioskID come from the "Account" preferences,
			// falling back to empty strings when absent; "3" and "Mobilerecharge" are passed as
			// they stand.
			aResponse = Mobilerecharge.invokeTestLogin(
					prefs.getString("Username", ""), prefs.getString("Password", ""),
					edtmobileno.getText().toString(), edtamount.getText().toString(),
					operatorname, prefs.getString("KioskutilityID", ""),
					prefs.getString("KioskID", ""), "3",
					edtbillingunit.getText().toString(), edtconsumerno.getText().toString(),
					"Mobilerecharge");
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			try {
				String output = "{Output:}";
				// substring(0, 8) keeps "{Output:", so a reply of [{"status":"SUCCESS"}] becomes
				// {Output:[{"status":"SUCCESS"}]} and can be read as the array under the key
				// Output.
				output = output.substring(0, 8) + aResponse + "}";
				jsonResponse = new JSONObject(output);
				// Only the first array element is read. A reply that is not a non-empty JSON array
				// makes the parse or this lookup throw JSONException, which is handled below.
				JSONObject jsonChildNode = jsonResponse.getJSONArray("Output")
						.getJSONObject(0);
				// optString gives "" when status is missing, which matches none of the cases
				// below, so apart from dismissing the progress dialog nothing is shown.
				String Result = jsonChildNode.optString("status").toString();

				// Statuses are compared ignoring case; the four checks are separate ifs, and at
				// most one can match a given value.
				if (Result.equalsIgnoreCase("SUCCESS")) {
					String successstring = "Transaction ID: "
							+ jsonChildNode.optString("transactionid")
									.toString() 
							+ "\nMobile Number: "
							+ jsonChildNode.optString("Mobilenumber")
									.toString() + "\nTalk Time: "
							+ jsonChildNode.optString("TalkTime").toString()
							+ "\nDescription From Site: "
							+ jsonChildNode.optString("Descriptionfromsite")
									.toString() + "\nOperator: "
							+ jsonChildNode.optString("operatorNAME").toString()
							+ "\nBalance: "
							+ jsonChildNode.optString("Balance").toString();
					// The server's balance replaces the stored one for SUCCESS, FAILED and LOW
					// BALANCE, but not for INVALID USER DETAILS.
					SharedPreferences prefs = getSharedPreferences(
							"Account", MODE_PRIVATE);
					SharedPreferences.Editor prefsEditor = prefs.edit();
					prefsEditor.putString("Balance", jsonChildNode
							.optString("Balance").toString());
					// commit writes synchronously, so the new balance is saved before the result
					// dialog appears.
					prefsEditor.commit();
					AlertDialog alertdialog = getAlertDialog("Recharge Successful",
							successstring);
					alertdialog.show();

				}
				// Only a toast is shown here, and the activity stays open with the form filled in.
				if (Result.equalsIgnoreCase("INVALID USER DETAILS"))
					Toast.makeText(getApplicationContext(),
							"Invalid User Details", Toast.LENGTH_LONG).show();
				if (Result.equalsIgnoreCase("FAILED")) {
					String failedstring = "ERROR: "
							+ jsonChildNode.optString("Descriptionfromsite")
									.toString() + "\nBalance: "
							+ jsonChildNode.optString("Balance").toString();
					AlertDialog alertdialog = getAlertDialog("Recharge Failed",
							failedstring);
					alertdialog.show();
					SharedPreferences prefs = getSharedPreferences(
							"Account", MODE_PRIVATE);
					SharedPreferences.Editor prefsEditor = prefs.edit();
					prefsEditor.putString("Balance", jsonChildNode
							.optString("Balance").toString());
					prefsEditor.commit();

				}
				if (Result.equalsIgnoreCase("LOW BALANCE")) {
					Toast.makeText(getApplicationContext(),
							"Your Balance is Low.", Toast.LENGTH_LONG)
							.show();
					SharedPreferences prefs = getSharedPreferences(
							"Account", MODE_PRIVATE);
					SharedPreferences.Editor prefsEditor = prefs.edit();
					prefsEditor.putString("Balance", jsonChildNode
							.optString("Balance").toString());
					prefsEditor.commit();
				}
			} catch (JSONException e) {
				// Covers malformed replies as well as a missing Output array or first element.
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), Constants.SERVER_PROBLEM, Toast.LENGTH_LONG).show();
			} finally {
				// Runs on every path, including JSON errors, so the progress dialog is closed once
				// the reply has been handled.
				pd.dismiss();
			}

		}

		@Override
		protected void onPreExecute() {
			pd = new ProgressDialog(ElectricityBillPaymentActivity.this);
			pd.setTitle("Please wait");
			pd.setMessage("Sending your Information..");
			pd.show();
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}

	}

}
