/*
 * Adapter for the detail images, one row per URL, using the same goods_detail_bgimg row layout and
 * loading path as GoodsDetailImgAdapter. The list starts empty and is reachable only through
 * getList(), so items are added to that returned list and the adapter must then be notified;
 * getView reuses rows through a RightImageHolder kept as the view tag.
 */
package com.elvelin.framework.goods.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.shifeng.vip.R;

import f.a.a.image.AspectRatioImageListener;
import app.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情页详情图片
 *
 */
public class GoodsDetailImgRightAdapter extends BaseAdapter{
	private List<String> list;
	private LayoutInflater inflater;
	private Context context;
	
	public GoodsDetailImgRightAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		list = new ArrayList<String>();
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	public List<String> getList() {
		return list;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RightImageHolder holder = null;
		// A new row stores its holder as the tag so a recycled row can skip findViewById.
		if (convertView == null) {
			holder = new RightImageHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.goods_detail_bgimg, null);
			holder.image = (SimpleDraweeView) convertView.findViewById(R.id.goods_img);
			convertView.setTag(holder);
		} else {
			holder = (RightImageHolder) convertView.getTag();
		}
		
		String url = this.list.get(position);
		// Each call starts a fresh load with a new listener, including on recycled rows.
		ImageLoader.loadWithListener(holder.image,url,new AspectRatioImageListener(holder.image));
		return convertView;
	}
	
	public class RightImageHolder {
		public SimpleDraweeView image;
	}

}
