/*
 * Adapts a list of ShowClientBean rows to a ListView, filling the id and name text views of one
 * showclientlistitem layout per row.
 */
package com.raldevia;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class ShowClientAdapter extends BaseAdapter {

	Context context;
	List<ShowClientBean> rowItems;

	private class ViewHolder {
		TextView txtclientid;
		TextView txtclientname;
	}

	public ShowClientAdapter(Context context, List<ShowClientBean> rowItems) {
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
		// indexOf finds the first equal entry. ShowClientBean does not override equals, so this
		// compares identity, and one bean placed twice reports the earlier position for both rows.
		return rowItems.indexOf(getItem(position));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call and convertView is ignored, so scrolling builds
		// fresh views each time.
		View vi = mInflater.inflate(R.layout.showclientlistitem, null);

		ViewHolder holder = new ViewHolder();
		holder.txtclientid = (TextView) vi.findViewById(R.id.txtclientid);
		holder.txtclientname = (TextView) vi.findViewById(R.id.txtclientname);

		ShowClientBean row_pos = rowItems.get(position);

		holder.txtclientid.setText(row_pos.getClientID());
		holder.txtclientname.setText(row_pos.getClientName());

		vi.setTag(holder);

		return vi;
	}

}
