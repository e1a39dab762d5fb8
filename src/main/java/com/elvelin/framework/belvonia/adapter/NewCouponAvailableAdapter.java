package com.elvelin.framework.belvonia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 订单优惠券---不可用: 只展示, 没有勾选框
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
