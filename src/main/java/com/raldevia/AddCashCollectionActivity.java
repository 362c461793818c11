/*
 * Records a cash collection for the record passed in as the "UpdateCashDTO" extra, showing its
 * client name and id and taking an amount, a comment and a next-collection date picked from a
 * dialog. The update button runs validate() and then AsyncCallWS, which sends the form with the
 * credentials stored in the "Account" preferences on a background thread. The reply is parsed on
 * the UI thread. Its Result string chooses a toast or a success dialog, and most outcomes also
 * write the returned Balance back into preferences. The year, month and day fields are shared by
 * the date text, the picker dialog and its listener.
 */
package com.raldevia;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddCashCollectionActivity extends Activity {

	/**
	 * Read unconditionally in onCreate, so callers must supply the extra; without it getClientName
	 * is called on null.
	 */
	private UpdateCashDTO mUpdateCashDTO;
	private TextView txtclientname;
	private TextView txtdistrechid;
	private EditText edtamount;
	private EditText edtcomment;
	private Button btnupdate;
	private ImageView imgcalendar ;
	private TextView sdate;
	/**
	 * year, month and day hold the date shown in sdate; month is zero-based as in Calendar, so the
	 * display adds 1.
	 */
	private int year;
	private int month;
	private int day;
	/**
	 * Written by doInBackground and read by onPostExecute; AsyncTask runs the latter only after
	 * the former returns.
	 */
	String aResponse;
	JSONObject jsonResponse;
	JSONObject jsonchildnode;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.addcashcollection);
		
		ActionBar bar = getActionBar();
		bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#01A9DB")));
		
		mUpdateCashDTO = (UpdateCashDTO) getIntent().getSerializableExtra(
				"UpdateCashDTO");

		edtamount = (EditText) findViewById(R.id.edtamount);
		edtcomment = (EditText) findViewById(R.id.edtcomment);
		txtclientname = (TextView) findViewById(R.id.txtclientname);
		txtdistrechid = (TextView) findViewById(R.id.txtdistrechid);
		sdate = (TextView) findViewById(R.id.sdate);
		// Prefills today's date, so the next-collection text is never empty even if the picker is
		// never opened.
		setCurrentDateOnView();

		btnupdate = (Button) findViewById(R.id.btnupdate);
		btnupdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// validate() shows its own toast on failure, so nothing else is needed on that
				// path.
				if (validate()) {

					AsyncCallWS asyncCallWS = new AsyncCallWS();
					asyncCallWS.execute();
				}
			}
		});
		
		imgcalendar = (ImageView) findViewById(R.id.imgcalendar);
		imgcalendar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Routes to onCreateDialog; the Activity creates the managed dialog once and
				// reuses it, so its starting date comes from the fields at the first open.
				showDialog(R.id.datePicker1);
			}
		});

		
		txtclientname.setText(mUpdateCashDTO.getClientName());
		txtdistrechid.setText(mUpdateCashDTO.getDistRechID());
	}
	DatePicker datePicker1;

	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			// Picking March 5 gives selectedMonth 2, so the text reads year-3-5, with no zero
			// padding; this text is what gets sent as nextcollectiondate.
			year = selectedYear;
			month = selectedMonth;
			day = selectedDay;

			sdate.setText(new StringBuilder().append(year).append("-")
					.append((month + 1)).append("-").append(day).append(""));
		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.splash, menu);
		return true;
	}

	/**
	 * Every menu item leads to DistributorMainPageActivity and closes this screen.
	 */
	public boolean onOptionsItemSelected(MenuItem menu) {

		Intent intent = new Intent(AddCashCollectionActivity.this,
				DistributorMainPageActivity.class);
		startActivity(intent);
		finish();
		return false;
	}
	
	
	
	/**
	 * Back opens UpdateCashActivity explicitly and finishes this screen, instead of relying on the
	 * back stack.
	 */
	public void onBackPressed()
	   {
		Intent intent = new Intent(AddCashCollectionActivity.this,
				UpdateCashActivity.class);
		startActivity(intent);
		finish();
		
	   }
	

	// display current date
	public void setCurrentDateOnView() {

		// Uses the device's default time zone and locale; Calendar.MONTH is zero-based, hence the
		// +1 below.
		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);

		// set current date into textview

		sdate.setText(new StringBuilder().append(year).append("-")
				.append(month + 1).append("-").append(day).append(""));
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Only the date picker id gets a dialog; any other id yields null.
		switch (id) {
		case R.id.datePicker1:
			// set date picker as current date
			return new DatePickerDialog(this, datePickerListener, year, month,
					day);
		}
		return null;
	}

	protected boolean validate() {

		boolean valid = false;

		// Only emptiness is checked; the amount's format and value are left to the server, which
		// can answer "Invalid Refill Amount". The comment may be empty.
		if (edtamount.getText().toString().equals("")) {
			Toast.makeText(getApplicationContext(),
					"Enter Amount to Transfer.", Toast.LENGTH_LONG).show();
		} else {
			if (!isNetworkAvailable()) {
				Toast.makeText(getApplicationContext(),
						"Check Your Internet Connection", Toast.LENGTH_LONG)
						.show();
			} else {
				valid = true;
			}
		}

		return valid;

	}

	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) this
				.getSystemService(AddCashCollectionActivity.CONNECTIVITY_SERVICE);
		// Null when there is no active network, which counts as offline.
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();

		// If no network is available networkInfo will be null, otherwise check
		// if we are connected
		if (networkInfo != null && networkInfo.isConnected()) {
			return true;
		}
		return false;
	}

	/**
	 * Any dismissal finishes the activity. Pressing OK also opens UpdateCashActivity, and because
	 * the button dismisses the dialog, the dismiss listener runs as well.
	 */
	private AlertDialog getAlertDialog(String title, String msg) {
		// setup the alert builder
		AlertDialog alertDialog = new AlertDialog.Builder(
				AddCashCollectionActivity.this).create();

		// set the title and message
		alertDialog.setTitle(title);
		alertDialog.setMessage(msg);
		alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				finish();
			}
		});

		// add the ok button
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				Intent intent = new Intent(AddCashCollectionActivity.this,
						UpdateCashActivity.class);
				startActivity(intent);
				finish();
			}
		});

		return alertDialog;
	}

	private class AsyncCallWS extends AsyncTask<String, Void, Void> {
		ProgressDialog pd = null;
		SharedPreferences prefs;

		@Override
		protected Void doInBackground(String... params) {
			// Credentials saved under "Account"; missing keys are sent as empty strings.
			prefs = getSharedPreferences("Account", getApplication().MODE_PRIVATE);
			// Arguments follow invokeTestLogin's order: user, password, id, amount, date text,
			// comment, then the operation name.
			aResponse = AddCashCollection.invokeTestLogin(
					prefs.getString("Username", ""),
					prefs.getString("Password", ""), txtdistrechid.getText()
							.toString(), edtamount.getText().toString(), sdate
							.getText().toString(), edtcomment.getText()
							.toString(), "ADDCASHCOLLECTION");
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			try {
				String output = "{Output:}";
				// "{Output:}" cut to 8 chars is "{Output:", so a reply of
				// [{"Result":"SUCCESS","Balance":"120"}] becomes {Output:[...]}. A non-JSON reply
				// such as "Error occured" makes the parse throw JSONException.
				output = output.substring(0, 8) + aResponse + "}";

				jsonResponse = new JSONObject(output);
				JSONArray jsonMainNode = jsonResponse.getJSONArray("Output");

				// Only the first array element is used.
				JSONObject jsonChildNode = jsonMainNode.getJSONObject(0);

				// optString gives "" when Result is absent, which matches no branch below, so only
				// the progress dialog is closed.
				String Result = jsonChildNode.optString("Result").toString();

				// Independent checks compared case-insensitively; the result strings differ, so at
				// most one branch runs.
				if (Result.equalsIgnoreCase("SUCCESS")) {
					prefs = getSharedPreferences("Account",
							getApplication().MODE_PRIVATE);
					SharedPreferences.Editor prefsEditor = prefs.edit();

					// Balance is stored as text; a missing field stores "".
					prefsEditor.putString("Balance", jsonChildNode.optString("Balance").toString());

					prefsEditor.commit();
					
					AlertDialog alertdialog = getAlertDialog("Success",
							"Cash Collecttion Added Successfully");
					alertdialog.show();
				}
				if (Result.equalsIgnoreCase("INVALID USER DETAILS")) {
					Toast.makeText(getApplicationContext(),
							"Invalid User Details", Toast.LENGTH_LONG).show();
					
					
				}
				if (Result.equalsIgnoreCase("FAILED")) {
					Toast.makeText(getApplicationContext(),
							"Failed to add Cash Collection", Toast.LENGTH_LONG).show();
					
				}
				// These failure outcomes still carry a balance and refresh the stored one;
				// "INVALID USER DETAILS" and "FAILED" leave it unchanged.
				if (Result.equalsIgnoreCase("Invalid Refill Amount")) {
					Toast.makeText(getApplicationContext(),
							"Invalid Refill Amount !! Enter Proper Amount.",
							Toast.LENGTH_LONG).show();
					
					prefs = getSharedPreferences("Account",
							getApplication().MODE_PRIVATE);
					SharedPreferences.Editor prefsEditor = prefs.edit();

					prefsEditor.putString("Balance", jsonChildNode.optString("Balance").toString());

					prefsEditor.commit();
					
				}
				if (Result.equalsIgnoreCase("OPERATOR DOWN TIME")) {
					Toast.makeText(getApplicationContext(),
							"Operator Down !! Please Try After Some Time..",
							Toast.LENGTH_LONG).show();
					
					
					prefs = getSharedPreferences("Account",
							getApplication().MODE_PRIVATE);
					SharedPreferences.Editor prefsEditor = prefs.edit();

					prefsEditor.putString("Balance", jsonChildNode.optString("Balance").toString());

					prefsEditor.commit();
				}
				if (Result.equalsIgnoreCase("LOW BALANCE")) {
					Toast.makeText(getApplicationContext(),
							"Your Balance is Low. Please Recharge and Try Again.",
							Toast.LENGTH_LONG).show();
					prefs = getSharedPreferences("Account",
							getApplication().MODE_PRIVATE);
					SharedPreferences.Editor prefsEditor = prefs.edit();

					prefsEditor.putString("Balance", jsonChildNode.optString("Balance").toString());

					prefsEditor.commit();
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
			// Shown on the UI thread before the background call starts, and closed in
			// onPostExecute on both the parsed and the JSON-error paths.
			pd = new ProgressDialog(AddCashCollectionActivity.this);

			pd.setTitle("Please wait");
			pd.setMessage("Checking Service..");
			pd.show();
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}
	}
}
