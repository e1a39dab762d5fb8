/*
 * Adapter that shows gift names, one TextView row per NewGift from goods_detail_zp. The list
 * starts empty and is exposed through getList(), so callers add gifts to that list and then notify
 * the adapter; rows are recycled via a GiftHolder kept as the view tag.
 */
package com.elvelin.framework.goods.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvelin.framework.goods.entity.NewGoodsDetailEntity.NewGift;
import com.shifeng.vip.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情页---送赠品
 *
 */
public class GoodsDetailZPAdapter extends BaseAdapter{
	private List<NewGift> giftList;
	private LayoutInflater inflater;
	private Context context;
	
	public GoodsDetailZPAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		giftList = new ArrayList<NewGift>();
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return giftList != null ? giftList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return giftList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public List<NewGift> getList() {
		return giftList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GiftHolder holder = null;
		// A new row stores its holder as the tag so later reuse skips findViewById.
		if (convertView == null) {
			holder = new GiftHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.goods_detail_zp, null);
			
			holder.text = (TextView) convertView.findViewById(R.id.zptxt);
			convertView.setTag(holder);
		} else {
			holder = (GiftHolder) convertView.getTag();
		}
		
		NewGift item = giftList.get(position);
		// Only the gift's name is shown; other NewGift fields are not used here.
		holder.text.setText(item.name);
		return convertView;
	}
	public class GiftHolder{
		public TextView text;
	}

}
