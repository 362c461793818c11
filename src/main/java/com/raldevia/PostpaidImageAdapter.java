/*
 * Binds the PostPaidOperators array to drawables named po1, po2 and so on.
 */
package com.raldevia;

import android.content.Context;

public class PostpaidImageAdapter extends OperatorImageAdapter {

	public PostpaidImageAdapter(Context c) {
		super(c, R.array.PostPaidOperators, "po");
	}
}
