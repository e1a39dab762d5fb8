/*
 * Binds pickup points with the view-holder pattern: a row is inflated once, its three TextViews
 * are kept in a SinceHolder stored as the view's tag, and recycled rows only get their text reset.
 * Callers fill the list through getList and must refresh the adapter themselves.
 */
package com.elvelin.framework.belvonia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvelin.framework.belvonia.entity.DispatchingMyselfTakegoodsEntity;
import com.shifeng.vip.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Self-pickup points: name, province/city/district with address, phone
 */
public class SubmitSinceAdapter extends BaseAdapter {
	/**
	 * getList returns this same list for callers to fill.
	 */
	private List<DispatchingMyselfTakegoodsEntity> list;
	private Context context;

	public SubmitSinceAdapter(Context context) {
		list = new ArrayList<DispatchingMyselfTakegoodsEntity>();
		this.context = context;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Throws IndexOutOfBoundsException for a position outside the list.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public List<DispatchingMyselfTakegoodsEntity> getList() {
		return list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SinceHolder holder;
		if (convertView == null) {
			holder = new SinceHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.submit_since_item, parent, false);
			holder.name = (TextView) convertView.findViewById(R.id.since_name);
			holder.address = (TextView) convertView.findViewById(R.id.since_address);
			holder.phone = (TextView) convertView.findViewById(R.id.since_phone);
			// Stored so the else branch can reuse the holder when the row is recycled.
			convertView.setTag(holder);
		} else {
			holder = (SinceHolder) convertView.getTag();
		}

		// name and mobile are read as fields, the rest through getters; setText with null shows an
		// empty text.
		DispatchingMyselfTakegoodsEntity item = list.get(position);
		holder.name.setText(item.name);
		// Null parts are dropped, so a missing district simply disappears from the text instead of
		// leaving a gap or "null".
		holder.address.setText(join(item.getProvince_name(), item.getCity_name(), item.getArea_name(), item.getAddress()));
		// The phone is preferred; the mobile number is shown when there is no phone.
		holder.phone.setText(item.getPhone() != null && item.getPhone().length() > 0 ? item.getPhone() : item.mobile);
		return convertView;
	}

	/**
	 * Joins the non-null parts without a separator, e.g. "广东省" "广州市" "天河区" "xx路1号".
	 */
	private static String join(String... parts) {
		StringBuilder sb = new StringBuilder();
		// Parts (null, "A", null, "B") give "AB"; with no non-null parts the result is "", never
		// null.
		for (String part : parts) {
			if (part != null) {
				sb.append(part);
			}
		}
		return sb.toString();
	}

	/**
	 * One per inflated row, reused for as long as that row view is recycled.
	 */
	public class SinceHolder {
		public TextView name;
		public TextView address;
		public TextView phone;
	}
}
