/*
 * Collects the old, new and confirmed passwords, checks them locally and, when all checks pass and
 * a network is up, runs ChangePassword off the UI thread. The reply is wrapped into a JSON object,
 * and the Result of its first element picks the toast. On SUCCESS the new password replaces the
 * stored one in the "Account" preferences and the screen returns to its parent. Only a "parent"
 * extra of "DistributorPage" leads back to the distributor screen; any other value, or none, goes
 * to MainPageActivity.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends Activity {

	Button btnchangepassword;
	EditText txtoldpassword,txtnewpassword,txtconfirmpassword;
	/**
	 * Written by doInBackground and read in onPostExecute; AsyncTask runs those two steps in that
	 * order.
	 */
	String aResponse;
	JSONObject jsonResponse;
	/**
	 * Assigned in doInBackground and reused in onPostExecute to edit the same preferences file.
	 */
	SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changepassword);

		ActionBar bar=getActionBar();
		bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#01A9DB")));

		txtoldpassword=(EditText)findViewById(R.id.txtoldpassword);
		txtnewpassword=(EditText)findViewById(R.id.txtnewpassword);
		txtconfirmpassword=(EditText)findViewById(R.id.txtconfirmpassword);

		btnchangepassword=(Button)findViewById(R.id.btnchangepassword);
		btnchangepassword.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				if(validate()){
					AsyncCallWS task=new AsyncCallWS();
					task.execute();
				}
			}
		});
	}

	/**
	 * Checks run in order and stop at the first failure, so only one toast shows. With old "a",
	 * new "b" and confirm "c", the result is "Passwords do not match", and the network is never
	 * checked.
	 */
	private boolean validate() {
		boolean valid=false;
		if(txtoldpassword.getText().toString().equals("")){
			Toast.makeText(getApplicationContext(), "Enter Old Password", Toast.LENGTH_SHORT).show();
		}else if(txtnewpassword.getText().toString().equals("")){
			Toast.makeText(getApplicationContext(), "Enter New Password", Toast.LENGTH_SHORT).show();
		}else if(txtconfirmpassword.getText().toString().equals("")){
			Toast.makeText(getApplicationContext(), "Confirm New Password", Toast.LENGTH_SHORT).show();
		}else if(!txtnewpassword.getText().toString().equals(txtconfirmpassword.getText().toString())){
			Toast.makeText(getApplicationContext(), "Passwords do not match", Toast.LENGTH_SHORT).show();
		}else if(!isNetworkAvailable()){
			Toast.makeText(getApplicationContext(), "Check your Internet Connection", Toast.LENGTH_SHORT).show();
		}else{
			valid=true;
		}
		return valid;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.splash, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		returnPage();
		// Every menu item leaves the screen, not just the up button.
		return false;
	}

	@Override
	public void onBackPressed() {
		returnPage();
	}

	private void returnPage() {
		Intent mainIntent;
		// Putting the constant first keeps a missing (null) extra from throwing; that case goes to
		// MainPageActivity.
		if("DistributorPage".equals(getIntent().getStringExtra("parent"))){
			mainIntent = new Intent(ChangePasswordActivity.this,DistributorMainPageActivity.class);
		}else{
			mainIntent = new Intent(ChangePasswordActivity.this,MainPageActivity.class);
		}
		startActivity(mainIntent);
		finish();
	}

	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo gives null when no network is active, and that counts as offline.
		return networkInfo != null && networkInfo.isConnected();
	}

	private class AsyncCallWS extends AsyncTask<String, Void, Void> {
		ProgressDialog pd=null;

		@Override
		protected void onPreExecute() {
			pd=new ProgressDialog(ChangePasswordActivity.this);
			pd.setTitle("Please wait");
			pd.setMessage("Sending your Information..");
			pd.show();
		}

		@Override
		protected Void doInBackground(String... params) {
			prefs=getSharedPreferences("Account", Context.MODE_PRIVATE);
			// Sends the username saved at login with the typed passwords. A missing username is
			// sent as the empty default.
			aResponse=ChangePassword.invokeTestLogin(prefs.getString("Username", ""), txtoldpassword.getText().toString(), txtnewpassword.getText().toString(), "ChangePassword");
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try
			{
				pd.dismiss();
				String jsonresponse="{Output:}";
				// The first eight characters keep "{Output:", and the closing brace is appended. A
				// reply of [{"Result":"SUCCESS"}] becomes {Output:[{"Result":"SUCCESS"}]}, which
				// org.json accepts despite the unquoted key.
				jsonresponse=jsonresponse.substring(0,8)+aResponse+"}";
				jsonResponse=new JSONObject(jsonresponse);
				// Only the first array element is read. A missing Result yields an empty string,
				// which matches no branch, so only the dialog closes. A non-array reply such as
				// "Error occured" throws JSONException.
				String Result=jsonResponse.getJSONArray("Output").getJSONObject(0).optString("Result").toString();
				if(Result.equalsIgnoreCase("SUCCESS"))
				{
					SharedPreferences.Editor prefsEditor=prefs.edit();
					prefsEditor.putString("Password", txtnewpassword.getText().toString());
					// commit writes synchronously, so the new password is stored before returnPage
					// opens the next screen.
					prefsEditor.commit();
					Toast.makeText(getApplicationContext(), "Password Changed Successfully", Toast.LENGTH_LONG).show();
					// returnPage finishes this screen. The two checks below still run, but they
					// cannot match once Result is SUCCESS.
					returnPage();
				}
				if(Result.equalsIgnoreCase("INVALID USER DETAILS"))
				{
					Toast.makeText(getApplicationContext(), "Invalid User Details", Toast.LENGTH_LONG).show();
				}
				if(Result.equalsIgnoreCase("FAILED"))
				{
					Toast.makeText(getApplicationContext(), "Password Change Failed", Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), Constants.SERVER_PROBLEM, Toast.LENGTH_LONG).show();
			}
		}
	}
}
