/*
 * Shows the SMS-mode menu as a simple list and routes each choice by its label. Four labels open
 * an operator grid screen and close this one, while SMS Center opens an editor for a saved number.
 * The list adapter and the click handler both use smsmaincategoryname, so a list position is
 * always a valid index into it. Back and every menu item go to LoginModeActivity.
 */
package com.raldevia;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

public class SMSMainPageActivity extends Activity implements AdapterView.OnItemClickListener {

	/**
	 * The labels double as routing keys. onItemClick compares these exact strings, so renaming one
	 * here without changing the matching check leaves that row doing nothing.
	 */
	String[] smsmaincategoryname = {"Mobile Recharge", "Postpaid", "DTH", "Data Card", "SMS Center"};
	ListView mylistview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.smsmainpage);
		ActionBar actionBar = getActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#01A9DB")));

		mylistview = (ListView) findViewById(R.id.smslist);
		mylistview.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, smsmaincategoryname));
		mylistview.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String categoryname = smsmaincategoryname[position];
		if(categoryname.equals("Mobile Recharge")){
			Intent i = new Intent(SMSMainPageActivity.this,SMSPrepaidRechargeGridViewActivity.class);
			startActivity(i);
			finish();
		}
		if(categoryname.equals("Postpaid")){
			Intent i = new Intent(SMSMainPageActivity.this,SMSPostpaidGridViewActivity.class);
			startActivity(i);
			finish();
		}
		if(categoryname.equals("DTH")){
			Intent i = new Intent(SMSMainPageActivity.this,SMSDTHGridViewActivity.class);
			startActivity(i);
			finish();
		}
		if(categoryname.equals("Data Card")){
			Intent i = new Intent(SMSMainPageActivity.this,SMSDataCardGridViewActivity.class);
			startActivity(i);
			finish();
		}
		if(categoryname.equals("SMS Center")){
			// The number is kept in the "smsCenter" preferences under smsCenterCode. The field
			// starts with the saved value, or empty if none has been saved yet.
			final SharedPreferences pref = getSharedPreferences("smsCenter", MODE_PRIVATE);
			final EditText edtsmscenter = new EditText(this);
			edtsmscenter.setHint("SMS Center Number");
			edtsmscenter.setInputType(InputType.TYPE_CLASS_PHONE);
			edtsmscenter.setText(pref.getString("smsCenterCode", ""));
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setTitle("SMS Center");
			alertDialog.setView(edtsmscenter);
			// Save stores the current text as it is, even when empty, and commit writes it before
			// the toast appears.
			alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Save", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					SharedPreferences.Editor prefsEditor = pref.edit();
					prefsEditor.putString("smsCenterCode", edtsmscenter.getText().toString());
					prefsEditor.commit();
					Toast.makeText(getApplicationContext(), "SMS Center Saved", Toast.LENGTH_SHORT).show();
				}
			});
			// Cancel only closes the dialog; the stored number stays as it was.
			alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			alertDialog.show();
		}
	}

	@Override
	public void onBackPressed() {
		// Back leaves SMS mode for LoginModeActivity instead of simply closing this screen.
		Intent i=new Intent(SMSMainPageActivity.this,LoginModeActivity.class);
		startActivity(i);
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.splash, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent i=new Intent(SMSMainPageActivity.this,LoginModeActivity.class);
		startActivity(i);
		finish();
		return false;
	}
}
