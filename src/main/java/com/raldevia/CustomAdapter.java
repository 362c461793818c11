/*
 * Turns a list of RowItem entries into mainlistitem rows, each an image from the item's drawable
 * resource id beside its name. MainPageActivity builds that list from two parallel resource arrays
 * and hands it in.
 */
package com.raldevia;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class CustomAdapter extends BaseAdapter {

	Context context;
	List<RowItem> rowItems;

	private class ViewHolder {
		ImageView imgmaincategorypic;
		TextView txtmaincategoryname;
	}

	public CustomAdapter(Context context, List<RowItem> rowItems) {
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
		// For an object listed more than once this returns its first index: with [a, b, a],
		// position 2 gives id 0.
		return rowItems.indexOf(getItem(position));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call and convertView is never reused. The holder is only
		// stored as a tag.
		View vi = mInflater.inflate(R.layout.mainlistitem, null);

		ViewHolder holder = new ViewHolder();
		holder.imgmaincategorypic = (ImageView) vi
				.findViewById(R.id.imgmaincategorypic);
		holder.txtmaincategoryname = (TextView) vi
				.findViewById(R.id.txtmaincategoryname);

		RowItem row_pos = rowItems.get(position);

		// getGallerycategorypics supplies the resource id MainPageActivity read from
		// maincategorypics for this position.
		holder.imgmaincategorypic.setImageResource(row_pos
				.getGallerycategorypics());
		holder.txtmaincategoryname.setText(row_pos.getGallerycategoryname());

		vi.setTag(holder);

		return vi;
	}

}
