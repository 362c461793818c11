/*
 * Backs an operator grid with one square image for each name in a string array resource. Only the
 * array's length is used; each cell's picture is looked up by name when it is drawn.
 */
package com.raldevia;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

/**
 * One picture per entry of an operator array: position i shows drawable prefix + (i + 1), the
 * name the grid screens pass on to the forms.
 */
public class OperatorImageAdapter extends BaseAdapter {

	Context mContext;
	String prefix;
	int count;

	public OperatorImageAdapter(Context c, int operatorsArray, String prefix) {
		mContext = c;
		this.prefix = prefix;
		count = c.getResources().getStringArray(operatorsArray).length;
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = new ImageView(mContext);
		// Every call makes a fresh 150 by 150 pixel ImageView and ignores convertView, so no cell
		// is reused.
		imageView.setLayoutParams(new GridView.LayoutParams(150, 150));
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Position 0 with prefix "op" looks up drawable op1, and position 4 looks up op5. The
		// drawables must follow this 1-based naming.
		imageView.setImageResource(mContext.getResources().getIdentifier(
				prefix + (position + 1), "drawable", mContext.getPackageName()));
		return imageView;
	}
}
