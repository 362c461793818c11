/*
 * Feeds commission-history rows to a list. getView inflates commissionhistorylist for each
 * position and copies the bean's date, amount, pay mode and transaction id into four text views
 * unchanged. The constructor keeps the list reference as is, so the rows reflect whatever
 * CommissionHistoryActivity put into it.
 */
package com.raldevia;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class CommissionHistoryAdapter extends BaseAdapter {
	Context context;
	List<CommissionHistoryBean> rowItems;
	public CommissionHistoryAdapter(Context context, List<CommissionHistoryBean> rowItems) {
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
		// indexOf returns the first equal bean's index, which equals position unless
		// CommissionHistoryBean equality makes two beans match.
		return rowItems.indexOf(getItem(position));
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater mInflater = (LayoutInflater) context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Every call inflates a new row, and the incoming convertView is not reused.
		convertView = mInflater.inflate(R.layout.commissionhistorylist, null);
		ViewHolder holder = new ViewHolder();
		
		holder.txtdate = (TextView) convertView.findViewById(R.id.txtdate);
		holder.txtamount = (TextView) convertView.findViewById(R.id.txtamount);
		
		holder.txtpaymode = (TextView) convertView.findViewById(R.id.txtpaymode);
		holder.txttransid = (TextView) convertView.findViewById(R.id.txttransid);
		CommissionHistoryBean row_pos = rowItems.get(position);
		
		holder.txtdate.setText(row_pos.getDate());
		holder.txtamount.setText(row_pos.getAmount());
		holder.txtpaymode.setText(row_pos.getPayMode());
		holder.txttransid.setText(row_pos.getTransId());
		convertView.setTag(holder);
		
		return convertView;
		}

private class ViewHolder {
	
	TextView txtamount,txtdate,txtpaymode,txttransid;
	}
}
