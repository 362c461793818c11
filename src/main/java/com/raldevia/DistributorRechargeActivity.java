/*
 * Lets a distributor recharge another distributor's account. On creation it checks connectivity,
 * then fetches the client's distributors with the stored credentials and fills the spinner with
 * "id-name" entries. Submitting validates the form and sends the recharge with the selected id. On
 * success the returned balance replaces the stored "Balance" and a summary dialog leads back to
 * the main page. Both background tasks write their raw result into the shared aResponse field
 * before their onPostExecute parses it.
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

/**
 * Every exit path, whether back, menu item or the success dialog's OK, starts
 * DistributorMainPageActivity and finishes this screen.
 */
public class DistributorRechargeActivity extends Activity {
	List<String> distributorID;
	SharedPreferences prefs;
	Spinner spndistributorid;
	EditText txtrechargeamount, txtrechargepercent, txttransid, txtpaymentmode, txtdistributorid;
	Button btnreset, btnregister;
	/**
	 * Holds whichever task's raw response arrived last; each onPostExecute reads it immediately
	 * after its own doInBackground sets it.
	 */
	String aResponse;
	JSONObject jsonResponse;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.distributorrecharge);
		ActionBar actionBar = getActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#01A9DB")));
		// Without a network the views are never looked up and no listeners are set; onBackPressed
		// sends the user straight back to the main page.
		if (!isNetworkAvailable()) {
			Toast.makeText(getApplicationContext(), "Check your Internet Connection and Try Again", Toast.LENGTH_SHORT).show();
			onBackPressed();
		} else {
			// Started before the views are bound, but its onPostExecute runs on the main thread
			// after onCreate returns, so spndistributorid is assigned by then.
			AsyncCallWSDistributorID task1 = new AsyncCallWSDistributorID();
			task1.execute();
			spndistributorid = (Spinner) findViewById(R.id.spndistributorid);
			txtrechargeamount = (EditText) findViewById(R.id.txtrechargeamount);
			txtrechargepercent = (EditText) findViewById(R.id.txtrechargepercent);
			txttransid = (EditText) findViewById(R.id.txttransid);
			txtpaymentmode = (EditText) findViewById(R.id.txtpaymode);
			btnreset = (Button) findViewById(R.id.btnreset);
			// Clears the four text fields only; the spinner selection is kept.
			btnreset.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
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
					if (validate()) {
						AsyncCallWS task = new AsyncCallWS();
						task.execute();
					}
				}
				// Checks run in order and only the first failing check shows its toast. It returns
				// true only when all four fields are non-empty, a distributor is selected and the
				// network is up. Until the distributor list loads, the spinner has no selection
				// and submission is refused.
				private boolean validate() {
					boolean flag = false;
					if (txtrechargeamount.getText().toString().equals("")) {
						Toast.makeText(getApplicationContext(),"Enter Recharge Amount",Toast.LENGTH_SHORT).show();
					} else if (txtrechargepercent.getText().toString().equals("")) {
						Toast.makeText(getApplicationContext(),"Enter Recharge Percentage",Toast.LENGTH_SHORT).show();
					} else if (txttransid.getText().toString().equals("")) {
						Toast.makeText(getApplicationContext(),"Enter Transaction ID",Toast.LENGTH_SHORT).show();
					} else if (txtpaymentmode.getText().toString().equals("")) {
						Toast.makeText(getApplicationContext(),"Enter Payment Mode",Toast.LENGTH_SHORT).show();
					} else if (spndistributorid.getSelectedItem() == null) {
						Toast.makeText(getApplicationContext(),"Select Distributor",Toast.LENGTH_SHORT).show();
					} else if (!isNetworkAvailable()) {
						Toast.makeText(getApplicationContext(),"Check your Internet Connection",Toast.LENGTH_SHORT).show();
					} else {
						flag = true;
					}
					return flag;
				}
			});
		}
	}

	@Override
	public void onBackPressed() {
		Intent i = new Intent(DistributorRechargeActivity.this,	DistributorMainPageActivity.class);
		startActivity(i);
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.splash, menu);
		return true;
	}

	/**
	 * Any menu item, not a specific one, returns to the main page.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent i = new Intent(DistributorRechargeActivity.this,DistributorMainPageActivity.class);
		startActivity(i);
		finish();
		return false;
	}

	private class AsyncCallWS extends AsyncTask<String, Void, Void> {

		ProgressDialog pd = null;

		@Override
		protected Void doInBackground(String... params) {
			getApplicationContext();
			SharedPreferences prefs = DistributorRechargeActivity.this.getSharedPreferences("Account",
					Context.MODE_PRIVATE);
			// Spinner entries are "clientID-ClientName", so element 0 is the id; for "42-ABC" it
			// sends "42".
			String[] splitdata=spndistributorid.getSelectedItem().toString().split("-");
			// The last argument, "DistributorRecharge", distinguishes this call from a retailer
			// recharge made through the same method.
			aResponse = RetailerRecharge.invokeTestLogin(
					prefs.getString("Username", ""),
					prefs.getString("Password", ""),
					splitdata[0],
					txtrechargeamount.getText().toString(),
					txtrechargepercent.getText().toString(),
					txttransid.getText().toString(),
					txtpaymentmode.getText().toString(), "DistributorRecharge");
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			try {
				// Wrap the raw response so it parses as {Output:<response>}
				String output = "{Output:}";
				// Keeping the first 8 characters leaves "{Output:", so a response "[{...}]"
				// becomes "{Output:[{...}]}". Only the first array element is examined.
				output = output.substring(0, 8);
				output += aResponse + "}";
				jsonResponse = new JSONObject(output);
				JSONArray jsonMainNode = jsonResponse.getJSONArray("Output");
				JSONObject jsonChildNode = jsonMainNode.getJSONObject(0);
				// Any Result other than exactly "SUCCESS" shows the failure toast; the balance is
				// not updated then.
				if (jsonChildNode.optString("Result").toString().equals("SUCCESS")) {
					String message = "Transaction ID: "+ jsonChildNode.optString("transactionid").toString()+
							"\nMobile Number: "+ jsonChildNode.optString("Mobilenumber").toString()+
							"\nTalk Time: "+ jsonChildNode.optString("TalkTime").toString()+
							"\nDescription From Site: "+ jsonChildNode.optString("Descriptionfromsite").toString()+
							"\nOperator: "+ jsonChildNode.optString("operatorNAME").toString()+
							"\nBalance: "+ jsonChildNode.optString("Balance").toString();
					getApplicationContext();
					SharedPreferences prefs = DistributorRechargeActivity.this.getSharedPreferences("Account",
							Context.MODE_PRIVATE);
					SharedPreferences.Editor prefsEditor = prefs.edit();
					// Overwrites the balance the main page shows in its header on its next
					// creation.
					prefsEditor.putString("Balance",jsonChildNode.optString("Balance").toString());
					prefsEditor.commit();
					AlertDialog alertdialog = getAlertDialog1("Success", message);
					alertdialog.show();
				} else {
					Toast.makeText(getApplicationContext(), "Recharge Failed",	Toast.LENGTH_LONG).show();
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
			pd = new ProgressDialog(DistributorRechargeActivity.this);
			pd.setTitle("Please wait");
			pd.setMessage("Sending your Information..");
			pd.show();

		}

		@Override
		protected void onProgressUpdate(Void... values) {

		}
	}
	public boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	/**
	 * OK reopens the main page and finishes this screen, so the summary is the last thing shown
	 * here.
	 */
	private AlertDialog getAlertDialog1(String Title, String Message) {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle(Title);
		alertDialog.setMessage(Message);
		alertDialog
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
					}
				});
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent i = new Intent(DistributorRechargeActivity.this,
						DistributorMainPageActivity.class);
				startActivity(i);
				dialog.cancel();
				finish();
			}
		});
		return alertDialog;
	}
	private class AsyncCallWSDistributorID extends AsyncTask<String, Void, Void> {

		ProgressDialog pd = null;

		@Override
		protected Void doInBackground(String... params) {
			prefs = DistributorRechargeActivity.this.getSharedPreferences("Account",
					Context.MODE_PRIVATE);
			// Stores the result in aResponse and fills the prefs field, which is otherwise unset.
			aResponse = GetApproveFunds.invokeTestLogin(
					prefs.getString("Username", ""),
					prefs.getString("Password", ""), "getDistributorofclient");
			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				// Dismissed first so the dialog closes even when parsing fails below.
				pd.dismiss();
				// Wrap the raw response so it parses as {Output:<response>}
				String output = "{Output:}";
				output = output.substring(0, 8);
				output += aResponse + "}";
				distributorID = new ArrayList<String>();
				jsonResponse = new JSONObject(output);
				// optJSONArray returns null for a non-array response, so length() throws. The
				// generic catch shows the exception text and leaves the spinner unfilled.
				JSONArray jsonMainNode = jsonResponse.optJSONArray("Output");
				int lengthJsonArr = jsonMainNode.length();
				for (int i = 0; i < lengthJsonArr; i++) {
					JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
					// A missing clientID becomes 0, giving an entry such as "0-ABC".
					String clientID = String.valueOf(jsonChildNode.optInt("clientID"));
					String ClientName = jsonChildNode.optString("ClientName");
					distributorID.add(clientID+"-"+ClientName);
				}
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						DistributorRechargeActivity.this,
						android.R.layout.simple_spinner_item, distributorID);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spndistributorid.setAdapter(adapter);
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
		}

		@Override
		protected void onPreExecute() {
			pd = new ProgressDialog(DistributorRechargeActivity.this);
			pd.setTitle("Please wait");
			pd.setMessage("Getting Details..");
			pd.show();
		}

		@Override
		protected void onProgressUpdate(Void... values) {

		}

	}
}
