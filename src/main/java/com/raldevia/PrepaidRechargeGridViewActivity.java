/*
 * Shows the prepaid operators in a grid and hands the chosen one to PrepaidRechargeActivity. A tap
 * stores KioskutilityID as "1" in the "Account" preferences, passes the drawable name and operator
 * name for that position as extras, and closes this screen. Back and any menu item return to the
 * main page.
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

public class PrepaidRechargeGridViewActivity extends Activity
{

String PrepaidOperators[];
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prepaidrechargelist);
		ActionBar bar=getActionBar();

	bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#01A9DB")));
	        // Loaded once so the click handler can map a grid position to the operator name at the
	        // same index of this array.
	        PrepaidOperators=getResources().getStringArray(R.array.PrepaidOperators);
	
	GridView gridview = (GridView) findViewById(R.id.prepaidgridview);

	gridview.setAdapter(new PrepaidRechargeImageAdapter(this));

	
	    gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() 
	    {
                @Override
                public void onItemClick(AdapterView<?> parent, View v,
                                int position, long id) 
                {
                
                              SharedPreferences prefs = PrepaidRechargeGridViewActivity.this.getApplicationContext().getSharedPreferences("Account", MODE_PRIVATE);
                              SharedPreferences.Editor prefsEditor = prefs.edit();
                              prefsEditor.putString("KioskutilityID","1");
                              prefsEditor.commit();
                              
                              Intent in = new Intent(PrepaidRechargeGridViewActivity.this, PrepaidRechargeActivity.class);
                
                // Positions are zero-based while drawable names start at op1, so position 0 sends
                // "op1" and PrepaidOperators[0]. The recharge screen resolves the name with
                // getIdentifier.
                in.putExtra("imageid","op"+(position+1));
                in.putExtra("operatorname",PrepaidOperators[position]);
                startActivityForResult(in,5);
                // This screen finishes right after launching the recharge screen, so back from
                // there goes to the main page rather than here.
                PrepaidRechargeGridViewActivity.this.finish();
                              
                }

        });
	
	}

	

	  @Override
      public void onBackPressed() 

	  {
      	Intent in =  new Intent(PrepaidRechargeGridViewActivity.this,MainPageActivity.class);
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
		Intent in=new Intent(PrepaidRechargeGridViewActivity.this, MainPageActivity.class);
		startActivity(in);
		finish();
		
		return false;
	}

}
