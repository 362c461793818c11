/*
 * Shows the prepaid operators as a grid and opens the recharge screen for the tapped one, then
 * closes itself. A tap stores "1" as the KioskutilityID in the "Account" preferences and passes an
 * image resource name and the operator name as extras. Back and any menu item return to the main
 * page.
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

public class SMSPrepaidRechargeGridViewActivity extends Activity {
	
	String[] PrepaidOperators;
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		setContentView(R.layout.prepaidrechargelist);
		ActionBar ab = getActionBar();
		ab.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#01A9DB")));
		
			// Grid positions index this array directly, so its order must line up with the
			// adapter's items.
			PrepaidOperators=getResources().getStringArray(R.array.PrepaidOperators);
			 GridView gridview = (GridView) findViewById(R.id.prepaidgridview);
		    gridview.setAdapter(new PrepaidRechargeImageAdapter(this));
		    gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		        	SharedPreferences pref = getSharedPreferences("Account", MODE_PRIVATE); 
					SharedPreferences.Editor prefsEditor = pref.edit();
					// Overwrites any ID stored earlier; the recharge screen reads this value, and
					// "1" keeps its default number hint.
					prefsEditor.putString("KioskutilityID", "1");
					prefsEditor.commit();
					Intent n=new Intent(SMSPrepaidRechargeGridViewActivity.this,SMSPrepaidRechargeActivity.class);
					// Position 0 gives "op1" and position 4 gives "op5"; the recharge screen looks
					// this up as a drawable name.
					n.putExtra("imageid","op"+ (position + 1));
					n.putExtra("operatorname",PrepaidOperators[position]);
					startActivityForResult(n, 5);
					finish();
		            
		        }
		    });
	}
	public void onBackPressed() {
		Intent i=new Intent(SMSPrepaidRechargeGridViewActivity.this,SMSMainPageActivity.class);
		startActivity(i);
		finish();
	    return;
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.splash, menu);
		return true;
	}
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent i=new Intent(SMSPrepaidRechargeGridViewActivity.this,SMSMainPageActivity.class);
		startActivity(i);
		finish();
		return false;
	}
}
