/*
 * Renders a list of BeneficiaryDTO entries as beneficiarylistitem views for a ListView, showing
 * name, account number, IFSC, bank and status text. The verify button starts
 * MoneyTransferVerifyOTP with the row's id and mobile number and then finishes the hosting screen.
 * The context passed in must therefore be an Activity.
 */
package com.raldevia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

/**
 * A "NOT VERIFIED" beneficiary gets a verify button that opens MoneyTransferVerifyOTP.
 */
public class BeneficiaryListAdapter extends BaseAdapter {

	Context context;
	List<BeneficiaryDTO> rowItems;

	private class ViewHolder {
		TextView txtbeneficiaryname, txtaccountnumber, txtifsccode,
				txtbankname, txtbeneficiarystatus;
		Button btnverify;
	}

	public BeneficiaryListAdapter(Context context, List<BeneficiaryDTO> rowItems) {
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
		// For a list holding the same object more than once, this returns its first index: with
		// [a, b, a], position 2 gives id 0.
		return rowItems.indexOf(getItem(position));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh row is inflated on every call and convertView is never reused. The holder is
		// only attached as a tag.
		View vi = mInflater.inflate(R.layout.beneficiarylistitem, null);

		ViewHolder holder = new ViewHolder();
		holder.txtbeneficiaryname = (TextView) vi
				.findViewById(R.id.txtbeneficiaryname);
		holder.txtaccountnumber = (TextView) vi
				.findViewById(R.id.txtaccountnumber);
		holder.txtifsccode = (TextView) vi.findViewById(R.id.txtifsccode);
		holder.txtbankname = (TextView) vi.findViewById(R.id.txtbankname);
		holder.txtbeneficiarystatus = (TextView) vi
				.findViewById(R.id.txtbeneficiarystatus);
		holder.btnverify = (Button) vi.findViewById(R.id.btnverify);

		// Declared final so the click listener can capture this row's DTO.
		final BeneficiaryDTO row_pos = rowItems.get(position);

		holder.btnverify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MoneyTransferVerifyOTP.class);
				intent.putExtra("mBeneficiaryID", row_pos.getBeneficiaryId());
				intent.putExtra("mMobileNo", row_pos.getMobileNumber());
				// The finish() that follows casts context to Activity, so a non-Activity context
				// throws ClassCastException at click time.
				context.startActivity(intent);
				((Activity) context).finish();
			}
		});

		// The match ignores case, so "not verified" also shows the button. Any other status leaves
		// the button with the visibility set in the layout, and a null status throws
		// NullPointerException.
		if (row_pos.getBeneficiaryStatus().equalsIgnoreCase("NOT VERIFIED")) {
			holder.btnverify.setVisibility(View.VISIBLE);
		}

		holder.txtbeneficiaryname.setText(row_pos.getBeneficiaryName());
		holder.txtaccountnumber.setText(row_pos.getAccountNo());
		holder.txtifsccode.setText(row_pos.getIFSCCode());
		holder.txtbankname.setText(row_pos.getBankName());
		holder.txtbeneficiarystatus.setText(row_pos.getBeneficiaryStatus());

		vi.setTag(holder);

		return vi;
	}

}
