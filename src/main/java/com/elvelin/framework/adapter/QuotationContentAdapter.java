/*
 * Shows SlidingpinpaiEntity items as rows, each with an image loaded from the entity's URL into a
 * SimpleDraweeView and its Name as text. The constructor stores the list it is given, and getData
 * returns that same reference, so callers who change it must notify the adapter themselves. Rows
 * are recycled through a holder kept in each view's tag.
 */
package com.elvelin.framework.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvelin.framework.entry.SlidingpinpaiEntity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.shifeng.vip.R;

import java.util.List;

public class QuotationContentAdapter extends BaseAdapter {
    private Context mContext;
    private List<SlidingpinpaiEntity> mContentList;

    public QuotationContentAdapter(List<SlidingpinpaiEntity> list, Context context) {
        mContext = context;
        mContentList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never asked for a row in that case.
        return mContentList != null ? mContentList.size() : 0;
    }

    @Override
    public SlidingpinpaiEntity getItem(int position) {
        return mContentList != null ? mContentList.get(position) : null;
    }

    public List<SlidingpinpaiEntity> getData() {
        return mContentList;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QuotationContentViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.classify_content_adapter, null);
            holder = new QuotationContentViewHolder();
            convertView.setTag(holder);
            holder.goodsIcon = (SimpleDraweeView) convertView.findViewById(R.id.goods_icon_iv);
            holder.goodsName = (TextView) convertView.findViewById(R.id.goods_name_tv);
        } else {
            holder = (QuotationContentViewHolder) convertView.getTag();
        }
        SlidingpinpaiEntity entity = mContentList.get(position);
        // Fresco loads the image from the URL string asynchronously; binding a recycled row with a
        // new URI replaces the one it showed before.
        holder.goodsIcon.setImageURI(entity.URL);
        holder.goodsName.setText(entity.Name);

        return convertView;
    }

    public class QuotationContentViewHolder {
        public SimpleDraweeView goodsIcon;
        public TextView goodsName;
    }
}
