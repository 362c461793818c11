/*
 * Shows the postpaid operator grid and hands the chosen operator to PrepaidRechargeActivity.
 * onCreate loads the PostPaidOperators string array and fills the grid from PostpaidImageAdapter.
 * A tap stores KioskutilityID in the Account preferences, then passes an image id and the operator
 * name at the same position as extras. Back and any menu item go to MainPageActivity.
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

public class PostpaidGridViewActivity extends Activity {

	/**
	 * Indexed by grid position in the click handler, so it must have at least as many entries as
	 * the adapter shows.
	 */
	String[] PostPaidOperators;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.postpaidlist);

		// Get the action bar
		ActionBar actionBar = getActionBar();
		// Set the action bar background
		actionBar.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#01A9DB")));

		PostPaidOperators = getResources()
				.getStringArray(R.array.PostPaidOperators);

		GridView gridview = (GridView) findViewById(R.id.postgridview);
		gridview.setAdapter(new PostpaidImageAdapter(this));

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				SharedPreferences prefs = getSharedPreferences("Account",
						MODE_PRIVATE);
				SharedPreferences.Editor prefsEditor = prefs.edit();
				// commit writes synchronously, so the value is stored before
				// PrepaidRechargeActivity starts and reads it.
				prefsEditor.putString("KioskutilityID", "4");
				prefsEditor.commit();

				Intent mPrepaid = new Intent(PostpaidGridViewActivity.this,
						PrepaidRechargeActivity.class);
				// Positions count from 0, so the first cell sends po1 and the third sends po3.
				mPrepaid.putExtra("imageid", "po" + (position + 1));
				mPrepaid.putExtra("operatorname", PostPaidOperators[position]);
				startActivityForResult(mPrepaid, 5);
				// finish removes the grid from the back stack once the recharge screen has been
				// launched.
				finish();
			}
		});

	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent(PostpaidGridViewActivity.this,
				MainPageActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.splash, menu);
		return true;
	}

	/**
	 * Any menu item goes to MainPageActivity; returning false reports it as unhandled after
	 * navigation has started.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent = new Intent(PostpaidGridViewActivity.this,
				MainPageActivity.class);
		startActivity(intent);
		finish();
		return false;
	}
}
