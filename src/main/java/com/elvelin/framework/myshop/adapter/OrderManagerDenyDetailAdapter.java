/*
 * Binds a list of NewGoodsEntity goods to rows whose editable count field shows GoodsNums minus
 * ReturnNum, letting the user choose how many units of each line are returned. getView fills the
 * fixed fields and wires the add and reduce buttons and a TextWatcher on the count field. Those
 * three feed changeReceiveNum or setReceiveNum, which change ReturnNum and then call
 * updateReveiceNum to clamp it and redraw the field and button drawables. The entities are changed
 * in place, so whoever holds the list from getList reads the chosen return counts straight from
 * them.
 */
package com.elvelin.framework.myshop.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvelin.framework.myshop.entity.NewGoodsEntity;
import com.elvelin.framework.util.SystemUtil;
import com.shifeng.vip.R;

import app.belvonia.util.ClipboardHelper;
import app.util.RoleAddressHelper;
import app.core.common.ListUtils;
import com.bumptech.glide.Glide;

import java.util.List;

public class OrderManagerDenyDetailAdapter extends BaseAdapter{
	public Context context;
	public List<NewGoodsEntity> list;
	public String filePath;
	
	public OrderManagerDenyDetailAdapter(Context context) {
		this.context = context;
	}
	
	public OrderManagerDenyDetailAdapter(Context context, List<NewGoodsEntity> mlist) {
		this(context);
		this.list = mlist;
	}
	
