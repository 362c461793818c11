/*
 * Adapts a list of BankListBean to rows of R.layout.banklist, copying the bank name, branch,
 * account name, account number and IFSC code into one TextView each. The list is held by
 * reference, so outside changes appear only when the ListView asks the adapter again.
 */
package com.raldevia;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class BankListAdapter extends BaseAdapter {

	Context context;
	List<BankListBean> rowItems;
	private class ViewHolder {
		TextView txtbankname;
		TextView txtbranch;
		TextView txtaccname;
		TextView txtaccno;
		TextView txtifsccode;

	}

	public BankListAdapter(Context context, List<BankListBean> rowItems) {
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
		// The index of the first element equal to the item, so equals decides the id; for distinct
		// items it matches position.
		return rowItems.indexOf(getItem(position));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call, so convertView is never reused and a fresh holder
		// is built for each row.
		vi = mInflater.inflate(R.layout.banklist, null);

		ViewHolder holder = new ViewHolder();
		holder.txtbankname = (TextView) vi
				.findViewById(R.id.txtbankname);
		holder.txtbranch = (TextView) vi.findViewById(R.id.txtbranch);
		holder.txtaccname = (TextView) vi.findViewById(R.id.txtaccname);
		holder.txtaccno = (TextView) vi.findViewById(R.id.txtaccno);
		holder.txtifsccode = (TextView) vi
				.findViewById(R.id.txtifsccode);
		

		BankListBean row_pos = rowItems.get(position);

		holder.txtbankname.setText(row_pos.getBankname());
		holder.txtbranch.setText(row_pos.getBranch());
		holder.txtaccname.setText(row_pos.getAccname());
		holder.txtaccno.setText(row_pos.getAccno());
		holder.txtifsccode.setText(row_pos.getIfsccode());

		vi.setTag(holder);

		return vi;
	}

}
