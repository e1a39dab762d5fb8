/*
 * Renders an order list in which each row shows the first goods item of an
 * OrderManagerOrderEntity, the consignee's name, phone and address, the order number and time, and
 * action buttons picked by the order's state string. The adapter owns an initially empty ArrayList
 * that callers fill through the list returned by getList and then refresh with
 * notifyDataSetChanged. getView caches views in an OrderItemHolder tag and wraps all binding in a
 * try/catch that prints any exception and still returns the view. The view and index fields are
 * overwritten on every bind, so they hold whichever row the list asked for last.
 */
package com.elvelin.framework.myshop.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvelin.framework.myshop.entity.OrderManagerOrderEntity;
import com.elvelin.framework.belvonia.entity.GoodsEntity;
import com.shifeng.vip.R;

import app.belvonia.util.ClipboardHelper;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class OrderManagerOrderAdapter extends BaseAdapter{

	public Context context;
	public ArrayList<OrderManagerOrderEntity> list;
	public View view;
	public int index;
	
	public OrderManagerOrderAdapter(Context context) {
		this.context = context;
		// Starting non-null lets getCount and getList work before any order is added.
		this.list = new ArrayList<OrderManagerOrderEntity>();
	}

	@Override
	public int getCount() {
		// The null check returns 0 if the public list field is set to null.
		return this.list != null ? this.list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so rows are told apart only by position.
		return 0;
	}

	public ArrayList<OrderManagerOrderEntity> getList() {
		return list;
	}
	
	@SuppressLint({ "ResourceAsColor", "InflateParams", "NewApi"})
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// An exception while binding, such as an order with no goods items or a null state, is
		// printed, and the row comes back bound only up to that point. If inflation itself throws,
		// convertView can still be null here.
		try {
			OrderItemHolder itemHolder = null;
			if (convertView == null) {
				itemHolder = new OrderItemHolder();
				convertView = LayoutInflater.from(this.context).inflate(R.layout.order_manager_order_item, null);
				itemHolder.image = (ImageView) convertView.findViewById(R.id.order_manager_order_item_image);
				itemHolder.shopName = (TextView) convertView.findViewById(R.id.order_manager_order_item_shopName);
				itemHolder.sellingPrice = (TextView) convertView.findViewById(R.id.order_manager_order_item_sellingPrice);
				itemHolder.shopNum = (TextView) convertView.findViewById(R.id.order_manager_order_item_shopNum);
				itemHolder.buyer = (TextView) convertView.findViewById(R.id.order_manager_order_item_buyer);
				itemHolder.consignee = (TextView) convertView.findViewById(R.id.order_manager_order_item_consignee);
				itemHolder.phone = (TextView) convertView.findViewById(R.id.order_manager_order_item_phone);
				itemHolder.address = (TextView) convertView.findViewById(R.id.order_manager_order_item_address);
				itemHolder.orderNo = (TextView) convertView.findViewById(R.id.order_manager_order_item_consignee_orderState_order_no);
				itemHolder.orderTime = (TextView) convertView.findViewById(R.id.order_manager_order_item_consignee_orderState_order_time);
				itemHolder.stateButton = (Button) convertView.findViewById(R.id.order_manager_order_item_consignee_orderState_order_statebtn);
				itemHolder.payMoneyButton = (Button) convertView.findViewById(R.id.order_manager_order_item_consignee_orderState_order_payMoneybtn);
				itemHolder.userLayout = (LinearLayout) convertView.findViewById(R.id.order_manager_order_item_consignee_orderState_user_ll);
				itemHolder.user = (TextView) convertView.findViewById(R.id.order_manager_order_item_consignee_orderState_user);
				itemHolder.consigneeTv = (TextView) convertView.findViewById(R.id.order_manager_order_item_consigneeTv);
				itemHolder.addressTv = (TextView) convertView.findViewById(R.id.order_manager_order_item_addressTv);
				itemHolder.copyOrderNo = (TextView) convertView.findViewById(R.id.copy_orderNO);
				itemHolder.cancelButton = (Button) convertView.findViewById(R.id.order_cancel_btn);
				convertView.setTag(itemHolder);
			} else {
				itemHolder = (OrderItemHolder) convertView.getTag();
			}
			// These fields record the row bound last, which need not be the row the user touches.
			this.view = convertView;
			final OrderManagerOrderEntity order = this.list.get(position);
			this.index = position;
			ArrayList<GoodsEntity> goodsEntities = order.getGoodsEntities();
			// Only the first goods item is shown; get(0) throws on an empty goods list, and the
			// catch below takes it.
			Glide.with(this.context).load(goodsEntities.get(0).getImgUrl())
			.into(itemHolder.image);
			itemHolder.shopName.setText(goodsEntities.get(0).getName());
			itemHolder.sellingPrice.setText(goodsEntities.get(0).getPrice());
			itemHolder.shopNum.setText(goodsEntities.get(0).getGoods_nums());
			itemHolder.consignee.setText(order.getConsignee());
			itemHolder.phone.setText(order.getConsigneePhone());
			String address = order.getAddress();
			itemHolder.address.setText(address);
			itemHolder.orderNo.setText(order.getOrder_no());
			itemHolder.orderTime.setText(order.getOrderTime());
			// The user label is the same fixed text for every order.
			itemHolder.user.setText("客户订单");
			// Every branch sets the visibility of all three buttons, so a recycled row never keeps
			// buttons from its previous order. States "15" and "16" show pay and cancel, "3" shows
			// the state and cancel buttons, "4" shows only the state button, and any other state
			// shows none.
			if (order.getState().equals("15")||order.getState().equals("16")) {
				itemHolder.stateButton.setVisibility(View.GONE);
				itemHolder.payMoneyButton.setVisibility(View.VISIBLE);
				itemHolder.payMoneyButton.setText(this.context.getString(R.string.order_manager_readyPayment));
				itemHolder.cancelButton.setVisibility(View.VISIBLE);
				itemHolder.cancelButton.setText(this.context.getString(R.string.cancel));
			}else if (order.getState().equals("3")) {
				itemHolder.stateButton.setVisibility(View.VISIBLE);
				itemHolder.payMoneyButton.setVisibility(View.GONE);
				itemHolder.cancelButton.setVisibility(View.VISIBLE);
				// For state "3" the state button shows the ship-goods action.
				itemHolder.stateButton.setText(this.context.getString(R.string.order_manager_completeSendGoods));
			}else if(order.getState().equals("4")){
				// State "4" puts the close-order label on the state button and hides cancel.
				itemHolder.stateButton.setVisibility(View.VISIBLE);
				itemHolder.payMoneyButton.setVisibility(View.GONE);
				itemHolder.cancelButton.setVisibility(View.GONE);
				itemHolder.stateButton.setText(this.context.getString(R.string.order_manager_closeOrder));
			}else{
				itemHolder.cancelButton.setVisibility(View.GONE);
				itemHolder.payMoneyButton.setVisibility(View.GONE);
				itemHolder.stateButton.setVisibility(View.GONE);
			}
			// The copied text is "D" followed by the order number from its third character on, so
			// "AB1001" copies "D1001". The listener runs at click time, outside the try block
			// above, and its cast needs the adapter's context to be an Activity.
			itemHolder.copyOrderNo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ClipboardHelper.copyText((Activity) context, "D"+order.getOrder_no().substring(2, order.getOrder_no().length()));
				}
			});
			itemHolder.payMoneyButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Views are cached in the row's tag so findViewById runs once per inflated view.
	 */
	public class OrderItemHolder {

		public ImageView image;
		public TextView shopName;
		public TextView sellingPrice;
		public TextView shopNum;
		public TextView buyer;
		public TextView consignee;
		public TextView phone;
		public TextView address;
		public TextView orderNo;
		public TextView orderTime;
		public Button stateButton;
		public Button payMoneyButton;
		public TextView user;
		public TextView copyOrderNo;
		public LinearLayout userLayout;
		public TextView consigneeTv;
		public TextView addressTv;
		public Button cancelButton;
	}
}
