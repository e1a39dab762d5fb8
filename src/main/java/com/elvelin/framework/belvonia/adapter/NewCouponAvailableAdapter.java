/*
 * Runs the parent's full binding and then hides the check box through the holder in the view's
 * tag. The checked listener stays attached but cannot be reached.
 */
package com.elvelin.framework.belvonia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Order coupons, not usable: shown only, no check box
 */
public class NewCouponAvailableAdapter extends CouponAvailableAdapter {

	public NewCouponAvailableAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		((CouponViewHolder) view.getTag()).checkBox.setVisibility(View.GONE);
		return view;
	}
}
