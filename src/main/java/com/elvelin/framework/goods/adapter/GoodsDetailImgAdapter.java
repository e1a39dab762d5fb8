/*
 * Adapter that shows a list of image URLs, one row per URL, each row inflated from
 * goods_detail_bgimg. The list starts empty and is exposed only through getList(), so it is filled
 * by changing that returned list, after which notifyDataSetChanged is needed for rows to update.
 * getView recycles rows through an ImageHolder tag and loads each URL with ImageLoader and an
 * AspectRatioImageListener on the drawee view.
 */
package com.elvelin.framework.goods.adapter;

import android.content.Context;
import android.util.Log;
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
 * 商品详情页---图片
 *
 */
public class GoodsDetailImgAdapter extends BaseAdapter {
		private List<String> list;
		private LayoutInflater inflater;
		private Context context;
		
		public GoodsDetailImgAdapter(Context context) {
			inflater = LayoutInflater.from(context);
			list = new ArrayList<String>();
			this.context = context;
		}

		/**
		 * Converts dp to pixels with rounding: 10 dp at density 1.5 gives 10 × 1.5 + 0.5 = 15.5,
		 * cast to 15.
		 */
		public static int dp2px(Context context, int dp) {
			return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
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
			ImageHolder holder = null;
			// A new row stores its holder as the tag so a recycled row can skip findViewById.
			if (convertView == null) {
				holder = new ImageHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.goods_detail_bgimg, null);
				holder.image = (SimpleDraweeView) convertView.findViewById(R.id.goods_img);
				convertView.setTag(holder);
			} else {
				holder = (ImageHolder) convertView.getTag();
			}
			
			String url = this.list.get(position);
			Log.d("图片", url);
			ImageLoader.loadWithListener(holder.image,url,new AspectRatioImageListener(holder.image));
			return convertView;
		}

		public class ImageHolder {
			public SimpleDraweeView image;

		}
}
