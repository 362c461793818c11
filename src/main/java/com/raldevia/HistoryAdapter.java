/*
 * Shows a list of HistoryBean transaction records as rows whose colors follow each record's
 * status, and lets the user raise a complaint from a row. getView fills a freshly inflated row for
 * each position and wires its button to start an AsyncCallWS for that row's operator transaction
 * id. The task reads saved credentials from the "Account" preferences and calls RaiseComplaint in
 * the background. It keeps the reply in the adapter's aResponse field, which onPostExecute parses
 * into either a success dialog or a toast. The hosting context must be an Activity, because the
 * dialog's OK action casts it to one and finishes it.
 */
package com.raldevia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HistoryAdapter extends BaseAdapter {
	Context context;
	List<HistoryBean> rowItems;
	/**
	 * Written by the complaint task: aResponse in its background step and jsonResponse while
	 * parsing; they are shared by every task this adapter starts.
	 */
	JSONObject jsonResponse, jsonchildnode;
	String aResponse;
	SharedPreferences prefs;

	public HistoryAdapter(Context context, List<HistoryBean> items) {
		this.context = context;
		this.rowItems = items;
	}

	@Override
	public int getCount() {
		return rowItems.size();
	}

	@Override
	public Object getItem(int position) {
		return rowItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// HistoryBean does not override equals, so indexOf compares by identity and returns the
		// first position holding this same object; when every entry is a distinct object this
		// equals position.
		return rowItems.indexOf(getItem(position));
	}

	/* private view holder class */
	private class ViewHolder {
		TextView txtoperatortxnid;
		TextView txtdateoftransaction;
		TextView txtmobileno;
		TextView txtstatusoftrans;
		TextView txttalktime;
		TextView txtdescriptionfromsite;
		LinearLayout historylayout;
		Button btnreportcomplaint;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call, so each status branch below starts from the
		// layout's own colors and visibility rather than from another row's.
		View vi = mInflater.inflate(R.layout.historylist, null);
		ViewHolder holder = new ViewHolder();

		holder.historylayout = (LinearLayout) vi
				.findViewById(R.id.historylayout);
		holder.txtoperatortxnid = (TextView) vi
				.findViewById(R.id.txtoperatortxnid);
		holder.txtdateoftransaction = (TextView) vi
				.findViewById(R.id.txtdateoftransaction);
		holder.txtmobileno = (TextView) vi.findViewById(R.id.txtmobileno);
		holder.txtstatusoftrans = (TextView) vi
				.findViewById(R.id.txtstatusoftrans);
		holder.txttalktime = (TextView) vi.findViewById(R.id.txttalktime);
		holder.txtdescriptionfromsite = (TextView) vi
				.findViewById(R.id.txtdescriptionfromsite);
		final HistoryBean row_pos = rowItems.get(position);

		holder.btnreportcomplaint = (Button) vi
				.findViewById(R.id.btnreportcomplaint);
		holder.btnreportcomplaint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AsyncCallWS task = new AsyncCallWS(row_pos.getOperatorTxnId());
				task.execute();
			}
		});

		// The status must be non-null because equalsIgnoreCase is called on it, and matching
		// ignores case. Only Success and Pending make the complaint button visible; any other
		// status, including one matching none of the four, leaves the button and colors as the
		// layout declares them.
		if (row_pos.getStatusoftrans().equalsIgnoreCase("Success")) {
			holder.historylayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
			holder.btnreportcomplaint.setVisibility(View.VISIBLE);
		}

		if (row_pos.getStatusoftrans().equalsIgnoreCase("Failed")) {
			holder.historylayout.setBackgroundColor(Color.parseColor("#FE2E2E"));
			holder.txtoperatortxnid.setTextColor(Color.parseColor("#FFFF00"));
			holder.txtdateoftransaction
					.setTextColor(Color.parseColor("#FFFF00"));
			holder.txtmobileno.setTextColor(Color.parseColor("#FFFF00"));
			holder.txtstatusoftrans.setTextColor(Color.parseColor("#FFFF00"));
			holder.txttalktime.setTextColor(Color.parseColor("#FFFF00"));
			holder.txtdescriptionfromsite
					.setTextColor(Color.parseColor("#FFFF00"));
		}

		if (row_pos.getStatusoftrans().equalsIgnoreCase("Pending")) {
			holder.historylayout.setBackgroundColor(Color.parseColor("#FFFF00"));
			holder.btnreportcomplaint.setVisibility(View.VISIBLE);
		}

		if (row_pos.getStatusoftrans().equalsIgnoreCase("Refund")) {
			holder.historylayout.setBackgroundColor(Color.parseColor("#01A9DB"));
			holder.txtoperatortxnid.setTextColor(Color.parseColor("#FFFFFF"));
			holder.txtdateoftransaction
					.setTextColor(Color.parseColor("#FFFFFF"));
			holder.txtmobileno.setTextColor(Color.parseColor("#FFFFFF"));
			holder.txtstatusoftrans.setTextColor(Color.parseColor("#FFFFFF"));
			holder.txttalktime.setTextColor(Color.parseColor("#FFFFFF"));
			holder.txtdescriptionfromsite
					.setTextColor(Color.parseColor("#FFFFFF"));
		}

		holder.txtoperatortxnid.setText(row_pos.getOperatorTxnId());
		holder.txtdateoftransaction.setText(row_pos.getDateoftransaction());
		holder.txtmobileno.setText(row_pos.getMobilenumber());
		holder.txtstatusoftrans.setText(row_pos.getStatusoftrans());
		holder.txttalktime.setText(row_pos.getTalkTime());
		holder.txtdescriptionfromsite.setText(row_pos
				.getDescriptionfromsite());

		vi.setTag(holder);

		return vi;
	}

	/**
	 * Builds, without showing it, a dialog whose OK button opens MainPageActivity and finishes the
	 * host activity; the dismiss listener does nothing, so closing it any other way just removes
	 * the dialog.
	 */
	private AlertDialog getAlertDialog(String title, String message) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);

		DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
			}

		};

		alertDialog.setOnDismissListener(dismissListener);

		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(context, MainPageActivity.class);
				context.startActivity(intent);
				((Activity) context).finish();
			}
		});
		return alertDialog;
	}

	/**
	 * One task per click; AsyncTask runs onPreExecute, doInBackground and onPostExecute in that
	 * order, so pd is set before onPostExecute dismisses it.
	 */
	private class AsyncCallWS extends AsyncTask<String, Void, Void> {
		ProgressDialog pd = null;
		String OPTRANSID;

		public AsyncCallWS(String OPTXNID) {
			OPTRANSID = OPTXNID;
		}

		@Override
		protected Void doInBackground(String... params) {
			// Credentials come from what LoginActivity saved under "Account"; if none were saved,
			// both default to the empty string and are still sent.
			prefs = context.getSharedPreferences("Account", Context.MODE_PRIVATE);
			aResponse = RaiseComplaint.invokeTestLogin(prefs.getString("Username", ""), prefs.getString("Password", ""), OPTRANSID, "ReportComplaint");
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				pd.dismiss();
				// The reply becomes the value of an Output key: "{Output:}" cut to its first eight
				// characters gives "{Output:", so a reply of [{"Result":"SUCCESS"}] becomes
				// {Output:[{"Result":"SUCCESS"}]}. Only the first array element is read.
				String jsonString = "{Output:}";
				jsonString = jsonString.substring(0, 8) + aResponse + "}";
				jsonResponse = new JSONObject(jsonString);
				// If Output is not an array, optJSONArray returns null and the next line throws,
				// which the catch turns into the server-problem toast; a missing Result gives an
				// empty message and the failure toast.
				JSONArray jsonMainNode = jsonResponse.optJSONArray("Output");
				JSONObject jsonchildnode = jsonMainNode.getJSONObject(0);
				String message = jsonchildnode.optString("Result").toString();
				if (message.equalsIgnoreCase("SUCCESS")) {						
					AlertDialog alertdialog = getAlertDialog("Success","Your Complaint has been Registered Successfully.");
					alertdialog.show();					
				} else {
					Toast.makeText(context, "Failed to Register Complaint", Toast.LENGTH_SHORT)
							.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(context, Constants.SERVER_PROBLEM, Toast.LENGTH_LONG).show();
			}
		}

		@Override
		protected void onPreExecute() {
			pd = new ProgressDialog(context);
			pd.setTitle("Please wait");
			pd.setMessage("Sending Complaint Information..");
			pd.show();
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}
	}

}
