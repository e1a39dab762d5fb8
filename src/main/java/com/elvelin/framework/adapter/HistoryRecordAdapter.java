/*
 * Backs a list with RecordEntity history rows and appends one extra footer row that shows the
 * clear layout. The constructor starts with an empty list and there is no setter, so callers fill
 * it through getList and pass the text to highlight through setKeyword. getView reuses rows
 * through a holder stored in the view tag and colors the first occurrence of the keyword red.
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

public class HistoryRecordAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<RecordEntity> list;
    private String keyword;

    public HistoryRecordAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        list = new ArrayList<RecordEntity>();
    }

    @Override
    public int getCount() {
        // One row per record plus one footer, e.g. 3 records give 4 rows; an empty list gives 0,
        // so no lone footer appears.
        return list.size() > 0 ? list.size() + 1 : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<RecordEntity> getList() {
        return list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HistoryRecordViewHolder holder = null;
        if (convertView == null) {
            holder = new HistoryRecordViewHolder();
            convertView = inflater.inflate(R.layout.list_item_historyrecord, null);
            convertView.setTag(holder);
            holder.clearLayout = (LinearLayout) convertView.findViewById(R.id.recordclear);
            holder.recordText = (TextView) convertView.findViewById(R.id.recordtext);
        } else {
            holder = (HistoryRecordViewHolder) convertView.getTag();
        }
        // A position equal to list.size() is the appended footer: it shows the clear layout and
        // hides the record text.
        if (position == list.size()) {
            holder.clearLayout.setVisibility(View.VISIBLE);
            holder.recordText.setVisibility(View.INVISIBLE);
        } else {
            holder.clearLayout.setVisibility(View.INVISIBLE);
            holder.recordText.setVisibility(View.VISIBLE);
            String recordStr = list.get(position).record;
            // Highlights only when keyword and record are both non-empty and the record contains
            // the keyword; otherwise setting plain text also drops any span left on a recycled
            // row.
            if (!TextUtils.isEmpty(keyword)&&!TextUtils.isEmpty(recordStr)&&recordStr.indexOf(keyword)>=0) {
                SpannableStringBuilder style=new SpannableStringBuilder(recordStr);
                int indexKey=recordStr.indexOf(keyword);
                // Only the first match is colored: for the record "abcab" and the keyword "ab",
                // the span covers 0 to 2 and the second match stays plain.
                style.setSpan(new ForegroundColorSpan(Color.RED),indexKey,indexKey+keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.recordText.setText(style);
            } else {
                holder.recordText.setText(recordStr);
            }
        }
        return convertView;
    }

    public class HistoryRecordViewHolder {
        public LinearLayout clearLayout;
        public TextView recordText;
    }

    public void setKeyword(String keyword){
        this.keyword = keyword;
    }

}
