/*
 * Builds one row view per UpdateCashDTO for the update-cash list. Each getView call inflates a
 * fresh row, fills its text fields from the DTO and wires its button to open
 * AddCashCollectionActivity with that DTO as an extra. Rows with a positive amount to collect are
 * drawn on a red background with yellow text and a visible button.
 */
package com.raldevia;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import org.json.JSONObject;

public class UpdateCashAdapter extends BaseAdapter{

	Context context;
	JSONObject jsonResponse,jsonchildnode;
	String aResponse;
	SharedPreferences prefs;
	/**
	 * The caller's list, used as given; the adapter never copies or changes it.
	 */
	List<UpdateCashDTO> rowItems;

	public UpdateCashAdapter(Context context, List<UpdateCashDTO> rowItems) {
		this.context = context;
		this.rowItems = rowItems;

	}

	/* private view holder class */
	private class ViewHolder {
		Button btnupdatecash;
		LinearLayout historylayout;
		TextView txtdateoftransaction,txtclientname,txtamount,txtopeningbalance,txtamounttocollect,
		textView1,textView2,textView3,textView4,textView5;

	}

	@Override
	public int getCount() {
		return rowItems.size();
	}

	@Override
	public Object getItem(int position) {
		return rowItems.get(position);
	}

	/**
	 * UpdateCashDTO does not override equals, so indexOf matches by reference and returns position
	 * unless the same object appears earlier in the list.
	 */
	@Override
	public long getItemId(int position) {
		return rowItems.indexOf(getItem(position));	
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {


		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call and convertView is not reused. Each row therefore
		// starts from the layout's default colours, which is why the white branch below resets
		// only the background.
		convertView = mInflater.inflate(R.layout.updatecashlistitem, null);


		ViewHolder holder = new ViewHolder();

		holder.historylayout=(LinearLayout)convertView.findViewById(R.id.historylayout);
		holder.txtdateoftransaction = (TextView) convertView
				.findViewById(R.id.txtdateoftransaction);
		holder.txtclientname = (TextView) convertView
				.findViewById(R.id.txtclientname);
		holder.txtamount = (TextView) convertView
				.findViewById(R.id.txtamount);
		holder.txtopeningbalance = (TextView) convertView
				.findViewById(R.id.txtopeningbalance);
		holder.txtamounttocollect = (TextView) convertView
				.findViewById(R.id.txtamounttocollect);

		holder.textView1=(TextView)convertView.findViewById(R.id.textView1);
		holder.textView2=(TextView)convertView.findViewById(R.id.textView2);
		holder.textView3=(TextView)convertView.findViewById(R.id.textView3);
		holder.textView4=(TextView)convertView.findViewById(R.id.textView4);
		holder.textView5=(TextView)convertView.findViewById(R.id.textView5);

		// Final so that the click listener below can capture this row's DTO.
		final UpdateCashDTO row_pos = rowItems.get(position);

		holder.btnupdatecash=(Button)convertView.findViewById(R.id.btnupdatecash);


		holder.btnupdatecash.setOnClickListener(new Button.OnClickListener() {


			@Override
			public void onClick(View v) {
				// The adapter's context is the activity that created it, so startActivity here
				// runs within that activity's task.
				Intent intentAddCashCollection=new Intent(context,AddCashCollectionActivity.class);
				// The DTO travels as a Serializable extra under the key "UpdateCashDTO".
				intentAddCashCollection.putExtra("UpdateCashDTO", row_pos);
				context.startActivity(intentAddCashCollection);
				
			}

		});

		
		// The amount to collect is a plain number string such as "150.50". "0", a negative value
		// or "" (no amount sent) gives a white row.
		if(row_pos.getAmountToBeCollected().length()>0 && Double.parseDouble(row_pos.getAmountToBeCollected())>0){

			holder.historylayout.setBackgroundColor(Color.parseColor("#FE2E2E"));
			holder.btnupdatecash.setVisibility(View.VISIBLE);
			holder.textView1.setTextColor(Color.parseColor("#FFFF00"));
			holder.textView2.setTextColor(Color.parseColor("#FFFF00"));
			holder.textView3.setTextColor(Color.parseColor("#FFFF00"));
			holder.textView4.setTextColor(Color.parseColor("#FFFF00"));
			holder.textView5.setTextColor(Color.parseColor("#FFFF00"));	




			holder.txtamount.setTextColor(Color.parseColor("#FFFF00"));
			holder.txtamounttocollect.setTextColor(Color.parseColor("#FFFF00"));
			holder.txtclientname.setTextColor(Color.parseColor("#FFFF00"));
			holder.txtdateoftransaction.setTextColor(Color.parseColor("#FFFF00"));
			holder.txtopeningbalance.setTextColor(Color.parseColor("#FFFF00"));

		}else{
			holder.historylayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
		}

		holder.txtdateoftransaction.setText(row_pos.getRequestDate());
		holder.txtclientname.setText(row_pos.getClientName());
		holder.txtamount.setText(row_pos.getAmount());
		holder.txtopeningbalance.setText(row_pos.getOpeningBal());
		holder.txtamounttocollect.setText(row_pos.getAmountToBeCollected());





		// The holder is stored as the tag, but because every call inflates a new row it is never
		// read back.
		convertView.setTag(holder);
		return convertView;
	}





}
