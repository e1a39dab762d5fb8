/*
 * Lists SlidingEntity categories and marks the one whose CatalogID equals selectedCatalogID with a
 * check icon and a selected label state. The same adapter serves two places: the filter panel and
 * the pop-up menu. The isFilterItem flag, fixed at construction, picks the layout and decides
 * whether selected and unselected cells get their own backgrounds. Callers can change the public
 * fields directly and then refresh to redraw.
 */
package com.elvelin.framework.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvelin.framework.entry.SlidingEntity;
import com.shifeng.vip.R;

import java.util.List;

/**
 * 品种分类的适配器
 */

public class QuotationPopWinCatalogAdapter extends BaseAdapter {
    /**
     * Public and replaceable; a null list yields zero rows, so getItem and getView are then never
     * called.
     */
    public List<SlidingEntity> catalogData;
    /**
     * Matched with equals against each item's CatalogID; null selects no row.
     */
    public String selectedCatalogID;
    /**
     * Fixed for the adapter's lifetime, which keeps every recycled view in the same layout.
     */
    public boolean isFilterItem = false;

    public QuotationPopWinCatalogAdapter(List<SlidingEntity> catalogData, String selectedCatalogID, boolean isFilterItem){
        this.catalogData = catalogData;
        this.selectedCatalogID = selectedCatalogID;
        this.isFilterItem = isFilterItem;
    }
    @Override
    public int getCount() {
        return  catalogData == null ? 0 : catalogData.size();
    }

    @Override
    public SlidingEntity getItem(int position) {
        return catalogData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CatalogViewHolder holder = null;

        // A view is inflated and its label and check icon looked up only the first time; after
        // that the holder cached in the tag is reused.
        if(null == convertView){
            holder = new CatalogViewHolder();
            /**
             * 创建不同的布局实例
             * isFilterItem ? R.layout.item_quotation_filter : R.layout.item_quotation_pop_win
             * （1）在筛选、排序的弹框中的布局 与 报价的菜单布局不同
             */
            convertView = View.inflate(parent.getContext(),
                    isFilterItem ? R.layout.item_quotation_filter : R.layout.item_quotation_pop_win, null);
            holder.label= (TextView) convertView.findViewById(R.id.tv);
            holder.checkMark = (ImageView) convertView.findViewById(R.id.check);
            convertView.setTag(holder);
        }else{
            holder = (CatalogViewHolder) convertView.getTag();
        }

        SlidingEntity item = getItem(position);
        holder.label.setText(item.Name);
        // equals is called on the item's CatalogID, so each item must carry a non-null CatalogID.
        boolean isSelected = item.CatalogID.equals(selectedCatalogID);
        holder.label.setSelected(isSelected);
        // GONE rather than INVISIBLE lets the label take the check icon's space on unselected
        // rows.
        holder.checkMark.setVisibility(isSelected ? View.VISIBLE : View.GONE);

        // Each path sets a background, so recycled cells do not keep another row's selection look.
        if(isFilterItem){
            if(isSelected){

                convertView.setBackgroundResource(R.drawable.rect_color); // 筛选的选中效果
            }else{
                convertView .setBackgroundColor(0xFFEBEBEB); // 筛选的正常效果
            }
        }else{
            convertView.setBackground(null); // 弹窗的效果
        }
        return convertView;

    }

    public class CatalogViewHolder{
        public TextView label;
        public ImageView checkMark;
    }
}
