/*
 * Feeds a list-style menu of SlidingEntity rows, showing each row's Name and highlighting the one
 * row whose index equals mCurrentPosition. The highlighted row gets a fixed accent color on its
 * label and line marker and a white label background; the other rows get a gray background.
 * Callers move the highlight with setCurrentPosition and then refresh the adapter, because the
 * setter does not redraw anything. Row views are recycled through a MenuViewHolder stored in each
 * view's tag.
 */
package com.elvelin.framework.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvelin.framework.entry.SlidingEntity;
import com.shifeng.vip.R;

import java.util.List;

public class QuotationMenuAdapter extends BaseAdapter {
	/**
	 * Starts at 0, so the first row is highlighted until a caller sets another index; an index
	 * outside the list highlights no row.
	 */
	private int mCurrentPosition = 0; // 当前选中的
	public class MenuViewHolder {
		public TextView label;
		public View line;
	}

	private List<SlidingEntity> mList;

	private Context mContext;

	public QuotationMenuAdapter(List mList, Context mContext) {
		this.mList = mList;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		// A null list gives an empty menu, and getItem then returns null.
		return mList != null ? mList.size() : 0;
	}

	@Override
	public SlidingEntity getItem(int position) {
		return mList != null ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public List<SlidingEntity> getData() {
		return mList;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MenuViewHolder holder = null;
		// Only a fresh view is inflated and has its children looked up; recycled views reuse the
		// holder kept in their tag.
		if (convertView == null) {
			holder = new MenuViewHolder();
			convertView = View.inflate(mContext, R.layout.classify_menu_item,
					null);
			holder.label = (TextView) convertView.findViewById(R.id.tv_menu);
			holder.line= convertView.findViewById(R.id.menu_line);
			convertView.setTag(holder);
		} else {
			holder = (MenuViewHolder) convertView.getTag();
		}

		SlidingEntity mCustomJobAdsVo = mList.get(position);
		// A null entry leaves the label untouched, so a recycled row keeps the text it showed
		// before.
		if (mCustomJobAdsVo != null) {
			holder.label.setText(mCustomJobAdsVo.Name);

		}
		// Each branch sets every color it touches, so a recycled row never carries over an earlier
		// highlight.
		if (position == mCurrentPosition) {
			holder.label.setTextColor(0xFFFF3C00);
			holder.line.setBackgroundColor(0xFFFF3C00);
			holder.label.setBackgroundColor(mContext.getResources().getColor(R.color.white));
		} else {
			holder.label.setTextColor(mContext.getResources().getColor(R.color.black_custom4));
			holder.label.setBackgroundColor(0xFFF8F8F8);
			holder.line.setBackgroundColor(0xFFF8F8F8);
		}

		return convertView;
	}

	public int getmCurrentPosition() {
		return mCurrentPosition;
	}

	public void setCurrentPosition(int mCurrentPosition) {
		this.mCurrentPosition = mCurrentPosition;
	}
}