	@Override
	public int getCount() {
		// A list that was never set counts as empty, so the one-argument constructor gives an
		// empty adapter until setData is called.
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
	/**
	 * Replaces the backing list by reference and asks the list view to rebind its visible rows.
	 */
	public void setData(List<NewGoodsEntity> orderList) {
		this.list = orderList;
		notifyDataSetChanged();
	}
	
	public List<NewGoodsEntity> getList() {
		return list;
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final DenyItemHolder itemHolder;
		// entity and finalHolder are final so the listeners and the watcher created below capture
		// this row's item; each bind creates new ones, so a recycled view always acts on the item
		// it currently shows.
		final NewGoodsEntity entity = this.list.get(position);
		final DenyItemHolder finalHolder;
		if (convertView == null) {
			itemHolder = new DenyItemHolder();
			convertView = LayoutInflater.from(this.context).inflate(R.layout.order_manager_order_detail_deny_item, null);
			itemHolder.image = (ImageView) convertView.findViewById(R.id.order_manager_order_detail_activity_goods_information_item_image);
			itemHolder.shopName = (TextView) convertView.findViewById(R.id.order_manager_order_detail_activity_goods_information_item_shopName);
			itemHolder.sellingPrice = (TextView) convertView.findViewById(R.id.order_manager_order_detail_activity_goods_information_item_sellingPrice);
			itemHolder.shopNum = (TextView) convertView.findViewById(R.id.order_manager_order_detail_activity_goods_information_item_shopNum);
			itemHolder.totalPrice = (TextView) convertView.findViewById(R.id.order_manager_order_detail_activity_goods_information_item_totalprice);
			itemHolder.totalPriceTv = (TextView) convertView.findViewById(R.id.order_manager_order_detail_activity_goods_information_item_totalpriceTv);
			itemHolder.numEdit = (EditText) convertView.findViewById(R.id.goods_EdtNum);
			itemHolder.reduceButton = (Button) convertView.findViewById(R.id.goods_reducebtn);
			itemHolder.addButton = (Button) convertView.findViewById(R.id.goods_addbtn);
			itemHolder.thb = (TextView) convertView.findViewById(R.id.order_manager_order_detail_thb);
			itemHolder.standard = (TextView) convertView.findViewById(R.id.order_manager_order_detail_activity_goods_information_item_standard);
			itemHolder.gift = (TextView) convertView.findViewById(R.id.order_manager_zp);
			convertView.setTag(itemHolder);
		} else {
			itemHolder = (DenyItemHolder) convertView.getTag();
		}
		Glide.with(this.context).load(entity.IMG).into(itemHolder.image);
		itemHolder.shopName.setText(entity.Name);
		if (entity.IsGift==1){
			itemHolder.gift.setText(" 赠品");
			itemHolder.gift.setVisibility(View.VISIBLE);
		}else{
			itemHolder.gift.setVisibility(View.GONE);
		}
		// Numeric prices are shown with two decimals; any other text is shown unchanged.
		itemHolder.sellingPrice.setText(ListUtils.isNumeric(entity.RealPrice)?SystemUtil.formatDecimal(entity.RealPrice,2):entity.RealPrice);
		itemHolder.shopNum.setText(String.valueOf(entity.GoodsNums));
		// The ternary binds before the concatenation, so only the non-numeric branch gets the 元
		// suffix. For example, RealPrice "12.5" with GoodsNums 3 passes 37.5 to formatPrice. The
		// total uses the full GoodsNums, not the count in the edit field.
		itemHolder.totalPrice.setText(ListUtils.isNumeric(entity.RealPrice)?ClipboardHelper.formatPrice(Double.parseDouble(entity.RealPrice)*entity.GoodsNums):entity.RealPrice + "元");
		// A recycled view still carries the watcher of the item it showed before. It must be
		// detached before the setText below, or that text change would be written into the old
		// item's ReturnNum.
		if (itemHolder.numWatcher != null) {
			itemHolder.numEdit.removeTextChangedListener(itemHolder.numWatcher);
		}
		itemHolder.numEdit.setText(entity.GoodsNums - entity.ReturnNum+ "");
		// The drawables show whether a step is still possible: add while ReturnNum is above 0 and
		// reduce while it is below GoodsNums, the same limits changeReceiveNum checks.
		itemHolder.addButton.setBackgroundResource(entity.ReturnNum>0?R.drawable.yhj_addtrue:R.drawable.yhj_addfalse);
		itemHolder.reduceButton.setBackgroundResource(entity.ReturnNum<entity.GoodsNums?R.drawable.yhj_reducetrue:R.drawable.yhj_reducefalse);
		finalHolder =itemHolder;
		itemHolder.thb.setVisibility(View.GONE);
		itemHolder.addButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				changeReceiveNum(entity, finalHolder, 1);
			}
		});
		
		itemHolder.reduceButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				changeReceiveNum(entity, finalHolder, -1);
			}
		});
		
		// Typed text is parsed with 0 as the fallback value and turned back into ReturnNum; the
		// empty-text flag forces an update so a cleared field gets rewritten from the entity.
		itemHolder.numWatcher = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				setReceiveNum(entity, finalHolder, RoleAddressHelper.parseIntOrDefault(s.toString(), 0),TextUtils.isEmpty(s.toString()));
				// Puts the cursor after the last digit after every change, including the rewrites
				// made by updateReveiceNum.
				itemHolder.numEdit.setSelection(itemHolder.numEdit.getText().length());
			}
		};
		// The watcher is attached only after the initial setText above, so binding a row never
		// writes to its entity.
		itemHolder.numEdit.addTextChangedListener(itemHolder.numWatcher);
		return convertView;
	}
	// The shown count is GoodsNums - ReturnNum, so a positive step lowers the return count.
	private void changeReceiveNum(NewGoodsEntity entity, DenyItemHolder finalHolder, int isReduce) {
		// A step of 0 changes nothing.
		if (isReduce == 0) {
			return;
		}
		// A reduce step raises ReturnNum and is refused once every unit is returned; an add step
		// lowers it and is refused at zero. For example, with GoodsNums 3 and ReturnNum 3, reduce
		// leaves both unchanged.
		if (isReduce<0) {
			if (entity.ReturnNum>=entity.GoodsNums) {
				return;
			}
		}else{
			if (entity.ReturnNum<=0) {
				return;
			}
		}
		entity.ReturnNum-=isReduce;
		updateReveiceNum(entity, finalHolder);
	}
	private void setReceiveNum(NewGoodsEntity entity, DenyItemHolder finalHolder, int receiveNum,boolean r) {
		// The method writes only when the value differs or the text is empty, which ends the loop
		// started when updateReveiceNum's setText fires the watcher again. For example, with
		// GoodsNums 5 and a typed 9, ReturnNum becomes -4, is clamped to 0 and the field is
		// rewritten to "5". The watcher then sees 5, finds 5 minus 5 equal to ReturnNum 0, and
		// stops.
		if (entity.ReturnNum != entity.GoodsNums-receiveNum||r) {
			entity.ReturnNum = entity.GoodsNums-receiveNum;
			updateReveiceNum(entity, finalHolder);
		}
	}
	
	private void updateReveiceNum(NewGoodsEntity entity, DenyItemHolder finalHolder) {
		// Clamps ReturnNum to 0..GoodsNums before display, so typed counts above GoodsNums or
		// below zero are pulled back into range.
		entity.ReturnNum = Math.max(0, Math.min(entity.ReturnNum, entity.GoodsNums));
		// This setText runs with the watcher attached and re-enters setReceiveNum once; the stop
		// condition is there.
		finalHolder.numEdit.setText(entity.GoodsNums-entity.ReturnNum + "");
		finalHolder.addButton.setBackgroundResource(entity.ReturnNum>0?R.drawable.yhj_addtrue:R.drawable.yhj_addfalse);
		finalHolder.reduceButton.setBackgroundResource(entity.ReturnNum<entity.GoodsNums?R.drawable.yhj_reducetrue:R.drawable.yhj_reducefalse);
	}
	
	/**
	 * Views are cached in the row's tag so findViewById runs once per inflated view; numWatcher is
	 * kept so the next bind can remove it.
	 */
	public class DenyItemHolder {

		public ImageView image;
		public TextView shopName;
		public TextView standard;
		public TextView sellingPrice;
		public TextView shopNum;
		public TextView totalPrice;
		public TextView thb;
		public TextView totalPriceTv;
		public TextView gift;
		public EditText numEdit;
		public TextWatcher numWatcher;
		public Button reduceButton;
		public Button addButton;
	}
}
