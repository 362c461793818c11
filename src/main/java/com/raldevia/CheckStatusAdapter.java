/*
 * Supplies the rows of a transaction-history list. Each getView call inflates the historylist
 * layout and copies six text fields from the HistoryBean at that position into it. It then colours
 * the row by matching the bean's status string. The adapter keeps the caller's list reference as
 * given, so the count and rows always come from that list's current contents at the moment the
 * list view asks.
 */
package com.raldevia;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class CheckStatusAdapter extends BaseAdapter {
	Context context;
	/**
	 * Same list object the caller passed in, since the constructor stores only the reference;
	 * adding or removing items through the caller changes what getCount and getView return.
	 */
	List<HistoryBean> rowItems;
	public CheckStatusAdapter(Context context, List<HistoryBean> rowItems) {
		this.context = context;
		this.rowItems = rowItems;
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
		// Uses indexOf rather than returning position, so beans that are equal under HistoryBean's
		// equals all get the id of the first match. If HistoryBean keeps Object's identity equals,
		// the id equals the position.
		return rowItems.indexOf(getItem(position));
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater mInflater = (LayoutInflater) context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh row is inflated with a null parent on every call, replacing whatever convertView
		// was passed in.
		convertView = mInflater.inflate(R.layout.historylist, null);
		ViewHolder holder = new ViewHolder();
		holder.historylayout = (LinearLayout) convertView.findViewById(R.id.historylayout);
		holder.txtoperatortxnid = (TextView) convertView.findViewById(R.id.txtoperatortxnid);
		holder.txtdateoftransaction = (TextView) convertView.findViewById(R.id.txtdateoftransaction);
		holder.txtmobileno = (TextView) convertView.findViewById(R.id.txtmobileno);
		holder.txtstatusoftrans = (TextView) convertView.findViewById(R.id.txtstatusoftrans);
		holder.txttalktime = (TextView) convertView.findViewById(R.id.txttalktime);
		holder.txtdescriptionfromsite = (TextView) convertView.findViewById(R.id.txtdescriptionfromsite);
		// position comes from the list view and lies in 0..getCount()-1, so get() stays in range
		// while the list is unchanged.
		HistoryBean row_pos = rowItems.get(position);
		
		// Row colours depend on the transaction status
		if(row_pos.getStatusoftrans().equalsIgnoreCase("Success")){
			// Success and Pending change only the background; text keeps the colours from the
			// layout.
			holder.historylayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
		
			}
	
		if(row_pos.getStatusoftrans().equalsIgnoreCase("Failed")){
			// Failed rows get a red background, and every one of the six text views is switched to
			// yellow.
			holder.historylayout.setBackgroundColor(Color.parseColor("#FE2E2E"));
			holder.txtoperatortxnid.setTextColor(Color.parseColor("#FFFF00"));
			holder.txtdateoftransaction.setTextColor(Color.parseColor("#FFFF00"));
			holder.txtmobileno.setTextColor(Color.parseColor("#FFFF00"));
			holder.txtstatusoftrans.setTextColor(Color.parseColor("#FFFF00"));
			holder.txttalktime.setTextColor(Color.parseColor("#FFFF00"));
			holder.txtdescriptionfromsite.setTextColor(Color.parseColor("#FFFF00"));
			}
		if(row_pos.getStatusoftrans().equalsIgnoreCase("Pending")){
			holder.historylayout.setBackgroundColor(Color.parseColor("#FFFF00"));
			
			}
		if(row_pos.getStatusoftrans().equalsIgnoreCase("Refund")){
			// Refund rows get a blue background with all six text views in white.
			holder.historylayout.setBackgroundColor(Color.parseColor("#01A9DB"));
			holder.txtoperatortxnid.setTextColor(Color.parseColor("#FFFFFF"));
			holder.txtdateoftransaction.setTextColor(Color.parseColor("#FFFFFF"));
			holder.txtmobileno.setTextColor(Color.parseColor("#FFFFFF"));
			holder.txtstatusoftrans.setTextColor(Color.parseColor("#FFFFFF"));
			holder.txttalktime.setTextColor(Color.parseColor("#FFFFFF"));
			holder.txtdescriptionfromsite.setTextColor(Color.parseColor("#FFFFFF"));
			}
		
		// Values appear exactly as the bean returns them, with no formatting. The status view
		// shows the same raw text that chose the colours above.
		holder.txtoperatortxnid.setText(row_pos.getOperatorTxnId());
		holder.txtdateoftransaction.setText(row_pos.getDateoftransaction());
		holder.txtmobileno.setText(row_pos.getMobilenumber());
		holder.txtstatusoftrans.setText(row_pos.getStatusoftrans());
		holder.txttalktime.setText(row_pos.getTalkTime());
		holder.txtdescriptionfromsite.setText(row_pos.getDescriptionfromsite());
		convertView.setTag(holder);
		
		return convertView;
		}

/**
 * Groups the views found in one row; one instance is created per getView call and stored as the
 * row's tag.
 */
private class ViewHolder {
	TextView txtoperatortxnid,txtdateoftransaction,txtmobileno,txtstatusoftrans,txttalktime,txtdescriptionfromsite;
	LinearLayout historylayout;
	}
}
