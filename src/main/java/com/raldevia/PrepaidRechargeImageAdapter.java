/*
 * Binds the PrepaidOperators array to drawables named op1, op2 and so on.
 */
package com.raldevia;

import android.content.Context;

public class PrepaidRechargeImageAdapter extends OperatorImageAdapter {

	public PrepaidRechargeImageAdapter(Context c) {
		super(c, R.array.PrepaidOperators, "op");
	}
}
