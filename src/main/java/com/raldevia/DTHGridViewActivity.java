/*
 * Shows DTH operators in a grid and starts a recharge for the tapped one. The click saves utility
 * id "2" under KioskutilityID in the "Account" preferences. It then opens PrepaidRechargeActivity
 * with an image id and the operator name from the DTHOperators string array, and closes this
 * screen. Back and any menu item return to MainPageActivity.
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

public class DTHGridViewActivity extends Activity {

	String[] DTHOperators;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dthrechargelist);
		ActionBar mbar = getActionBar();
	     mbar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#01A9DB")));
		// Must hold at least as many names as DTHImageAdapter shows tiles, because the click reads
		// this array by grid position.
		DTHOperators = getResources().getStringArray(R.array.DTHOperators);
		GridView gridview = (GridView) findViewById(R.id.dthgridview);
		gridview.setAdapter(new DTHImageAdapter(this));

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				DTHGridViewActivity.this.getApplicationContext();
				SharedPreferences prefs = DTHGridViewActivity.this.getSharedPreferences("Account", MODE_PRIVATE);
				SharedPreferences.Editor prefsEditor = prefs.edit();
				// commit writes synchronously, so the id is stored before the recharge screen
				// starts.
				prefsEditor.putString("KioskutilityID","2");
				prefsEditor.commit();
				
				Intent i = new Intent(DTHGridViewActivity.this, PrepaidRechargeActivity.class);
				// Positions are zero-based and ids one-based: the first tile, position 0, sends
				// "dth1".
				i.putExtra("imageid", "dth" + (position + 1));
				i.putExtra("operatorname", DTHOperators[position]);

				startActivityForResult(i, 5);
				// Finishing right after the launch removes this grid from the back stack.
				finish();
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		// Always goes to MainPageActivity, without checking the role flags.
		Intent i = new Intent(DTHGridViewActivity.this, MainPageActivity.class);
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
		Intent i = new Intent(DTHGridViewActivity.this, MainPageActivity.class);
		startActivity(i);
		finish();
		return false;
	}

}
