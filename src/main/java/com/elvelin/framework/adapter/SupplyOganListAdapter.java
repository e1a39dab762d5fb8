/*
 * Displays YfhSupplyOganEntity rows in a RecyclerView, each with the organ name and a checked or
 * unchecked icon taken from the entity's isSelect flag. Tapping a row passes that entity to
 * OnActionListener.selectValue. The adapter never changes isSelect itself, so the caller updates
 * the flags and calls setData or another refresh to redraw. All rows share one view type and one
 * layout.
 */
package com.elvelin.framework.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvelin.framework.order.entity.YfhSupplyOganEntity;
import com.shifeng.vip.R;

import java.util.List;

public class SupplyOganListAdapter extends RecyclerView.Adapter {
    /**
     * Read at click time, so replacing this public field also redirects taps on rows that are
     * already bound.
     */
    public OnActionListener listener;
    public List<YfhSupplyOganEntity> data;

    public SupplyOganListAdapter(List<YfhSupplyOganEntity> data, OnActionListener listener) {
        this.listener = listener;
        this.data = data;
    }
    @Override
    public int getItemCount() {
        // A null list yields no rows, so binding is never asked for.
        return data == null ? 0 : data.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        SupplyOganViewHolder holder = (SupplyOganViewHolder)viewHolder;
        // Binding is skipped for an index past the current data, which leaves the recycled view as
        // it was.
        if (data.size() > i) {
            final YfhSupplyOganEntity item = data.get(i);
            holder.nameText.setText(item.SupplyOrganName);
            // Both branches set the icon, so a recycled holder never shows another entity's check
            // state.
            if (item.isSelect) {
                holder.selectImage.setImageResource(R.drawable.ico_checked);
            }else {
                holder.selectImage.setImageResource(R.drawable.ico_unchecked);
            }
            // 点击选择事件
            holder.cellBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.selectValue(item);
                    }
                }
            });
        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating against the parent with attachToRoot false gives the cell RecyclerView layout
        // params without adding it to the parent; RecyclerView attaches it itself.
        View layout = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dialog_supply_ogan_list_cell, viewGroup, false);
        RecyclerView.ViewHolder viewHolder = new SupplyOganListAdapter.SupplyOganViewHolder(layout);
        return viewHolder;
    }

    // 更新数据
    public void setData(List<YfhSupplyOganEntity> data) {

        // Replaces the list reference and redraws every row; passing null empties the list view.
        this.data = data;
        notifyDataSetChanged();
    }

    public class SupplyOganViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout cellBg;
        public TextView nameText;
        public ImageView selectImage;
        public SupplyOganViewHolder(View itemView) {
            super(itemView);
            cellBg = (LinearLayout)itemView.findViewById(R.id.cell_bg);
            nameText = (TextView)itemView.findViewById(R.id.supply_organ_name);
            selectImage = (ImageView)itemView.findViewById(R.id.select_img);
        }
    }

    /**
     * Implemented by the screen that owns the list to learn which entity was tapped.
     */
    public interface OnActionListener {
        void selectValue(YfhSupplyOganEntity entity);
    }
}
