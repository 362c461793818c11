/*
 * Home menu screen. It builds category rows from two parallel resource arrays and shows them with
 * CustomAdapter beside the retailer name, balance and client id saved in the "Account"
 * preferences. Tapping a row starts the matching screen. Every navigation finishes this activity
 * and back does nothing, so a row is the only way out. On start it also reads two flags from
 * "appData"; when the app is registered but its status flag is off, it shows an alert and closes
 * shortly after.
 */
package com.raldevia;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class MainPageActivity extends Activity implements AdapterView.OnItemClickListener {
	String[] maincategoryname;
	TypedArray maincategorypics;
	List<RowItem> rowItems;
	ListView mylistview;
	TextView txtbalance,txtretailername;
	SharedPreferences prefs;
	SharedPreferences.Editor prefseditor;
	TextView txtclientid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences runningStatus = getSharedPreferences("appData",MODE_PRIVATE);
		// Both flags default to false, so an install without isRegistered set never reaches the
		// alert.
		Boolean applicationStatus = runningStatus.getBoolean("appStatus", false);
		Boolean isRegistered = runningStatus.getBoolean("isRegistered", false);
		if(!applicationStatus && isRegistered){
			// The dialog's dismiss listener also calls finish, so closing it by hand ends the
			// screen before the timer does.
			final AlertDialog alertdialog = getAlertDialog("Attention", "Unfortunately "+getResources().getString(R.string.app_name)+" has stopped working.");
			alertdialog.show();
			// Finishes after 2000 ms. onCreate keeps going and builds the screen meanwhile, since
			// nothing returns here.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					finish();
				}
			}, 2000);
		}
		setContentView(R.layout.distributormainpage);
		ActionBar actionBar = getActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#01A9DB")));

		txtretailername = (TextView) findViewById(R.id.txtretailername);
		txtclientid=(TextView) findViewById(R.id.txtclientid);
		txtbalance = (TextView) findViewById(R.id.txtbalance);

		// This local prefs hides the field of the same name; only the Logout branch assigns the
		// field. A missing value is concatenated as the text "null", so an unsaved balance shows
		// "Rs. null".
		SharedPreferences prefs=this.getSharedPreferences("Account", MODE_PRIVATE);
		txtretailername.setText(prefs.getString("RetailerName", null));
		txtbalance.setText("Rs. "+prefs.getString("Balance", null));
		txtclientid.setText("ID: "+prefs.getString("ClientID", null)+"  ");

		rowItems = new ArrayList<RowItem>();
		maincategoryname = getResources().getStringArray(R.array.maincategoryname);
		maincategorypics = getResources().obtainTypedArray(R.array.maincategorypics);

		for (int i = 0; i < maincategoryname.length; i++) {
			// Names and pictures are paired by index. getResourceId returns the -1 default when
			// that slot holds no resource.
			RowItem item = new RowItem(maincategoryname[i], maincategorypics.getResourceId(i, -1));
			rowItems.add(item);
		}

		mylistview = (ListView) findViewById(R.id.list);
		CustomAdapter customadapter = new CustomAdapter(this, rowItems);
		mylistview.setAdapter(customadapter);
		// Recycled only after every resource id has been copied into a RowItem; it must not be
		// read after this point.
		maincategorypics.recycle();

		mylistview.setOnItemClickListener(this);
	}

	/**
	 * Left empty so back cannot leave the home screen.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Each branch compares the exact label text from R.array.maincategoryname, so renaming an
		// entry there disables its branch. A label that matches no branch does nothing.
		String categoryname = rowItems.get(position).getGallerycategoryname();
		if(categoryname.equals("Mobile Recharge")){
			Intent i = new Intent(MainPageActivity.this,PrepaidRechargeGridViewActivity.class);
			startActivity(i);
			finish();
		}
		if(categoryname.equals("Postpaid")){
			Intent i = new Intent(MainPageActivity.this,PostpaidGridViewActivity.class);
			startActivity(i);
			finish();
		}
		if(categoryname.equals("DTH")){
			Intent i = new Intent(MainPageActivity.this,DTHGridViewActivity.class);
			startActivity(i);
			finish();
		}
		if(categoryname.equals("Data Card")){
			Intent i = new Intent(MainPageActivity.this,DataCardGridViewActivity.class);
			startActivity(i);
			finish();
		}
		if(categoryname.equals("Electricity Bill")){
			Intent i = new Intent(MainPageActivity.this,ElectricityBillGridViewActivity.class);
			startActivity(i);
			finish();
		}
		if(categoryname.equals("Money Transfer")){
			Intent i = new Intent(MainPageActivity.this,MoneyTransferOptionPageActivity.class);
			startActivity(i);
			finish();
		}
		if(categoryname.equals("Transaction History")){
			Intent i = new Intent(MainPageActivity.this,TransactionHistoryActivity.class);
			startActivity(i);
			finish();
		}
		if(categoryname.equals("Bank Details")){
			Intent i = new Intent(MainPageActivity.this,BankDetailsActivity.class);
			startActivity(i);
			finish();
		}
		if(categoryname.equals("Request Balance")){
			Intent i = new Intent(MainPageActivity.this,RequestBalanceActivity.class);
			startActivity(i);
			finish();
		}
		if(categoryname.equals("Commision History")){
			Intent i = new Intent(MainPageActivity.this,CommissionHistoryActivity.class);
			startActivity(i);
			finish();
		}
		if(categoryname.equals("Contact Us")){
			Intent i = new Intent(MainPageActivity.this,GetContactDetailsActivity.class);
			i.putExtra("parent", "MainPage");
			// Contact Us and Change Password pass "MainPage" as the parent, so those screens
			// return here.
			startActivityForResult(i, 5);
			finish();
		}
		if(categoryname.equals("Change Password")){
			Intent i = new Intent(MainPageActivity.this,ChangePasswordActivity.class);
			i.putExtra("parent", "MainPage");
			startActivityForResult(i, 5);
			finish();
		}
		if(categoryname.equals("Logout")){
			// clear removes every key in "Account", including the credentials, balance and names
			// read in onCreate, before the login mode screen opens.
			prefs=this.getSharedPreferences("Account", MODE_PRIVATE);
			prefseditor=prefs.edit();
			prefseditor.clear();
			prefseditor.commit();
			Intent i=new Intent(MainPageActivity.this,LoginModeActivity.class);
			startActivity(i);
			finish();
		}
	}
	/**
	 * Builds the dialog without showing it; the caller shows it. Any dismissal finishes this
	 * activity.
	 */
	private AlertDialog getAlertDialog(String Title,String Message) {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle(Title);
		alertDialog.setMessage(Message);
		alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				finish();
			}
		});
		return alertDialog;
	}
}
