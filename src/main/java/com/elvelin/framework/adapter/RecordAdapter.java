/*
 * Shows stored RecordEntity records and adds one extra trailing row that holds a clear control.
 * Within each record, the first occurrence of the current keyword is colored red. The list starts
 * empty and callers fill it through getList, set the keyword, and refresh the adapter to redraw.
 * Every row uses one layout whose record text and clear area are switched visible or invisible by
 * position.
 */
package com.elvelin.framework.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvelin.framework.db.columns.RecordEntity;
import com.shifeng.vip.R;

import java.util.ArrayList;
import java.util.List;

public class RecordAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<RecordEntity> list;
	private String keyword;

	public RecordAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		list = new ArrayList<RecordEntity>();
	}

	@Override
	public int getCount() {
		// One extra row is added for the clear control, and only when there are records. For
		// example, 3 records give 4 rows: positions 0 to 2 are records and 3 is the clear row,
		// while 0 records give no rows at all.
		return list.size() > 0 ? list.size() + 1 : 0;
	}

	@Override
	public Object getItem(int position) {
		// Positions map straight into the list; the trailing clear row has no entry here.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Returns the adapter's own list, so changes made by callers show up after the next refresh.
	 */
	public List<RecordEntity> getList() {
		return list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecordViewHolder holder = null;
		if (convertView == null) {
			holder = new RecordViewHolder();
			convertView = inflater.inflate(R.layout.list_item_record, null);
			holder.clearLayout = (LinearLayout) convertView.findViewById(R.id.recordclear);
			holder.recordText = (TextView) convertView.findViewById(R.id.recordtext);
			convertView.setTag(holder);
		} else {
			holder = (RecordViewHolder) convertView.getTag();
		}
		// The position equal to list.size() is the clear row; INVISIBLE keeps the hidden child's
		// layout space, so both kinds of rows keep the same size.
		if (position == list.size()) {
			holder.clearLayout.setVisibility(View.VISIBLE);
			holder.recordText.setVisibility(View.INVISIBLE);
		} else {
			holder.clearLayout.setVisibility(View.INVISIBLE);
			holder.recordText.setVisibility(View.VISIBLE);
            String text = list.get(position).record;
			// Plain text is used when there is no keyword, the record is empty, or nothing
			// matches; indexOf is case-sensitive.
			if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(text) || text.indexOf(keyword) < 0) {
				holder.recordText.setText(text);
			} else {
				SpannableStringBuilder ssb = new SpannableStringBuilder(text);
                int start = text.indexOf(keyword);
                // Only the first match is colored. For example, text "apple pie" with keyword
                // "pie" gives start 6 and end 9, so characters 6 to 8 turn red.
                int end = keyword.length() + start;
                // 关键字标红
                ssb.setSpan(new ForegroundColorSpan(Color.RED), start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.recordText.setText(ssb);
			}
		}
		return convertView;
	}

	public class RecordViewHolder {
		public LinearLayout clearLayout;
		public TextView recordText;
	}

	/**
	 * Takes effect on rows bound after the next refresh.
	 */
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
}
