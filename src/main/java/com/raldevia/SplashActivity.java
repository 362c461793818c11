/*
 * Shows a full-screen splash for three seconds, then picks the next screen from saved account
 * state. On the first launch it also clears the Account preferences.
 */
package com.raldevia;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

public class SplashActivity extends Activity {
	/**
	 * Delay in milliseconds before leaving the splash.
	 */
	private final int SPLASH_DISPLAY_LENGTH = 3000;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	String RetailerName;

	/**
	 * Back is ignored so the delayed navigation always runs.
	 */
	@Override
	public void onBackPressed() {
		// do nothing
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, which is why these calls come
		// before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		prefs =  this.getSharedPreferences("Account",
				this.MODE_PRIVATE);	
			
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {

				
				//Clear saved account data on first run..
				SharedPreferences pref = getApplicationContext().getSharedPreferences("IsNew", MODE_PRIVATE);
				// The flag reads false when absent, so only the first run records it and wipes all
				// Account data, forcing a fresh login.
				if(!pref.getBoolean("isNew", false)){
					
					SharedPreferences.Editor prefEdit = pref.edit();
					prefEdit.putBoolean("isNew", true);
					prefEdit.commit();
					
					
					SharedPreferences.Editor prefsEditor = prefs.edit();
					prefsEditor.clear();
					prefsEditor.commit();
					
				}
				
				RetailerName = prefs.getString("RetailerName", "");
				Intent mainIntent = null;
			if (!RetailerName.equals("") && !RetailerName.equals(null)) {
				if (prefs.getBoolean("isDistributor", false)) {
					
					mainIntent = new Intent(SplashActivity.this,
							DistributorMainPageActivity.class);
				}

				// Checked after the distributor flag, so when both flags are true the retailer
				// main page wins.
				if (prefs.getBoolean("isRetailer", false)) {
					mainIntent = new Intent(SplashActivity.this,
							MainPageActivity.class);
				}
				
			}
			else {
				
				 mainIntent = new Intent(SplashActivity.this,
						LoginModeActivity.class);
			}
				SplashActivity.this.startActivity(mainIntent);
				SplashActivity.this.finish();
			}

		}, SPLASH_DISPLAY_LENGTH);

	}
}
