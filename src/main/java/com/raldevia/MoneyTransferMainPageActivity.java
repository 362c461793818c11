/*
 * Shows the user's money-transfer beneficiaries in a list and routes to adding or using one. On
 * creation the activity wires the list and the add button. If a network is connected, it then
 * starts a background task that reads stored account credentials and calls the beneficiary lookup.
 * The XML reply is converted to JSON, and each beneficiary entry becomes a BeneficiaryDTO in
 * rowItems, which backs the list adapter. Tapping a row passes that DTO to the transfer screen,
 * while back and any menu item return to the main page; each of these navigations finishes this
 * activity.
 */
package com.raldevia;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;

public class MoneyTransferMainPageActivity extends Activity implements
		AdapterView.OnItemClickListener {
	ListView mylistview;
	/**
	 * Raw reply string written by the background task and read later in onPostExecute on the main
	 * thread.
	 */
	String aResponse;
	/**
	 * Indent width used when turning the converted JSON into a string for logging and reparsing.
	 */
	public static int PRETTY_PRINT_INDENT_FACTOR = 4;
	JSONObject jsonResponse;
	JSONObject jsonchildnode;
	Button btnaddnewbeneficiary;

	/**
	 * Stays null until a SUCCESS reply is parsed. Its positions match the list rows because the
	 * same list feeds the adapter.
	 */
	List<BeneficiaryDTO> rowItems = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moneytransfermainpage);
		ActionBar bar = getActionBar();
		bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#01A9DB")));

		mylistview = (ListView) findViewById(R.id.listView1);
		mylistview.setOnItemClickListener(this);

		btnaddnewbeneficiary = (Button) findViewById(R.id.btnaddnewbeneficiary);
		btnaddnewbeneficiary.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent performnext = new Intent(
						MoneyTransferMainPageActivity.this,
						MoneyTransferAddNewBeneficiary.class);
				startActivity(performnext);
				finish();

			}
		});

		// Without a connected network no request is made and the list stays empty.
		if (isNetworkAvailable()) {
			AsyncCallWS task = new AsyncCallWS();
			task.execute();

		} else {

			Toast.makeText(getApplicationContext(),
					"Check Your Internet Connection", Toast.LENGTH_LONG).show();
		}

	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, MainPageActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Returns true only when an active network exists and reports itself connected.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		// if no network is available networkInfo will be null
		// otherwise check if we are connected
		if (networkInfo != null && networkInfo.isConnected()) {
			return true;
		}
		return false;
	}

	
	/**
	 * Looks up the tapped position in rowItems, which relies on the adapter rows matching that
	 * list index for index.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Intent performnext = new Intent(MoneyTransferMainPageActivity.this,
				MoneyTransferActivity.class);
		BeneficiaryDTO beneficiaryDTO = rowItems.get(position);
		// The extra key is spelled exactly as written here, so the receiving screen must read the
		// same string.
		performnext.putExtra("BeneficairyDTO", beneficiaryDTO);
		startActivity(performnext);
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.splash, menu);
		return true;
	}

	/**
	 * Every menu item, whichever is chosen, leads back to the main page.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent = new Intent(MoneyTransferMainPageActivity.this,
				MainPageActivity.class);
		startActivity(intent);
		finish();
		return true;
	}

	
	/**
	 * Runs the beneficiary request off the main thread: onPreExecute shows the dialog,
	 * doInBackground fills aResponse, and onPostExecute parses it and dismisses the dialog.
	 */
	private class AsyncCallWS extends AsyncTask<String, Void, Void> {
		ProgressDialog pd = null;

		@Override
		protected Void doInBackground(String... arg0) {
			// Missing preferences fall back to empty strings, so the request is still sent.
			SharedPreferences sharedPreferences = MoneyTransferMainPageActivity.this
					.getSharedPreferences("Account", MODE_PRIVATE); 
			aResponse = ViewBeneficiary.invokeTestLogin(
					sharedPreferences.getString("Username", ""),
					sharedPreferences.getString("Password", ""),
					sharedPreferences.getString("MoneyTransferMobileNumber",
							""), "VIEWBENEFICIARY");
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			try {
				// A reply equal to the server-problem constant is shown as is and skips all
				// parsing.
				if (aResponse.equals(Constants.SERVER_PROBLEM)) {
					Toast.makeText(getApplicationContext(), aResponse,
							Toast.LENGTH_LONG).show();
					pd.dismiss();
				} else {
					// wrap the raw response for logging
					String res = "{Output:}";
					// Keeps the first eight characters, "{Output:", so a reply of "<a/>" logs as
					// "{Output:<a/>}".
					res = res.substring(0, 8) + aResponse + "}";
					Log.d("Response", res);
					try {
						JSONObject xmlJSONObj = XML.toJSONObject(aResponse);
						String jsonPrettyPrintString = xmlJSONObj
								.toString(PRETTY_PRINT_INDENT_FACTOR);
						Log.d("Response", jsonPrettyPrintString);

						// The pretty-printed text is parsed again, so jsonResponse holds the same
						// content as xmlJSONObj.
						jsonResponse = new JSONObject(jsonPrettyPrintString);
						// getString on a nested object returns its JSON text, which the next step
						// parses back into an object.
						String xmlData = jsonResponse.getString("xml");
						Log.d("xmlData", xmlData);

						JSONObject xmlDataObj = new JSONObject(xmlData);
						String status = xmlDataObj.getString("status");
						Log.d("status", status);

						// Any other status leaves the list and rowItems untouched and only
						// dismisses the dialog.
						if (status.equals("SUCCESS")) {

							rowItems = new ArrayList<BeneficiaryDTO>();

							JSONObject itemData = new JSONObject(
									xmlDataObj.getString("item"));
							Log.d("itemdata", itemData.toString());

							// XML conversion yields an array when several item elements repeat and
							// a single object when there is only one. The single case is wrapped
							// into a one-element array so both cases share the loop.
							JSONArray arrItemList = itemData.optJSONArray("item");
							if (arrItemList == null)
								arrItemList = new JSONArray().put(itemData.optJSONObject("item"));
							int lengthJsonArr = arrItemList.length();
							for (int i = 0; i < lengthJsonArr; i++) {
								JSONObject jsonChildNode = arrItemList
										.getJSONObject(i);
								Log.d("jsonchild" + i, jsonChildNode.toString());

								// Every field read below is required; a missing key throws
								// JSONException and abandons the whole list.
								BeneficiaryDTO beneficiary = new BeneficiaryDTO();
								beneficiary.setBeneficiaryId(jsonChildNode
										.getString("BENEID"));
								// Plus signs in the name become spaces, so "A+B" displays as "A
								// B".
								beneficiary.setBeneficiaryName(jsonChildNode
										.getString("BENENAME").replace('+', ' '));
								beneficiary.setAccountNo(jsonChildNode
										.getString("ACCOUNTNO"));
								beneficiary.setIFSCCode(jsonChildNode
										.getString("IFSCCODE"));
								beneficiary.setBankName(jsonChildNode
										.getString("BANKNAME"));
								beneficiary.setMobileNumber(jsonChildNode
										.getString("MOBILE"));

								beneficiary.setBeneficiaryStatus(jsonChildNode
										.getString("BENESTATUS"));

								rowItems.add(beneficiary);
							}

							BeneficiaryListAdapter listAdapter = new BeneficiaryListAdapter(
									MoneyTransferMainPageActivity.this,
									rowItems);
							mylistview.setAdapter(listAdapter);

						}
					} catch (JSONException je) {
						// Parse failures are reported to the user with the same server-problem
						// message.
						System.out.println(je.toString());
						Toast.makeText(getApplicationContext(), Constants.SERVER_PROBLEM,
								Toast.LENGTH_LONG).show();

					}

					// Reached after both the success path and the failed-parse path, so the dialog
					// closes either way.
					pd.dismiss();
				}
			} catch (Exception ex) {
				// Any other exception here is only printed.
				ex.printStackTrace();
			}

		}

		/**
		 * Runs on the main thread before doInBackground, so pd exists by the time onPostExecute
		 * dismisses it.
		 */
		@Override
		protected void onPreExecute() {
			pd = new ProgressDialog(MoneyTransferMainPageActivity.this);
			pd.setTitle("Please wait");
			pd.setMessage("Checking Service..");
			pd.show();

		}

		/**
		 * Never called, since the task publishes no progress.
		 */
		@Override
		protected void onProgressUpdate(Void... values) {

		}
	}

}
