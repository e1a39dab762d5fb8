/*
 * Lists SlidingpinpaiEntity brands and marks the one whose BrandID equals selectedBrandID with a
 * check icon and a selected label state. The isFilterItem flag, fixed in the constructor, picks
 * the filter-panel layout or the pop-up layout. Only the filter layout also paints a selected or
 * gray cell background. The fields are public, so callers can swap the data or the selected ID and
 * then refresh the adapter.
 */
package com.elvelin.framework.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvelin.framework.entry.SlidingpinpaiEntity;
import com.shifeng.vip.R;

import java.util.List;

/**
 * 品种品牌的适配器
 */

public class QuotationPopWinBrandAdapter extends BaseAdapter {
    /**
     * Public so callers can replace the brand list; a null list shows no rows.
     */
    public List<SlidingpinpaiEntity> catalogData;
    /**
     * Compared against each item's BrandID; null matches no row.
     */
    public String selectedBrandID;
    public boolean isFilterItem = false;

    public QuotationPopWinBrandAdapter(List<SlidingpinpaiEntity> catalogData, String selectedBrandID, boolean isFilterItem){
        this.catalogData = catalogData;
        this.selectedBrandID = selectedBrandID;
        this.isFilterItem = isFilterItem;
    }
    @Override
    public int getCount() {
        return  catalogData == null ? 0 : catalogData.size();
    }

    @Override
    public SlidingpinpaiEntity getItem(int position) {
        return catalogData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BrandViewHolder holder = null;

        if(null == convertView){
            holder = new BrandViewHolder();
            // The layout is chosen once per adapter, not per row, so every recycled view comes
            // from the same layout and has the same child ids.
            convertView = View.inflate(parent.getContext(), isFilterItem ? R.layout.item_quotation_filter : R.layout.item_quotation_pop_win, null);
            holder.label= (TextView) convertView.findViewById(R.id.tv);
            holder.checkMark = (ImageView) convertView.findViewById(R.id.check);
            convertView.setTag(holder);
        }else{
            holder = (BrandViewHolder) convertView.getTag();
        }

        SlidingpinpaiEntity item = getItem(position);
        holder.label.setText(item.Name);
        // equals is called on the item's BrandID, so every item needs a non-null BrandID, while a
        // null selectedBrandID simply leaves all rows unselected.
        boolean isSelected = item.BrandID.equals(selectedBrandID);
        // Setting the label's selected state lets any state-dependent colors or drawables on it
        // show the choice.
        holder.label.setSelected(isSelected);
        holder.checkMark.setVisibility(isSelected ? View.VISIBLE : View.GONE);

        // Every branch sets the background, so a recycled filter cell never keeps a previous
        // selection background.
        if(isFilterItem){
            if(isSelected){

                convertView.setBackgroundResource(R.drawable.rect_color);
            }else{
                convertView .setBackgroundColor(0xFFEBEBEB);
            }
        }else{
            convertView.setBackground(null);
        }
        return convertView;
    }

    public class BrandViewHolder{
        public TextView label;
        public ImageView checkMark;
    }
}
