/*
 * Drives a single prepaid recharge from form entry to result. onCreate shapes the form from the
 * operator extras and the stored KioskutilityID. The button listener validates input and opens a
 * confirmation dialog built from the same fields. Confirming starts AsyncCallWS, which sends the
 * request off the main thread and leaves the raw reply in aResponse. onPostExecute wraps that
 * reply into JSON, shows an outcome dialog or toast, and writes the returned balance back to the
 * "Account" preferences. The islandline flag set in onCreate is read later by validation and by
 * the request, so it must stay in step with the area code field's visibility.
 */
package com.raldevia;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrepaidRechargeActivity extends Activity
{
    /**
     * Raw reply text written by AsyncCallWS.doInBackground and parsed in onPostExecute, which
     * AsyncTask runs on the UI thread after the background step finishes.
     */
    String aResponse;
    JSONObject jsonResponse;
    JSONObject jsonchildnode;
    TextView txtoperatorname,txtareacode,txtamount,txtmobileno,txtaccountno,txtdialogoperatorname;
    ImageView operatorimage,dialogoperatorimage;
    EditText edtareacode,edtamount,edtmobileno,edtaccountno;
    Button btninstantrecharge;
    /**
     * Both are set only from the launching Intent's extras; imageid is a drawable resource name
     * looked up with getIdentifier in onCreate and again in the confirmation dialog.
     */
    String imageid,operatorname;

    /**
     * True when the operator name contains "LANDLINE". It makes the area code mandatory in
     * validation, and it is the only case in which the area code is sent.
     */
    boolean islandline;
    boolean isdth;
    boolean isdatacard;

    
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prepaidrecharge);
		ActionBar bar=getActionBar();

		bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#01A9DB")));
		
		islandline=false;
		isdth=false;
		isdatacard=false;
		
		
		edtmobileno=(EditText)findViewById(R.id.edtmobileno);
		edtamount=(EditText)findViewById(R.id.edtamount);
		edtaccountno=(EditText)findViewById(R.id.edtaccountno);
		
		// KioskutilityID is written by the screen that opens this one; the grid screen stores "1",
		// which leaves the default mobile number hint.
		SharedPreferences prefs = getSharedPreferences("Account", MODE_PRIVATE);
				
		if(prefs.getString("KioskutilityID","").equals("2"))
		{
			edtmobileno.setHint("Account No*");
		}
		
		if(prefs.getString("KioskutilityID","").equals("9"))
		{
			edtmobileno.setHint("Data Card No*");
		}
		
		Bundle extras=getIntent().getExtras();
		// Without extras, none of the views below are bound and the button gets no listener, so
		// the form shows but cannot be submitted.
		if(extras!=null)
		{
			imageid=extras.getString("imageid");
			operatorname=extras.getString("operatorname");
			operatorimage=(ImageView)findViewById(R.id.operatorimage);   
	        // getIdentifier returns 0 when no drawable has that name; for example, imageid "op1"
	        // needs a drawable named op1.
	        operatorimage.setImageResource(getResources().getIdentifier(imageid, "drawable",  
	                      this.getPackageName()));
	        txtoperatorname=(TextView)findViewById(R.id.txtoperatorname);
	        txtoperatorname.setText("\n"+operatorname);
	        
	        edtareacode=(EditText)findViewById(R.id.edtareacode);
	        // Hidden by default and shown only for landline operators, which also reveals the
	        // account number field.
	        edtareacode.setVisibility(View.GONE);
	        
	        // contains is case-sensitive, so only an upper-case "LANDLINE" in the operator name
	        // switches to landline mode. This branch overrides any hint set from KioskutilityID
	        // above.
	        if(operatorname.contains("LANDLINE"))
	        {
	        	islandline=true;
	        	edtareacode.setVisibility(View.VISIBLE);
	        	edtmobileno.setHint("Landline No*");
	        	edtaccountno.setVisibility(View.VISIBLE);
	        }
	        
	        
	        
	        btninstantrecharge=(Button)findViewById(R.id.btninstantrecharge);
	        
	        btninstantrecharge.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The confirmation dialog opens only after every check passes; the request
					// itself is sent from that dialog's Confirm button.
					if(validate())
					{
						createConfirmDialog();
					}
				}
				
				// Checks run in order and stop at the first failure, each showing one toast: area
				// code (landline only), number, amount, then connectivity last, so the network is
				// queried only once the fields are filled. Fields are tested only for empty text,
				// so whitespace or non-numeric values pass.
				private boolean validate()
				{
					boolean flag=false;
					
					if(islandline && edtareacode.getText().toString().equals(""))
					{
						Toast.makeText(getApplicationContext(), "Enter Area Code", Toast.LENGTH_LONG).show();
					}
					else if(edtmobileno.getText().toString().equals(""))
					{
						Toast.makeText(getApplicationContext(), "Enter Mobile Number", Toast.LENGTH_LONG).show();
					}
					else if(edtamount.getText().toString().equals(""))
					{
						Toast.makeText(getApplicationContext(), "Enter Recharge Amount", Toast.LENGTH_LONG).show();
					}
					
					else if(!isNetworkAvailable())
					{
						Toast.makeText(getApplicationContext(), "Check Your Internet Connection", Toast.LENGTH_LONG).show();
					}
					else
					{
						flag=true;
					}
					
					return flag;
				}
			});
		}
	}
	
	@Override
	public void onBackPressed() {
		Intent in =  new Intent(PrepaidRechargeActivity.this,MainPageActivity.class);
		startActivity(in);
        finish();
	
	}
	
	/**
	 * Returns false when there is no active network, because getActiveNetworkInfo returns null
	 * then; otherwise it reports whether that network is connected.
	 */
	public boolean isNetworkAvailable() 
	{
		ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = cm.getActiveNetworkInfo();
		
		if(mNetworkInfo != null) 
		{
			return mNetworkInfo.isConnected();
		}
		
		return false;
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.splash, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent in=new Intent(PrepaidRechargeActivity.this, MainPageActivity.class);
		startActivity(in);
		finish();
		
		return false;
	}
	/**
	 * Builds but does not show the outcome dialog. Any dismissal closes this activity, so the form
	 * is never returned to after a result; the OK button also opens the main page before
	 * finishing.
	 */
	private AlertDialog getAlertDialog(String title,String message)
    {
        AlertDialog alertDialog = new AlertDialog.Builder(PrepaidRechargeActivity.this).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setOnDismissListener(new android.content.DialogInterface.OnDismissListener()
        {
            
            @Override
            public void onDismiss(DialogInterface dialog) 
            {
                finish();
            }
        });
        alertDialog.setButton("OK",  new DialogInterface.OnClickListener() 
        {

            public void onClick(DialogInterface dialog, int which) 
            {
                          
                            Intent in = new Intent(PrepaidRechargeActivity.this,MainPageActivity.class);
                            startActivity(in);
                            finish();

            }

        });
        return alertDialog;
    }
	
	/**
	 * Copies the current form values into a read-only summary view and asks for confirmation.
	 * Cancel only closes the dialog and leaves the form as entered. Each Confirm starts a new
	 * AsyncCallWS, since an AsyncTask instance can run only once.
	 */
	public void createConfirmDialog()
    {
		LayoutInflater inflator=getLayoutInflater();
		View dialogview=inflator.inflate(R.layout.confirmrecharge, null);
		
		txtareacode=(TextView)dialogview.findViewById(R.id.txtareacode);
		txtmobileno=(TextView)dialogview.findViewById(R.id.txtmobileno);
		txtamount=(TextView)dialogview.findViewById(R.id.txtamount);
		txtaccountno=(TextView)dialogview.findViewById(R.id.txtaccountno);
		txtdialogoperatorname=(TextView)dialogview.findViewById(R.id.txtoperatorname);
		
		txtdialogoperatorname.setText(txtoperatorname.getText().toString());
		
		dialogoperatorimage=(ImageView)dialogview.findViewById(R.id.operatorimage);
		dialogoperatorimage.setImageResource(getResources().getIdentifier(imageid, "drawable",  
                this.getPackageName()));
		
		SharedPreferences prefs = getSharedPreferences("Account", MODE_PRIVATE);
		
		// When KioskutilityID is "2" the account number is shown bare; otherwise it gets an
		// "Account Number: " label. Both cases need the account field to be visible on the form.
		if(edtaccountno.getVisibility()==View.VISIBLE && prefs.getString("KioskutilityID","").equals("2"))
		{
			txtaccountno.setVisibility(View.VISIBLE);
			txtaccountno.setText(edtaccountno.getText().toString());
		}
		
		else if(edtaccountno.getVisibility()==View.VISIBLE)
		{
			txtaccountno.setVisibility(View.VISIBLE);
			txtaccountno.setText("Account Number: "+edtaccountno.getText().toString());
		}
		
		if(edtareacode.getVisibility()==View.VISIBLE)
		{
			txtareacode.setVisibility(View.VISIBLE);
			txtareacode.setText("Area Code: "+edtareacode.getText().toString());
		}
		
		// With neither extra field visible the number is shown bare; otherwise it is prefixed with
		// the field's hint, so a landline entry 2345678 becomes "Landline No* : 2345678".
		if(edtareacode.getVisibility()==View.GONE && edtaccountno.getVisibility()==View.GONE)
		{
			txtmobileno.setText(edtmobileno.getText().toString());
		}
		else
		{
			txtmobileno.setText(edtmobileno.getHint().toString()+" : "+edtmobileno.getText().toString());
		}
		
			
		// The amount is shown as typed with a " Rs." suffix, so 100 becomes "100 Rs.".
		txtamount.setText(edtamount.getText().toString()+" Rs.");
		
		
		
    
		 new AlertDialog.Builder(PrepaidRechargeActivity.this).setView(dialogview)
         .setMessage("Please Confirm the Following")
         .setPositiveButton("Confirm", new DialogInterface.OnClickListener()
         {
                         public void onClick(DialogInterface dialog, int whichButton) 
                                         {
                                 
                                 AsyncCallWS task1 = new AsyncCallWS();
    							task1.execute();  
                                         }
                         })
         .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                          
                         public void onClick(DialogInterface dialog, int whichButton) 
                         {
                                         
                         }
         })
         
         .setIcon(android.R.drawable.ic_dialog_alert)
         .show();
    } 
	
	/**
	 * Runs the recharge call in the background and reports the result. pd is created in
	 * onPreExecute and dismissed in the finally block of onPostExecute, so both must run on the
	 * same instance.
	 */
	private class AsyncCallWS extends AsyncTask<String, Void, Void> 
	{
		ProgressDialog pd=null;
		@Override
		protected Void doInBackground(String... arg0) 
		{
			// The area code is sent only for landline operators and is otherwise an empty string.
			// The account number is sent as typed even when its field is hidden.
			String areacode="";
			if(islandline)
			{
				areacode=edtareacode.getText().toString();
			}
			
			
			SharedPreferences prefs = getApplicationContext().getSharedPreferences("Account", MODE_PRIVATE);
			// Credentials, kiosk ID and utility ID come from the "Account" preferences and default
			// to empty strings. The empty eighth argument and the method name "Mobilerecharge" are
			// fixed values.
			aResponse = Mobilerecharge.invokeTestLogin(prefs.getString("Username", ""),prefs.getString("Password", ""),edtmobileno.getText().toString(),edtamount.getText().toString(),operatorname,prefs.getString("KioskutilityID",""),prefs.getString("KioskID",""),"",areacode,edtaccountno.getText().toString(),"Mobilerecharge");
			
			 return null;
		}
		
		@Override
	    protected void onPostExecute(Void result) 
	    {
			try
			{
				// substring(0,8) keeps "{Output:", and the reply plus a closing brace is appended.
				// A reply such as [{"status":"SUCCESS"}] therefore becomes
				// {Output:[{"status":"SUCCESS"}]}, which org.json accepts despite the unquoted
				// key. Only the first array element is read. A reply that is not a JSON array
				// throws JSONException, which is handled below.
				String str="{Output:}";
				
				str= str.substring(0,8)+aResponse+"}";
				
				jsonResponse  = new JSONObject(str);
				JSONArray jsonMainNode = jsonResponse.getJSONArray("Output");
				JSONObject jsonChildNode = jsonMainNode.getJSONObject(0);
				
				
				// optString returns an empty string when status is absent, and that matches none
				// of the branches below, so only the progress dialog is closed. Status comparisons
				// ignore case.
				String Result = jsonChildNode.optString("status").toString();
				if(Result.equalsIgnoreCase("SUCCESS"))
				{
					String successstring="Transaction ID: "+jsonChildNode.optString("transactionid").toString()+
							"\nMobile Number: "+jsonChildNode.optString("Mobilenumber").toString()+
							"\nTalk Time: "+jsonChildNode.optString("TalkTime").toString()+
							"\nDescription From Site: "+jsonChildNode.optString("Descriptionfromsite").toString()+
							"\nOperator: "+jsonChildNode.optString("operatorNAME").toString()+
							"\nBalance: "+jsonChildNode.optString("Balance").toString();
					
					SharedPreferences prefs = PrepaidRechargeActivity.this.getApplicationContext().getSharedPreferences("Account", MODE_PRIVATE);
					SharedPreferences.Editor prefsEditor = prefs.edit();
					prefsEditor.putString("Balance",jsonChildNode.optString("Balance").toString());
					prefsEditor.commit();
					
					AlertDialog alertdialog=getAlertDialog("Recharge Successful",successstring);
					alertdialog.show();
				}
				// PENDING builds the same summary, stores the balance and shows the same dialog as
				// SUCCESS.
				if(Result.equalsIgnoreCase("PENDING"))
				{
					String successstring="Transaction ID: "+jsonChildNode.optString("transactionid").toString()+
							"\nMobile Number: "+jsonChildNode.optString("Mobilenumber").toString()+
							"\nTalk Time: "+jsonChildNode.optString("TalkTime").toString()+
							"\nDescription From Site: "+jsonChildNode.optString("Descriptionfromsite").toString()+
							"\nOperator: "+jsonChildNode.optString("operatorNAME").toString()+
							"\nBalance: "+jsonChildNode.optString("Balance").toString();
					
					SharedPreferences prefs = PrepaidRechargeActivity.this.getApplicationContext().getSharedPreferences("Account", MODE_PRIVATE);
					SharedPreferences.Editor prefsEditor = prefs.edit();
					prefsEditor.putString("Balance",jsonChildNode.optString("Balance").toString());
					prefsEditor.commit();
					
					AlertDialog alertdialog=getAlertDialog("Recharge Successful",successstring);
					alertdialog.show();
				}
				// Invalid credentials only show a toast; the stored balance is kept and the screen
				// stays open for another attempt.
				if(Result.equalsIgnoreCase("INVALID USER DETAILS"))
				{
					 
                    Toast.makeText(getApplicationContext(), "Invalid User Details", Toast.LENGTH_LONG).show();
                    
				}
				// A failure shows the server's description and the returned balance. The balance
				// is still saved, as it is for SUCCESS, PENDING and LOW BALANCE.
				if(Result.equalsIgnoreCase("FAILED"))
				{
					String failedstring="ERROR: "+jsonChildNode.optString("Descriptionfromsite").toString()+
							"\nBalance: "+jsonChildNode.optString("Balance").toString();
					
					 AlertDialog alertdialog= getAlertDialog("Recharge Failed",failedstring);
				     alertdialog.show();
				     
				     SharedPreferences prefs = PrepaidRechargeActivity.this.getApplicationContext().getSharedPreferences("Account", MODE_PRIVATE);
					 SharedPreferences.Editor prefsEditor = prefs.edit();
					 prefsEditor.putString("Balance",jsonChildNode.optString("Balance").toString());
					 prefsEditor.commit();
				}
				if(Result.equalsIgnoreCase("LOW BALANCE"))
				{
					Toast.makeText(getApplicationContext(), "Your Balance is Low.", Toast.LENGTH_LONG).show();
					
					SharedPreferences prefs = PrepaidRechargeActivity.this.getApplicationContext().getSharedPreferences("Account", MODE_PRIVATE);
					SharedPreferences.Editor prefsEditor = prefs.edit();
					prefsEditor.putString("Balance",jsonChildNode.optString("Balance").toString());
					prefsEditor.commit();
				}
			  
			}
			
			 
			catch(JSONException e)
			{
				e.printStackTrace();
				// Any parse failure shows the shared server-problem message and leaves the form
				// open.
				Toast.makeText(getApplicationContext(), Constants.SERVER_PROBLEM, Toast.LENGTH_LONG).show();
				
			}
			finally
			{
				// Close the progress dialog even when the response could not be parsed
				pd.dismiss();
			}
	    }

	    @Override
	    protected void onPreExecute() 
	    {
	    	// Created here on the UI thread before the request starts, so it is non-null when
	    	// onPostExecute dismisses it.
	    	pd = new ProgressDialog(PrepaidRechargeActivity.this);
	    	pd.setTitle("Please wait");
	    	pd.setMessage("Sending your Information..");
	    	pd.show();
	    }

	    @Override
	    protected void onProgressUpdate(Void... values) 
	    {
	    	
	    }  

}
}
