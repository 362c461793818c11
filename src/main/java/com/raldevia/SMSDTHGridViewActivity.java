/*
 * Shows DTH operators in a grid filled by DTHImageAdapter. When one is tapped, it stores a fixed
 * KioskutilityID in the "Account" preferences, opens SMSPrepaidRechargeActivity for that operator
 * and closes itself. Operator names come from a string array indexed by grid position, so the
 * array and adapter must list operators in the same order. Back and any menu item go to
 * SMSMainPageActivity.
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

public class SMSDTHGridViewActivity extends Activity {

	String[] DTHOperators;
	
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.dthrechargelist);
		ActionBar actionbar=getActionBar();
		actionbar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#01A9DB")));
		
		 DTHOperators=getResources().getStringArray(R.array.DTHOperators);
	        GridView gridview = (GridView) findViewById(R.id.dthgridview);
	        gridview.setAdapter(new DTHImageAdapter(this));

	        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	            public void onItemClick(AdapterView<?> parent, View v,int position, long id) {
	            	SharedPreferences preferences = SMSDTHGridViewActivity.this.getSharedPreferences("Account",MODE_PRIVATE);
					SharedPreferences.Editor prefsEditor = preferences.edit();
					// commit() writes synchronously, so the next screen already sees "2" when it
					// reads this key.
					prefsEditor.putString("KioskutilityID","2");
					prefsEditor.commit();
	            	
	            	Intent intent=new Intent(SMSDTHGridViewActivity.this,SMSPrepaidRechargeActivity.class);
	            	// Positions are zero-based, so the first tile sends "dth1" and the third sends
	            	// "dth3".
	            	intent.putExtra("imageid", "dth"+(position+1));
	            	// A position past the end of the array throws ArrayIndexOutOfBoundsException.
	            	intent.putExtra("operatorname",DTHOperators[position]);
			  		startActivityForResult(intent, 5);
			  		finish();
	             }
	        });
			
		}
	
	@Override
	public void onBackPressed() {
			Intent in=new Intent(SMSDTHGridViewActivity.this,SMSMainPageActivity.class);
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
		Intent in=new Intent(SMSDTHGridViewActivity.this,SMSMainPageActivity.class);
		startActivity(in);
	     finish();
		return false;
	}

}
