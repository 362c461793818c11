/*
 * Shows data-card operators in a grid filled by DataCardImageAdapter. A tap stores a fixed
 * KioskutilityID in the "Account" preferences, then opens SMSPrepaidRechargeActivity with an image
 * id and the operator name and closes this screen. The name is taken from a string array at the
 * tapped position, so the array must be at least as long as the adapter and in the same order.
 * Back and every menu item lead to SMSMainPageActivity.
 */
package com.raldevia;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

public class SMSDataCardGridViewActivity extends Activity {

	String[] DataCardOperators;
	
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.datacardlist);
		ActionBar actionbar=getActionBar();
		actionbar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#01A9DB")));
		
		DataCardOperators=getResources().getStringArray(R.array.DataCardOperators);
	        GridView gridview = (GridView) findViewById(R.id.datagridview);
	        gridview.setAdapter(new DataCardImageAdapter(this));

	        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	            public void onItemClick(AdapterView<?> parent, View v,int position, long id) {
	            	SharedPreferences preferences = SMSDataCardGridViewActivity.this.getSharedPreferences("Account",MODE_PRIVATE);
					SharedPreferences.Editor prefsEditor = preferences.edit();
					// Stored with commit(), which finishes writing before the recharge screen is
					// started.
					prefsEditor.putString("KioskutilityID","9");
					prefsEditor.commit();
					
	            	Intent intent=new Intent(SMSDataCardGridViewActivity.this,SMSPrepaidRechargeActivity.class);
	            	// Zero-based position plus one, so the first tile sends "dc1" and the fourth
	            	// "dc4".
	            	intent.putExtra("imageid", "dc"+(position+1));
	            	// An adapter with more items than the array throws
	            	// ArrayIndexOutOfBoundsException here.
	            	intent.putExtra("operatorname", DataCardOperators[position]);
			  		startActivityForResult(intent, 5);
			  		finish();
	             }
	        });
			
		}
	
	@Override
	public void onBackPressed() {
			Intent in=new Intent(SMSDataCardGridViewActivity.this,SMSMainPageActivity.class);
			startActivity(in);
		     finish();
	
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.splash, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent in=new Intent(SMSDataCardGridViewActivity.this,SMSMainPageActivity.class);
		startActivity(in);
	     finish();
		return false;
	}

}
