/*
 * Once open and online, fetches contact details through GetApproveFunds, using "GetContactDetails"
 * and the stored credentials. It then fills four text views from the first element of the reply
 * array. The reply is wrapped as {Output:...} before parsing, as in the other screens. Back and
 * menu items return to the distributor or main page depending on the "parent" extra, which
 * MainPageActivity sets to "MainPage".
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
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONObject;

public class GetContactDetailsActivity extends Activity {

	JSONObject jsonResponse;
	String aResponse;
	TextView txtcontactname,txtcontactphone,txtcontactemail,txtcontactaddress;
	SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contactdetails);

		ActionBar bar=getActionBar();
		bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#01A9DB")));

		txtcontactname=(TextView)findViewById(R.id.txtcontactname);
		txtcontactphone=(TextView)findViewById(R.id.txtcontactphone);
		txtcontactemail=(TextView)findViewById(R.id.txtcontactemail);
		txtcontactaddress=(TextView)findViewById(R.id.txtcontactaddress);

		// When offline nothing is fetched, and the views keep the text from the layout.
		if(validate()){
			AsyncCallWS task = new AsyncCallWS();
			task.execute();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.splash, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		returnPage();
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
			mainIntent = new Intent(GetContactDetailsActivity.this,DistributorMainPageActivity.class);
		}else{
			mainIntent = new Intent(GetContactDetailsActivity.this,MainPageActivity.class);
		}
		startActivity(mainIntent);
		finish();
	}

	private boolean validate(){
		if(!isNetworkAvailable()){
			Toast.makeText(getApplicationContext(), "Check your Internet Connection.", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	public boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	private class AsyncCallWS extends AsyncTask<String, Void, Void> {
		ProgressDialog pd = null;

		@Override
		protected void onPreExecute() {
			pd = new ProgressDialog(GetContactDetailsActivity.this);
			pd.setTitle("Please wait");
			pd.setMessage("Collecting Information..");
			pd.show();
		}

		@Override
		protected Void doInBackground(String... params) {
			prefs = getSharedPreferences("Account", Context.MODE_PRIVATE);
			// Missing stored credentials are sent as empty strings.
			aResponse = GetApproveFunds.invokeTestLogin(prefs.getString("Username", ""),prefs.getString("Password", ""),"GetContactDetails");
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try{
				pd.dismiss();
				String output="{Output:}";
				// Keeps "{Output:" and appends "}", so the reply array becomes the value of
				// Output.
				output=output.substring(0,8)+aResponse+"}";
				jsonResponse = new JSONObject(output);
				// Only element 0 is used. An empty array makes getJSONObject throw, and a missing
				// or non-array Output gives null and then a NullPointerException; both are caught
				// below. Missing keys show as empty text.
				JSONObject jsonChildNode = jsonResponse.optJSONArray("Output").getJSONObject(0);
				txtcontactname.setText(jsonChildNode.optString("Name"));
				txtcontactphone.setText(jsonChildNode.optString("Phone"));
				txtcontactemail.setText(jsonChildNode.optString("Email"));
				txtcontactaddress.setText(jsonChildNode.optString("Address"));
			}
			catch (Exception e){
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), Constants.SERVER_PROBLEM, Toast.LENGTH_LONG).show();
			}
		}
	}
}
