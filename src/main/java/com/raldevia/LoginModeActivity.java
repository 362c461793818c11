/*
 * Lets the user choose how to continue: the internet button opens LoginActivity and the SMS button
 * opens SMSMainPageActivity. Each button finishes this screen so it is left off the back stack.
 */
package com.raldevia;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class LoginModeActivity extends Activity{

	Button btninternetmode,btnsmsmode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.mode);
		
		
		ActionBar bar = getActionBar();
		
		bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#01A9DB")));
		
		// Pressing back in LoginActivity starts this activity again, which is how the user returns
		// to this choice.
		btninternetmode = (Button) findViewById(R.id.btninternetmode);
		btninternetmode.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginModeActivity.this,LoginActivity.class);	
				startActivity(intent);
				finish();
				
			}
		});
		
		btnsmsmode = (Button) findViewById(R.id.btnsmsmode);
		btnsmsmode.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginModeActivity.this,SMSMainPageActivity.class);	
				startActivity(intent);
				finish();
				
			}
		});
		
	}
}
