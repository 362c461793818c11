/*
 * Operator image adapter over R.array.ElectricityBillOperators with the "eb" tag.
 */
package com.raldevia;

import android.content.Context;

public class ElectricityBillImageAdapter extends OperatorImageAdapter {

	public ElectricityBillImageAdapter(Context c) {
		super(c, R.array.ElectricityBillOperators, "eb");
	}
}
