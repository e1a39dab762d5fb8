/*
 * Feeds a ListView with order rows taken from a list of order entities. setData replaces the list
 * and addData appends to it, and both refresh the view. getView reuses rows through a tag-stored
 * holder. It shows the order's first goods entry and its delivery details, and chooses which
 * buttons to show from the order's Status code. Click handlers capture the row's order and open
 * the logistics screen or the detail screen, or start a cancel request. The host activity is used
 * both to start screens and to look up string resources.
 */
package com.elvelin.framework.myshop.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvelin.framework.base.SuperActivity;
import com.elvelin.framework.myshop.entity.NewGoodsEntity;
import com.elvelin.framework.myshop.entity.NewOrderDetailEntity;
import com.elvelin.framework.myshop.order.management.ui.OrderManagerDetailActivity;
import com.elvelin.framework.myshop.order.management.ui2.OrderLogisticInfoActivity;
import com.elvelin.framework.util.SystemUtil;
import com.shifeng.vip.R;

import app.util.ProgressDialogHelper;
import f.a.a.cancelorder.OrderCancelTask;
import app.belvonia.util.ClipboardHelper;
import app.core.common.ListUtils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class OrderManagerAdapter extends BaseAdapter{
	/**
	 * setData stores the caller's own list reference. A later addData then appends into that same
	 * list object.
	 */
	public List<NewOrderDetailEntity> list;
	public SuperActivity context;
	/**
	 * This is overwritten on every getView call with the row just bound.
	 */
	public View view;
	public int index;


	public OrderManagerAdapter(SuperActivity context){
		this.context = context;
		// Starting empty means getCount returns 0 until data arrives.
		list = new ArrayList<>();
	}
	
	public List<NewOrderDetailEntity> getList(){
		return this.list;
	}
	
	/**
	 * Passing null is allowed. getCount then returns 0 and addData creates a new list.
	 */
	public void setData(List<NewOrderDetailEntity> list){
		this.list = list;
		this.notifyDataSetChanged();
	}
	
	public void addData(List<NewOrderDetailEntity> list) {
		// A null or empty batch returns early and does not notify the view of any change.
		if(list == null || list.size() == 0){
			return;
		}
		if(this.list == null){
			this.list = new ArrayList<NewOrderDetailEntity>(list.size());
		}
		this.list.addAll(list);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if(list != null){
			return list.size();
		}
		return 0;
	}
	
	@Override
	public Object getItem(int position) {
		// There is no null or range check here. A bad position throws from the list itself.
		return list.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	/**
	 * Caches the row's child views so that a recycled row skips the findViewById calls. It is
	 * attached to the row as its tag.
	 */
	public class OrderViewHolder {
		public ImageView image ;
		public TextView shopNameText,sellingPriceText,shopNumText,consigneeText,phoneText,addressText,orderNoText,orderTimeText,copyOrderNoText;
		public RelativeLayout orderDetailLayout;
		public Button payMoneyButton,stateButton,cancelButton;
		public LinearLayout userLayout;
		public TextView buyerText,userText,consigneeLabel,addressLabel;
	}
	
	@SuppressLint({"ResourceAsColor", "InflateParams", "NewApi"})
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Any exception during binding is printed and the row is returned as far as it got. If
		// inflation itself fails, convertView stays null and null is returned.
		try {
			OrderViewHolder holder = null;
			if (convertView == null) {
				holder = new OrderViewHolder();
				// Inflating with a null parent means the root's layout_* attributes from the XML
				// are not applied.
				convertView = LayoutInflater.from(context).inflate(R.layout.order_manager_order_item, null);

				holder.image = (ImageView) convertView.findViewById(R.id.order_manager_order_item_image);
				holder.shopNameText = (TextView) convertView.findViewById(R.id.order_manager_order_item_shopName);
				holder.sellingPriceText = (TextView) convertView.findViewById(R.id.order_manager_order_item_sellingPrice);
				holder.shopNumText = (TextView) convertView.findViewById(R.id.order_manager_order_item_shopNum);
				holder.buyerText = (TextView) convertView.findViewById(R.id.order_manager_order_item_buyer);
				holder.consigneeText = (TextView) convertView.findViewById(R.id.order_manager_order_item_consignee);
				holder.phoneText = (TextView) convertView.findViewById(R.id.order_manager_order_item_phone);
				holder.addressText = (TextView) convertView.findViewById(R.id.order_manager_order_item_address);
				holder.orderNoText = (TextView) convertView.findViewById(R.id.order_manager_order_item_consignee_orderState_order_no);
				holder.orderTimeText = (TextView) convertView.findViewById(R.id.order_manager_order_item_consignee_orderState_order_time);
				holder.stateButton = (Button) convertView.findViewById(R.id.order_manager_order_item_consignee_orderState_order_statebtn);
				holder.payMoneyButton = (Button) convertView.findViewById(R.id.order_manager_order_item_consignee_orderState_order_payMoneybtn);
				holder.userLayout = (LinearLayout) convertView.findViewById(R.id.order_manager_order_item_consignee_orderState_user_ll);
				holder.userText = (TextView) convertView.findViewById(R.id.order_manager_order_item_consignee_orderState_user);
				holder.consigneeLabel = (TextView) convertView.findViewById(R.id.order_manager_order_item_consigneeTv);
				holder.addressLabel = (TextView) convertView.findViewById(R.id.order_manager_order_item_addressTv);
				holder.copyOrderNoText = (TextView) convertView.findViewById(R.id.copy_orderNO);
				holder.cancelButton = (Button) convertView.findViewById(R.id.order_cancel_btn);
				holder.orderDetailLayout = (RelativeLayout) convertView.findViewById(R.id.relat_orderdetail);
				convertView.setTag(holder);

			} else {
				holder = (OrderViewHolder) convertView.getTag();
			}
			view = convertView;
			// Each bind replaces every click listener below. A recycled row therefore always acts
			// on the order at its current position.
			NewOrderDetailEntity orderEntity = list.get(position);
			// Only the first goods entry is shown. An empty Goods list leaves the goods fields
			// blank, and the rest of the row is still bound.
			NewGoodsEntity entity = ListUtils.getOrNull(orderEntity.Goods, 0);

			Glide.with(context).load(entity == null ? null : entity.IMG).into(holder.image);
			holder.shopNameText.setText(entity == null ? "" : entity.Name);
			// A non-empty RealPrice goes through SystemUtil.formatDecimal with 2 as the second
			// argument. An empty or null value is passed to setText as it is.
			holder.sellingPriceText.setText(entity == null ? "" : ListUtils.isNotEmpty(entity.RealPrice) ? SystemUtil.formatDecimal(""+entity.RealPrice,2) : entity.RealPrice);
			// String.valueOf makes sure text is passed. A bare int would be taken by setText as a
			// resource id.
			holder.shopNumText.setText(entity == null ? "" : String.valueOf(entity.GoodsNums));
			holder.consigneeText.setText(orderEntity.AcceptName);
			holder.phoneText.setText(orderEntity.Mobile);
			holder.addressText.setText(orderEntity.Address);
			holder.orderNoText.setText(orderEntity.OrderNO);
			holder.orderTimeText.setText(SystemUtil.formatDateTime(orderEntity.CreateTime));
			holder.userText.setText(orderEntity.BusiOrgName);


			// Each case sets the visibility of all three buttons, because a recycled row may keep
			// the state of its earlier order. For example, Status 15 hides the state button and
			// shows both pay and cancel. Any code not listed hides all three.
			switch (orderEntity.Status) {

			case 3:
				holder.stateButton.setVisibility(View.VISIBLE);
				holder.payMoneyButton.setVisibility(View.GONE);
				holder.cancelButton.setVisibility(View.GONE);
				holder.stateButton.setText(context.getString(R.string.order_manager_readySendgoods));
				break;
			case 21:
				holder.stateButton.setVisibility(View.VISIBLE);
				holder.payMoneyButton.setVisibility(View.GONE);
				holder.cancelButton.setVisibility(View.GONE);
				holder.stateButton.setText(context.getString(R.string.order_manager_completeSendGoods));
				break;
			case 4:
			case 11:
				holder.stateButton.setVisibility(View.VISIBLE);
				holder.payMoneyButton.setVisibility(View.GONE);
				holder.cancelButton.setVisibility(View.GONE);
				holder.stateButton.setText(context.getString(R.string.order_manager_closeOrder));
				break;
			// In this state the pay button is reused as a logistics link, with literal text. Its
			// click handler below checks Status 8 and routes it to goToLogistic.
			case 8: // 待收货
				holder.stateButton.setVisibility(View.VISIBLE);
				holder.stateButton.setText(context.getString(R.string.my_order_shou));
				holder.payMoneyButton.setVisibility(View.VISIBLE);
				holder.payMoneyButton.setText("查看物流");
				holder.cancelButton.setVisibility(View.GONE);
				break;
			case 9:
				holder.stateButton.setVisibility(View.VISIBLE);
				holder.stateButton.setText(context.getString(R.string.order_manager_receivedGoods));
				holder.payMoneyButton.setVisibility(View.GONE);
				holder.cancelButton.setVisibility(View.GONE);
				break;
            case 15: 
			case 16:
				holder.stateButton.setVisibility(View.GONE);
				holder.payMoneyButton.setVisibility(View.VISIBLE);
				holder.payMoneyButton.setText(context.getString(R.string.order_manager_readyPayment));
				holder.cancelButton.setVisibility(View.VISIBLE);
				holder.cancelButton.setText(context.getString(R.string.cancel));
				break;
			// With every button hidden, tapping the row's detail area still opens the detail
			// screen.
			default:
				holder.cancelButton.setVisibility(View.GONE);
				holder.payMoneyButton.setVisibility(View.GONE);
				holder.stateButton.setVisibility(View.GONE);
				break;
			}

			holder.copyOrderNoText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Copies "D" plus the order number from index 2 on, so "XY1001" becomes
					// "D1001". A number shorter than 2 characters throws here. That happens inside
					// the click, outside getView's try block.
					ClipboardHelper.copyText(context,"D"+orderEntity.OrderNO.substring(2,orderEntity.OrderNO.length()));
				}
			});

			holder.payMoneyButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// This branches on the captured order's Status at click time, using the same
					// codes that set the button's visibility. Other codes do nothing.
					switch (orderEntity.Status) {

						case 8: // 待收货
							goToLogistic(orderEntity);
							break;
						case 15:
						case 16:
							toDetail(orderEntity);
							break;
						default:
							break;
					}
				}
			});


			holder.cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The progress dialog opens before the cancel request starts. This adapter
					// never dismisses it and does not remove or refresh the row.
					ProgressDialogHelper.show(context,context.getString(R.string.loading));
					new OrderCancelTask(context).cancelOrder(orderEntity.OrderNO);
				}
			});

			holder.stateButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toDetail(orderEntity);
				}
			});

			holder.orderDetailLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toDetail(orderEntity);
				}
			});


		} catch (Exception ex) {
			ex.printStackTrace();
		}


		return convertView;
	}
	/**
	 * Passes only the order number, under the key order_no.
	 */
	private void goToLogistic(NewOrderDetailEntity order){
		Intent intent = new Intent();
		intent.putExtra("order_no", order.OrderNO);
		intent.setClass(context, OrderLogisticInfoActivity.class);
		context.startActivity(intent);
	}

	/**
	 * The detail screen receives the order number as order_no and the Status code as order_state.
	 * Renaming either key would break the screen that reads them.
	 */
	private void toDetail(NewOrderDetailEntity order){
		Intent intent = new Intent();
		intent.putExtra("order_no", order.OrderNO);
		intent.putExtra("order_state",order.Status);
		intent.setClass(context, OrderManagerDetailActivity.class);
		context.startActivity(intent);
	}

}
