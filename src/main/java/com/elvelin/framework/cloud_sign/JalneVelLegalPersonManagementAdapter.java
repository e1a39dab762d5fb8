/*
 * Feeds a grid with one square image per drawable resource id in a list, sized to a width fixed
 * when the adapter is built. Each new cell view is inflated once and given a ViewHolder that sets
 * its image to that width and height. Recycled views reuse the holder from their tag, so only the
 * image resource changes per position.
 */
package com.elvelin.framework.cloud_sign;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.shifeng.vip.R;

import java.util.List;

public class JalneVelLegalPersonManagementAdapter extends BaseAdapter {

	public int itemWidth;
	public List<Integer> data;

	public JalneVelLegalPersonManagementAdapter(int itemWidth, List<Integer> data) {
		super();
		this.itemWidth = itemWidth;
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null list is reported as empty, so the grid shows no cells instead of calling into the
		// list.
		return this.data == null ? 0 : this.data.size();
	}

	@Override
	public Integer getItem(int position) {
		return this.data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id because the list has no separate ids.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = ViewHolder.inflate(LayoutInflater.from(parent.getContext()), parent);
			holder = new ViewHolder(this.itemWidth, convertView);
			// The tag carries the holder so the else branch can reuse it; the size is applied only
			// at creation, so a later itemWidth change affects only newly inflated views.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.imageView.setImageResource(getItem(position));
		return convertView;
	}

	public static class ViewHolder {
		public ImageView imageView;

		public ViewHolder(int itemWidth, View convertView) {
			this.imageView = convertView.findViewById(R.id.ico);
			ViewGroup.LayoutParams layoutParams = this.imageView.getLayoutParams();
			layoutParams.width = itemWidth;
			layoutParams.height = itemWidth;
			this.imageView.setLayoutParams(layoutParams);
		}

		public static View inflate(LayoutInflater inflater, ViewGroup parent) {
			// Passing parent with attachToRoot false lets layout params come from the parent
			// without adding the view to it here.
			return inflater.inflate(R.layout.mange_cloud_sign_item, parent, false);
		}
	}
}
