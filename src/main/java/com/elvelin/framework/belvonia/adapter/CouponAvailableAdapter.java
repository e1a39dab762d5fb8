/*
 * Binds CouponEntity rows with the view-holder pattern: getView inflates a row once, stores its
 * views in a CouponViewHolder kept as the view's tag, and reuses that holder for recycled rows.
 * The checked state lives in each entity, so it survives rows scrolling out and back. Callers
 * change the list through getList, and because this class never calls notifyDataSetChanged, they
 * must do it themselves.
 */
package com.elvelin.framework.belvonia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.elvelin.framework.belvonia.entity.CouponEntity;
import com.shifeng.vip.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Order coupons, usable: a check box on each row, its state kept in CouponEntity.checked
 */
public class CouponAvailableAdapter extends BaseAdapter {
	/**
	 * getList returns this same list for callers to fill.
	 */
	private List<CouponEntity> couponList;
	private Context context;

	public CouponAvailableAdapter(Context context) {
		couponList = new ArrayList<CouponEntity>();
		this.context = context;
	}

	@Override
	public int getCount() {
		return couponList != null ? couponList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// There is no bounds check: a position outside 0 to getCount()-1 throws
		// IndexOutOfBoundsException.
		return couponList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they are not stable when the list changes.
		return position;
	}

	public List<CouponEntity> getList() {
		return couponList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CouponViewHolder holder;
		if (convertView == null) {
			holder = new CouponViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.submit_order_coupon_item, parent, false);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.coupon_check);
			holder.amount = (TextView) convertView.findViewById(R.id.coupon_amount);
			holder.condition = (TextView) convertView.findViewById(R.id.coupon_condition);
			holder.scope = (TextView) convertView.findViewById(R.id.coupon_scope);
			holder.date = (TextView) convertView.findViewById(R.id.coupon_date);
			// The holder is stored as the tag so the else branch and NewCouponAvailableAdapter can
			// get it back.
			convertView.setTag(holder);
		} else {
			holder = (CouponViewHolder) convertView.getTag();
		}

		final CouponEntity item = couponList.get(position);
		// Amount 10 with meet_amount 100 shows "¥10" and "满100元可用"; a null value is concatenated
		// as the text "null".
		holder.amount.setText("¥" + item.getAmount());
		holder.condition.setText("满" + item.getMeet_amount() + "元可用");
		holder.scope.setText(item.getCoupon_use_scope());
		holder.date.setText(item.getStartData() + " 至 " + item.getEnd_date());
		// The listener is cleared first so that restoring a recycled row's state does not write
		// into the previous entity.
		holder.checkBox.setOnCheckedChangeListener(null);
		holder.checkBox.setChecked(item.checked);
		// The listener captures this bind's item and is replaced on every bind, so a recycled view
		// writes only to the entity it currently shows.
		holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				item.checked = isChecked;
			}
		});
		return convertView;
	}

	/**
	 * There is one holder per inflated row; its fields are looked up once and then reused for as
	 * long as the row view is recycled.
	 */
	public class CouponViewHolder {
		public CheckBox checkBox;
		public TextView amount;
		public TextView condition;
		public TextView scope;
		public TextView date;
	}
}
