/*
 * Collects a phone, account or data card number and an amount for the operator chosen on the
 * previous screen. It then sends the recharge request as a text message to the SMS center number
 * saved in the "smsCenter" preferences. The operator name and the image resource name arrive as
 * intent extras, and the "KioskutilityID" value in the "Account" preferences picks the number
 * field's hint. An operator name containing "LANDLINE" turns on the area code field, which
 * validation then requires and which is put in front of the number in the message. Every result
 * dialog closes this screen, and back or any menu item returns to the main page.
 */
package com.raldevia;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONObject;

public class SMSPrepaidRechargeActivity extends Activity {
	JSONObject jsonchildnode,jsonResponse;
	EditText edtmobileno,edtareacode,edtamount;
	Button btninstantrecharge;
	ImageView operatorimage;
	TextView txtoperatorname;
	String imageid,operatorname,aResponse;

	/**
	 * islandline becomes true in onCreate when the operator name contains "LANDLINE"; validate()
	 * and the click handler read it to require the area code and put it in front of the number.
	 */
	boolean islandline,isdth,isdatacard;
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		setContentView(R.layout.prepaidrecharge);
		ActionBar ab = getActionBar();
		ab.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#01A9DB")));
		
		islandline=false;isdth=false;isdatacard=false;
		edtmobileno=(EditText)findViewById(R.id.edtmobileno);
		edtamount=(EditText)findViewById(R.id.edtamount);
		SharedPreferences pref = getSharedPreferences("Account", MODE_PRIVATE);
		// The empty default means a missing ID matches none of the checks, so the layout's own
		// hint stays.
		if(pref.getString("KioskutilityID", "").equals("2")){
			edtmobileno.setHint("Account No*");
		}
		if(pref.getString("KioskutilityID", "").equals("9")){
			edtmobileno.setHint("Data Card No*");
		}
		
		Bundle extras = getIntent().getExtras();
		// Everything from here to the end of onCreate, including the button listener, runs only
		// when the launching intent carries extras.
		if (extras != null){
			imageid= extras.getString("imageid");
			operatorname=  extras.getString("operatorname");
		
		operatorimage=(ImageView)findViewById(R.id.operatorimage);
		// imageid is a drawable resource name such as "op1"; getIdentifier looks it up by name and
		// returns 0 when no drawable has that name.
		operatorimage.setImageResource(getResources().getIdentifier(imageid, "drawable", getPackageName()));

		txtoperatorname=(TextView)findViewById(R.id.txtoperatorname);
		txtoperatorname.setText("\n"+operatorname);

		edtareacode=(EditText)findViewById(R.id.edtareacode);
		edtareacode.setVisibility(View.GONE); //Hide
		if(operatorname.contains("LANDLINE")){
			islandline=true;
			edtareacode.setVisibility(View.VISIBLE); //Show
			edtmobileno.setHint("Landline No*");
		}
		btninstantrecharge=(Button)findViewById(R.id.btninstantrecharge);
		btninstantrecharge.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			if(validate()){
				String mobileno=null,phoneNo = null;
				SharedPreferences pref = getSharedPreferences("Account", MODE_PRIVATE);
				SharedPreferences pref1 = getSharedPreferences("smsCenter", MODE_PRIVATE);
				if(pref.getString("KioskutilityID", "").equals("4")){
					mobileno="mobileno=";
				}
				if(pref.getString("KioskutilityID", "").equals("1")){
					mobileno="mobileno=";
				}
				if(pref.getString("KioskutilityID", "").equals("9")){
					mobileno="DataCard=";
				}
				if(pref.getString("KioskutilityID", "").equals("2")){
					mobileno="AccountNo=";
				}
				String message="";
				// An empty stored SMS center leaves nowhere to send to, so the user is told to set
				// it and no message is built.
				if(pref1.getString("smsCenterCode", "").equals("")){
					AlertDialog alertdialog=getAlertDialog("No SMS Center","SMS Center not enter. Go back to previous menu and enter SMS Center Number.");
					alertdialog.show();
				}else{
				// The stored code is the SMS destination; in the message below, a landline's area
				// code and number join with no space, so "080" and "2345678" give "0802345678".
				phoneNo =pref1.getString("smsCenterCode", "");
				// Fields are separated by single spaces, e.g. "Pho 9876543210 <operator code>
				// 100".
				if(!islandline)		
				message = "Pho "+edtmobileno.getText().toString()+" "+ Utils.getOperatorCode(operatorname) + " "+edtamount.getText().toString();
				// Landline numbers are prefixed with the area code
				if(islandline)		
					message = "Pho "+ edtareacode.getText().toString()+edtmobileno.getText().toString()+" "+ Utils.getOperatorCode(operatorname) + " "+edtamount.getText().toString();
							
				try {
	                SmsManager smsManager = SmsManager.getDefault();
	                // No sent or delivery intents are passed, so the success dialog only means
	                // this call returned without throwing, not that the message arrived.
	                smsManager.sendTextMessage(phoneNo, null, message, null, null);
					AlertDialog alertdialog=getAlertDialog("Sent", "Recharge Request Sent Successfully !!");
					alertdialog.show();
	            } catch (Exception e) {
					// Any exception from the send call shows this failure dialog, and dismissing
					// it closes the screen.
					AlertDialog alertdialog=getAlertDialog("Failed", "Request Failed ! Please Try again Later...");
					alertdialog.show();
	            	e.printStackTrace();
	            }
			}
			}
			}

			// Checks the area code (landlines only), then the number, then the amount, and toasts
			// only the first empty one. Returns true only when none is empty; whitespace counts as
			// filled.
			private boolean validate() {
				boolean flag=false;
				if(islandline && edtareacode.getText().toString().equals("")){
					Toast.makeText(getApplicationContext(), "Enter Area Code", Toast.LENGTH_LONG).show();
				}
				else if(edtmobileno.getText().toString().equals("")){
					Toast.makeText(getApplicationContext(), "Enter Mobile Number", Toast.LENGTH_LONG).show();
				}
				else if(edtamount.getText().toString().equals("")){
					Toast.makeText(getApplicationContext(), "Enter Recharge Amount", Toast.LENGTH_LONG).show();
				}
				else{
					flag=true;
				}
				return flag;
			}
		});
	}}
	/**
	 * Back starts the main page and finishes this screen instead of using the default back
	 * behavior.
	 */
	public void onBackPressed() {
		Intent i=new Intent(SMSPrepaidRechargeActivity.this,SMSMainPageActivity.class);
		startActivity(i);
		finish();
	    return;
	}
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
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.splash, menu);
		return true;
	}
	/**
	 * Whichever menu item is chosen, this returns to the main page and closes this screen;
	 * returning false lets normal menu handling continue.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent i=new Intent(SMSPrepaidRechargeActivity.this,SMSMainPageActivity.class);
		startActivity(i);
		finish();
		return false;
	}
	/**
	 * Builds the result dialog but does not show it. Any dismissal finishes this activity, and the
	 * OK button also opens the main page first.
	 */
	private AlertDialog getAlertDialog(String title, String msg) {
		AlertDialog alertDialog = new AlertDialog.Builder(SMSPrepaidRechargeActivity.this).create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(msg);
		alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
				SMSPrepaidRechargeActivity.this.finish();
			}
		});

		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent i=new Intent(SMSPrepaidRechargeActivity.this,SMSMainPageActivity.class);
				startActivity(i);
				finish();
			}
		});
		return alertDialog;
	}
}
