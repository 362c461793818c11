/*
 * Operator image adapter over R.array.DataCardOperators with the "dc" tag.
 */
package com.raldevia;

import android.content.Context;

public class DataCardImageAdapter extends OperatorImageAdapter {

	public DataCardImageAdapter(Context c) {
		super(c, R.array.DataCardOperators, "dc");
	}
}
