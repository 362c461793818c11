/*
 * Operator image adapter over R.array.DTHOperators with the "dth" tag.
 */
package com.raldevia;

import android.content.Context;

public class DTHImageAdapter extends OperatorImageAdapter {

	public DTHImageAdapter(Context c) {
		super(c, R.array.DTHOperators, "dth");
	}
}
