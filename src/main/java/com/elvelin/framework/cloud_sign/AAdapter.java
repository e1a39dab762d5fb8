/*
 * Adapts a list of ListDialog.IdName items into item_dialog_list rows, each showing the name and,
 * when showId is set, the id.
 */
package com.elvelin.framework.cloud_sign;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.shifeng.vip.R;

import java.util.ArrayList;

public class AAdapter extends BaseAdapter{

    public ArrayList<ListDialog.IdName> data;
    public boolean showId;

    public AAdapter(ArrayList<ListDialog.IdName> data, boolean showId){
        this.data = data;
        this.showId = showId;
    }

    public int getCount() {
        // A null list counts as empty, so the adapter works before any data is set.
        return data==null? 0 : data.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder vh;
        // Rows are recycled: a new row stores its ViewHolder in its tag, and a reused row takes
        // the holder back from the tag instead of repeating findViewById.
        if (convertView==null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialog_list, parent, false);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        }else {
            vh = (ViewHolder) convertView.getTag();
        }
        vh.nameView.setText(getItem(position).getName());
        vh.idView.setText(getItem(position).getId());
        // Visibility is set on every bind because a recycled row keeps whatever was set on it
        // before.
        vh.idView.setVisibility(showId? View.VISIBLE : View.GONE);
        return convertView;
    }


    public void setData(ArrayList<ListDialog.IdName> data) {
        // Keeps the given list reference rather than a copy, then redraws.
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public ListDialog.IdName getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids change when the data changes.
        return position;
    }

    public static class ViewHolder{
        public TextView nameView, idView;

        public ViewHolder(View itemView){
            nameView = (TextView) itemView.findViewById(R.id.name);
            idView = (TextView) itemView.findViewById(R.id.id);
        }
    }
}
