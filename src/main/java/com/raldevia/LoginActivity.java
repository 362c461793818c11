/*
 * Signs a user in over the network and routes them by account type. The login button checks the
 * two fields and the connection, then an AsyncCallWS calls TestLogin in the background and stores
 * the reply in aResponse for onPostExecute to parse. A successful reply with userTypeID "5" or "4"
 * saves the credentials and account fields to the "Account" preferences, which HistoryAdapter
 * later reads. It then starts RegisterService and opens the matching main page; every other
 * outcome ends in a toast.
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
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity{
	
	String aResponse,contactResponse;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;	
	Button btnregister,btnlogin,btnreset,btncontactus;
	EditText txtusername,txtpassword;
	ProgressDialog pd=null;
	JSONObject jsonResponse,jsonchildnode;
	private GoogleCloudMessaging gcmObj;
	private String regId;
	private int mLoggerStatus = 0;
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	private String request;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		
		
		ActionBar bar = getActionBar();
		
		bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#01A9DB")));
				
		txtusername = (EditText) findViewById(R.id.txtusername);
		txtpassword = (EditText) findViewById(R.id.txtpassword);
		
		btnregister = (Button) findViewById(R.id.btnregister);
		// Opens registration and finishes this activity instead of keeping it on the back stack.
		btnregister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this,RegisterActivity.class);	
				startActivity(intent);
				finish();
			}
		});
		
		
		btnlogin = (Button) findViewById(R.id.btnlogin);
		btnlogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (validate()) {
					AsyncCallWS task1 = new AsyncCallWS();
					task1.execute();
				}
			}

			// Checks run in order and stop at the first failure, whose toast is the only message
			// shown: an empty username, then an empty password, then no connected network. The
			// task starts only when all pass. Emptiness is tested with equals(""), so a field
			// holding only spaces passes.
			private boolean validate() {
				if (txtusername.getText().toString().equals("")) {
					Toast.makeText(getApplicationContext(), "Enter Username", Toast.LENGTH_LONG).show();
				} else if (txtpassword.getText().toString().equals("")) {
					Toast.makeText(getApplicationContext(), "Enter Password", Toast.LENGTH_LONG).show();
				} else if (!isNetworkAvailable()) {
					Toast.makeText(getApplicationContext(), "Check Your Internet Connection", Toast.LENGTH_LONG).show();
				}else{
					return true;
				}					
				
				return false;
			}
		});
		
		btnreset = (Button) findViewById(R.id.btnreset);
		btnreset.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				txtusername.setText("");
				txtpassword.setText("");
			}
		});
		
		
	}
	
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, LoginModeActivity.class);
		startActivity(intent);
		finish();
	}
	
	/**
	 * Both ways out finish this activity: the OK button first opens MainPageActivity, and the
	 * dismiss listener finishes it on any dismissal.
	 */
	private AlertDialog getAlertDialog(String title, String message) {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		
		DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				LoginActivity.this.finish();				
			}

		};
		
		alertDialog.setOnDismissListener(dismissListener);

		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(LoginActivity.this, MainPageActivity.class);
				startActivity(intent);
				finish();
			}
		});

		return alertDialog;
	}	
	
	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no default network, so both checks are
		// needed; a network that exists but is not connected counts as unavailable.
		return networkInfo != null && networkInfo.isConnected();
	}


	private class AsyncCallWS extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {
			// The reply is kept in the activity field aResponse; onPostExecute runs after this
			// returns and reads it.
			aResponse = TestLogin.invokeTestLogin(txtusername.getText().toString(),
					txtpassword.getText().toString(),"TestLogin");
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				String jsonString = "{Output:}";
				// Wraps the raw reply as the value of one Output key, e.g.
				// [{"Result":"success","userTypeID":"5"}] becomes
				// {Output:[{"Result":"success","userTypeID":"5"}]}. getJSONArray throws
				// JSONException when Output is not an array, such as for a null reply, and the
				// catch shows the server-problem toast.
				jsonString = jsonString.substring(0, 8) + aResponse + "}";
				jsonResponse = new JSONObject(jsonString);
				JSONArray jsonMainNode = jsonResponse.getJSONArray("Output");
				JSONObject jsonchildnode = jsonMainNode.getJSONObject(0);
				String message = jsonchildnode.optString("Result").toString();
				// Result is compared ignoring case; for any other result its own text is the
				// toast, so a missing Result shows an empty toast.
				if (message.equalsIgnoreCase("success")) {
					// userTypeID is compared exactly as text. "5" stores isRetailer true and opens
					// MainPageActivity, and "4" stores isDistributor true and opens
					// DistributorMainPageActivity. Any other value, even with a successful Result,
					// is reported as an invalid login and nothing is saved.
					if(jsonchildnode.optString("userTypeID").toString().equals("5")) {
						prefs = getSharedPreferences("Account",Context.MODE_PRIVATE);
						prefsEditor = prefs.edit();					
						//Sets the username and password to Internal Storage
						prefsEditor.putString("Username",txtusername.getText().toString());
						prefsEditor.putString("Password",txtpassword.getText().toString());
						prefsEditor.putString("Balance", jsonchildnode.optString("Balance").toString());
						prefsEditor.putString("KioskID", jsonchildnode.optString("KioskID").toString());
						prefsEditor.putString("LoginID",jsonchildnode.optString("LoginID").toString());
						prefsEditor.putString("RetailerName", jsonchildnode.optString("RetailerName").toString());
						prefsEditor.putString("userTypeID",jsonchildnode.optString("userTypeID").toString());
						prefsEditor.putString("ClientID",jsonchildnode.optString("ClientID").toString());
						prefsEditor.putBoolean("isRetailer", true);
						prefsEditor.putBoolean("isDistributor", false);
						// commit writes synchronously, so the saved values are stored before the
						// next activity and RegisterService are started.
						prefsEditor.commit();
						
						Intent serviceIntent 	= new Intent(LoginActivity.this, RegisterService.class);
						Intent intent = new Intent(LoginActivity.this, MainPageActivity.class);
						startActivity(intent);						
						startService(serviceIntent);
						// No null check is needed here because onPreExecute has already created pd
						// by the time this runs.
						pd.dismiss();
						finish();
					} else if(jsonchildnode.optString("userTypeID").toString().equals("4")) {
						prefs = getSharedPreferences("Account",Context.MODE_PRIVATE);
						prefsEditor = prefs.edit();					
						//Sets the username and password to Internal Storage
						prefsEditor = prefs.edit();
						prefsEditor.putString("Username",txtusername.getText().toString());
						prefsEditor.putString("Password",txtpassword.getText().toString());
						prefsEditor.putString("Balance", jsonchildnode.optString("Balance").toString());
						prefsEditor.putString("KioskID", jsonchildnode.optString("KioskID").toString());
						prefsEditor.putString("LoginID",jsonchildnode.optString("LoginID").toString());
						prefsEditor.putString("RetailerName", jsonchildnode.optString("RetailerName").toString());
						prefsEditor.putString("userTypeID",jsonchildnode.optString("userTypeID").toString());
						prefsEditor.putString("ClientID",jsonchildnode.optString("ClientID").toString());
						prefsEditor.putBoolean("isRetailer", false);
						prefsEditor.putBoolean("isDistributor", true);
						prefsEditor.commit();
						
						Intent intent = new Intent(LoginActivity.this, DistributorMainPageActivity.class);
						Intent serviceIntent 	= new Intent(LoginActivity.this, RegisterService.class);
						startActivity(intent);
						startService(serviceIntent);
						pd.dismiss();
						finish();
						
					} else {
						if (pd != null && pd.isShowing()) {
							pd.dismiss();
						}
						Toast.makeText(getApplicationContext(),"Invalid Login",Toast.LENGTH_LONG).show();
					}
				} else {
					if (pd != null && pd.isShowing()) {
						pd.dismiss();
					}
					Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();	
				}
			} catch (JSONException e) {
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), Constants.SERVER_PROBLEM, Toast.LENGTH_LONG).show();
			}
		}

		@Override
		protected void onPreExecute() {
			// Created before the background step and dismissed on every path through
			// onPostExecute.
			pd = new ProgressDialog(LoginActivity.this);
			pd.setTitle("Please wait");
			pd.setMessage("Verifying your Information..");
			pd.show();
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}
	}
	
	
	
}
