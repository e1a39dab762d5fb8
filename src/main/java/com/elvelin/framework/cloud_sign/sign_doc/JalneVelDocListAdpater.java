/*
 * List adapter that shows sign documents from GetSignDocListRes, one row per Doc. Each row shows
 * the title and order id, plus an info marker for important documents. setData replaces the
 * backing list and addData appends to it. getView reuses recycled rows through a ViewHolder kept
 * in the view's tag.
 */
package com.elvelin.framework.cloud_sign.sign_doc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvelin.framework.repository.bean.response.GetSignDocListRes;
import com.shifeng.vip.R;

import java.util.ArrayList;
import java.util.List;

public class JalneVelDocListAdpater extends BaseAdapter {

    /**
     * Stays null until setData or addData supplies items, so getCount reports 0 until then.
     */
    public List<GetSignDocListRes.Doc> data;

    public Context context;

    public OrderListListener orderListListener;

    public JalneVelDocListAdpater(Context context, OrderListListener orderListListener) {

        this.context = context;
        this.orderListListener = orderListListener;
    }

    /**
     * A null or empty list is ignored without a refresh. The backing list is created on first use
     * with room for the incoming items.
     */
    public void addData(List<GetSignDocListRes.Doc> list) {
        if(list == null || list.size()==0)
            return;
        if(data == null) {
            data = new ArrayList<>(list.size());
        }
        data.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public GetSignDocListRes.Doc getItem(int position) {
        // Not null-checked, so it is only valid for positions below getCount().
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated with the parent's context rather than the stored context field, and not
            // attached to the parent, as an adapter requires.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cloud_sign_doc, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        GetSignDocListRes.Doc item = getItem(position);
        // GONE rather than INVISIBLE, so rows for documents that are not important take no space
        // for the marker.
        viewHolder.info.setVisibility(item.isImportant()?View.VISIBLE:View.GONE);
        viewHolder.name.setText(item.Title);
        viewHolder.id.setText(item.OrderID);
        return convertView;
    }

    public void setData(List<GetSignDocListRes.Doc> data) {
        // Keeps the caller's list itself, so a later addData appends into that same list.
        this.data = data;
        notifyDataSetChanged();
    }

    public void setOrderListListener(OrderListListener orderListListener) {
        this.orderListListener = orderListListener;
    }

    public static class ViewHolder {

        @BindView(R.id.info)
        public TextView info;
        @BindView(R.id.name)
        public TextView name;
        @BindView(R.id.id)
        public TextView id;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public interface OrderListListener {

    }
}
