/*
 * Builds the distributor home screen, shows account details from the "Account" preferences and
 * lists menu categories that each open another screen. onCreate first checks the "appData" flags
 * and may close the page. It then fills the header from stored values and builds one RowItem per
 * category. onItemClick maps the tapped row's label to a target activity. LongOperation is a
 * self-contained background POST whose only effect is showing an expiry dialog when the server
 * reports a lock.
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
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the list's item-click listener, so taps on any row arrive in onItemClick
 * with the row position.
 */
public class DistributorMainPageActivity extends Activity implements AdapterView.OnItemClickListener {
	String[] distributormaincategoryname;
	TypedArray distributormaincategorypics;
	List<RowItem> rowItems;
	ListView mylistview;
	TextView txtbalance,txtretailername;
	SharedPreferences prefs;
	SharedPreferences.Editor prefseditor;
	TextView txtclientid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The "appData" file is separate from "Account", and both flags default to false when
		// never written.
		SharedPreferences runningStatus = getSharedPreferences("appData",MODE_PRIVATE);
		Boolean applicationStatus = runningStatus.getBoolean("appStatus", false);
		Boolean isRegistered = runningStatus.getBoolean("isRegistered", false);
		// The shutdown path runs only for a registered install whose appStatus is false; an
		// unregistered install always continues normally.
		if(!applicationStatus && isRegistered){
			final AlertDialog alertdialog = getAlertDialog("Attention", "Unfortunately "+getResources().getString(R.string.app_name)+" has stopped working.");
			alertdialog.show();
			// Closes the activity after 2000 ms even if the user never dismisses the dialog;
			// dismissing earlier also finishes through the dialog's own listener.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					finish();
				}
			}, 2000);
		}
		// The layout is still inflated and populated on the shutdown path, so the screen may
		// render briefly behind the dialog.
		setContentView(R.layout.distributormainpage);
		ActionBar actionBar = getActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#01A9DB")));
		

		txtretailername = (TextView) findViewById(R.id.txtretailername);
		txtclientid=(TextView) findViewById(R.id.txtclientid);
		txtbalance = (TextView) findViewById(R.id.txtbalance);
		
		// This local prefs hides the field of the same name. A missing key returns null, and
		// string concatenation then shows it as "Rs. null" or "ID: null  ".
		SharedPreferences prefs=this.getSharedPreferences("Account", MODE_PRIVATE);
		txtretailername.setText(prefs.getString("RetailerName", null));
		txtbalance.setText("Rs. "+prefs.getString("Balance", null));
		txtclientid.setText("ID: "+prefs.getString("ClientID", null)+"  ");

		rowItems = new ArrayList<RowItem>();
		distributormaincategoryname = getResources().getStringArray(
				R.array.distributormaincategoryname);
		distributormaincategorypics = getResources().obtainTypedArray(
				R.array.distributormaincategorypics);

		// Names and pictures are paired by index, so entry i of each resource array must describe
		// the same category. A picture entry without a resource yields -1.
		for (int i = 0; i < distributormaincategoryname.length; i++) {
			RowItem item = new RowItem(distributormaincategoryname[i], distributormaincategorypics.getResourceId(i, -1));
			rowItems.add(item);
		}

		mylistview = (ListView) findViewById(R.id.list);
		CustomAdapter customadapter = new CustomAdapter(this, rowItems);
		mylistview.setAdapter(customadapter);
		// Safe to recycle here because the resource ids have already been copied into the RowItems
		// as plain ints.
		distributormaincategorypics.recycle();

		mylistview.setOnItemClickListener(this);

	}

	@Override
	public void onBackPressed() {
		// Back navigation is disabled on the main page.
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Dispatch is by exact, case-sensitive label text from the resource array, so renaming a
		// label there silently disables its row. A label matching no branch does nothing, and
		// every matched branch finishes this page.
		String categoryname = rowItems.get(position).getGallerycategoryname();
		if(categoryname.equals("Add Retailer")){
			Intent i = new Intent(DistributorMainPageActivity.this,RetailerRegistrationActivity.class);
			startActivity(i);
			finish();
		}
		if(categoryname.equals("Add Distributor")){
			Intent i = new Intent(DistributorMainPageActivity.this,DistributorRegistrationActivity.class);
			startActivity(i);
			finish();
		}
		if(categoryname.equals("Retailer Recharge")){
			Intent i = new Intent(DistributorMainPageActivity.this,RetailerRechargeActivity.class);
			startActivity(i);
			finish();
		}
		if(categoryname.equals("Distributor Recharge")){
			Intent i = new Intent(DistributorMainPageActivity.this,DistributorRechargeActivity.class);
			startActivity(i);
			finish();
		}
		if(categoryname.equals("Show Retailers")){
			Intent i = new Intent(DistributorMainPageActivity.this,ShowRetailerActivity.class);
			startActivity(i);
			finish();
		}
		if(categoryname.equals("Show Distributors")){
			Intent i = new Intent(DistributorMainPageActivity.this,ShowDistributorActivity.class);
			startActivity(i);
			finish();
		}
		if(categoryname.equals("Check Status")){
			Intent i = new Intent(DistributorMainPageActivity.this,CheckStatusActivity.class);
			startActivity(i);
			finish();
		}
		if(categoryname.equals("Update Cash")){
			Intent i = new Intent(DistributorMainPageActivity.this,UpdateCashActivity.class);
			startActivity(i);
			finish();
		}
		if(categoryname.equals("Transaction History")){
			Intent i = new Intent(DistributorMainPageActivity.this,TransactionHistoryActivity.class);
			startActivity(i);
			finish();
		}
		if(categoryname.equals("Bank Details")){
			Intent i = new Intent(DistributorMainPageActivity.this,BankDetailsActivity.class);
			startActivity(i);
			finish();
		}
		if(categoryname.equals("Request Balance")){
			Intent i = new Intent(DistributorMainPageActivity.this,RequestBalanceActivity.class);
			startActivity(i);
			finish();
		}
		if(categoryname.equals("Commision History")){
			Intent i = new Intent(DistributorMainPageActivity.this,CommissionHistoryActivity.class);
			startActivity(i);
			finish();
		}
		if(categoryname.equals("Contact Us")){
			Intent i = new Intent(DistributorMainPageActivity.this,GetContactDetailsActivity.class);
			// Tags the launch with parent "DistributorPage", as the Change Password branch also
			// does, and both use request code 5.
			i.putExtra("parent", "DistributorPage");
			startActivityForResult(i, 5);
			finish();
		}
		if(categoryname.equals("Change Password")){
			Intent i = new Intent(DistributorMainPageActivity.this,ChangePasswordActivity.class);
			i.putExtra("parent", "DistributorPage");
			startActivityForResult(i, 5);
			finish();
		}
		// Clearing the editor wipes every key in "Account", including the stored name, balance and
		// client ID read in onCreate, before returning to the login mode screen.
		if(categoryname.equals("Logout")){
			getApplicationContext();
			prefs=this.getSharedPreferences("Account", MODE_PRIVATE);
			prefseditor=prefs.edit();
			prefseditor.clear();
			prefseditor.commit();
			Intent i=new Intent(DistributorMainPageActivity.this,LoginModeActivity.class);
			startActivity(i);
			finish();
		}
	}
	/**
	 * Builds a dialog whose OK button only cancels it and leaves this activity open.
	 */
	private AlertDialog getAlertDialog1(String Title,String Message) {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle(Title);
		alertDialog.setMessage(Message);
		alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		return alertDialog;
	}
	/**
	 * Builds a dialog without buttons; any dismissal finishes the activity, which is how the
	 * shutdown and lock messages close the page.
	 */
	private AlertDialog getAlertDialog(String Title,String Message) {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle(Title);
		alertDialog.setMessage(Message);
		alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				finish();
			}
		});
		return alertDialog;
	}
	/**
	 * Returns true only when an active network exists and reports itself connected; no active
	 * network gives false.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager 
		= (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	/**
	 * Both the request body (data) and the parsed response (Content) live in fields shared between
	 * the three task phases.
	 */
	private class LongOperation  extends AsyncTask<String, Void, Void> {
		private final HttpClient Client = new DefaultHttpClient();
		private String Content;
		private String Error = null;
		private ProgressDialog Dialog = new ProgressDialog(DistributorMainPageActivity.this);
		String data ="";

		protected void onPreExecute() {
			Dialog.setMessage("Please wait..");
			Dialog.show();
			Dialog.setCanceledOnTouchOutside(false);
			try {
				// Leaves the request body empty, so the POST sends no parameters.
				data += "";
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		protected Void doInBackground(String... urls) {
			BufferedReader reader=null;
			try
			{   URL url = new URL(urls[0]); 
			URLConnection conn = url.openConnection();
			conn.setDoOutput(true);
			OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
			wr.write( data );
			wr.flush();

			reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null)
			{
				sb.append(line + "");
			} 
			Content = sb.toString();
		}
		catch(Exception ex)
		{
			// Any failure only records the message; onPostExecute then skips parsing entirely.
			Error = ex.getMessage();
		}
		finally
		{
			try
			{
				reader.close();
			}
			catch(Exception ex) {}
		}
		return null;
		}

		protected void onPostExecute(Void unused) 
		{
			Dialog.dismiss();

			if (Error != null) 
			{
			} 
			else 
			{
				JSONObject jsonResponse = null;
				try 
				{
					String baseresponse="";
					jsonResponse = new JSONObject(Content);
					baseresponse=jsonResponse.optString("status").toString();
					// A "true" status does nothing; only "lock" reacts, with a dialog that
					// finishes the page on dismissal. Other values and unparsable JSON are
					// ignored.
					if(baseresponse.equals("true")){
					}else if(baseresponse.equals("lock")){
						AlertDialog alertdialog = getAlertDialog("Expired", "App Cannot perform further..");
						alertdialog.show();
					}
				}
				catch(JSONException e){    e.printStackTrace();  }
			}
		}
	}
}
