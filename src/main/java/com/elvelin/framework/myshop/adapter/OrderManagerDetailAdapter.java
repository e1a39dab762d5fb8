/*
 * Shows an order's goods lines read-only: each NewGoodsEntity row gets image, name, gift tag, unit
 * price, quantity and line total, plus a return count line when ReturnNum is nonzero. getView
 * inflates the row layout only for a fresh view, caches its views in a DetailItemHolder tag and
 * rebinds every field on each call. The list comes from the two-argument constructor or setData,
 * and nothing in this adapter changes the entities.
 */
package com.elvelin.framework.myshop.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvelin.framework.myshop.entity.NewGoodsEntity;
import com.elvelin.framework.util.SystemUtil;
import com.shifeng.vip.R;

import app.belvonia.util.ClipboardHelper;
import app.core.common.ListUtils;
import com.bumptech.glide.Glide;

import java.util.List;

public class OrderManagerDetailAdapter extends BaseAdapter {

	public Context context;
	public List<NewGoodsEntity> list;
	public String filePath;

	public OrderManagerDetailAdapter(Context context) {
		this.context = context;
	}

	public OrderManagerDetailAdapter(Context context, List<NewGoodsEntity> mlist) {
		this(context);
		this.list = mlist;
	}

	@Override
	public int getCount() {
		// A list that was never set counts as empty.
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

	public void setData(List<NewGoodsEntity> orderList) {
		// Replaces the backing list by reference and asks the list view to rebind its visible
		// rows.
		this.list = orderList;
		notifyDataSetChanged();
	}

	public List<NewGoodsEntity> getList() {
		return list;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DetailItemHolder itemHolder;
		NewGoodsEntity entity = this.list.get(position);
		if (convertView == null) {
			itemHolder = new DetailItemHolder();
			convertView = LayoutInflater.from(this.context).inflate(R.layout.order_manager_order_detail_activity_goods_information_item, null);
			itemHolder.image = (ImageView) convertView.findViewById(R.id.order_manager_order_detail_activity_goods_information_item_image);
			itemHolder.shopName = (TextView) convertView.findViewById(R.id.order_manager_order_detail_activity_goods_information_item_shopName);
			itemHolder.sellingPrice = (TextView) convertView.findViewById(R.id.order_manager_order_detail_activity_goods_information_item_sellingPrice);
			itemHolder.shopNum = (TextView) convertView.findViewById(R.id.order_manager_order_detail_activity_goods_information_item_shopNum);
			itemHolder.totalPrice = (TextView) convertView.findViewById(R.id.order_manager_order_detail_activity_goods_information_item_totalprice);
			itemHolder.totalPriceTv = (TextView) convertView.findViewById(R.id.order_manager_order_detail_activity_goods_information_item_totalpriceTv);
			itemHolder.returnNum = (TextView) convertView.findViewById(R.id.order_manager_order_detail_returnnum);
			itemHolder.returnLayout = (LinearLayout) convertView.findViewById(R.id.linear_return_num);
			itemHolder.thb = (TextView) convertView.findViewById(R.id.order_manager_order_detail_thb);
			itemHolder.standard = (TextView) convertView.findViewById(R.id.order_manager_order_detail_activity_goods_information_item_standard);
			itemHolder.gift = (TextView) convertView.findViewById(R.id.order_manager_zp);
			convertView.setTag(itemHolder);
		} else {
			itemHolder = (DetailItemHolder) convertView.getTag();
		}
		Glide.with(this.context).load(entity.IMG).into(itemHolder.image);
		itemHolder.shopName.setText(entity.Name);
		// Both branches set visibility, so a recycled row that showed a gift tag hides it again
		// for a non-gift item.
		if (entity.IsGift==1){
			itemHolder.gift.setText(" 赠品");
			itemHolder.gift.setVisibility(View.VISIBLE);
		}else{
			itemHolder.gift.setVisibility(View.GONE);
		}
		// Numeric prices are shown with two decimals; any other text is shown unchanged.
		itemHolder.sellingPrice.setText(ListUtils.isNumeric(entity.RealPrice)?SystemUtil.formatDecimal(entity.RealPrice,2):entity.RealPrice);
		itemHolder.shopNum.setText(String.valueOf(entity.GoodsNums));
		// For a numeric RealPrice the total is price times GoodsNums passed to formatPrice; for
		// example, "8" and 2 give 16.0. Any other price is shown as its text with 元 appended.
		itemHolder.totalPrice.setText(ListUtils.isNumeric(entity.RealPrice)?ClipboardHelper.formatPrice(Double.parseDouble(entity.RealPrice)*entity.GoodsNums):entity.RealPrice + "元");
		// The return line is hidden only for exactly 0 and shown for any other value.
		itemHolder.returnLayout.setVisibility(entity.ReturnNum==0?View.GONE:View.VISIBLE);
		itemHolder.returnNum.setText(entity.ReturnNum+"");
		// The thb view is hidden on every bind in this adapter.
		itemHolder.thb.setVisibility(View.GONE);
		return convertView;
	}

	/**
	 * Views are cached in the row's tag so findViewById runs once per inflated view.
	 */
	public class DetailItemHolder {

		public ImageView image;
		public TextView shopName;
		public TextView standard;
		public TextView sellingPrice;
		public TextView shopNum;
		public TextView totalPrice;
		public TextView totalPriceTv;
		public TextView returnNum;
		public TextView thb;
		public TextView gift;
		public LinearLayout returnLayout;
	}
}
