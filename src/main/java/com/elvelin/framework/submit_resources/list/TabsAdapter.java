/*
 * Horizontal tab row in which each tab is a (status value, title) pair. The tab whose first value
 * equals selectedIndex gets a white background and the others light grey. Taps are reported
 * through OnTabClick, and only setSelectedIndex, called from outside, changes the highlight.
 */
package com.elvelin.framework.submit_resources.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.shifeng.vip.R;

import java.util.List;

public class TabsAdapter extends RecyclerView.Adapter<TabsAdapter.TabViewHolder> {
    /**
     * Holds a status value compared with each tab's first element, not a position in the list.
     */
    public int selectedIndex;
    public List<Pair<Integer, String>> tabs;

    public interface OnTabClick {
        void onTab(Pair<Integer, String> tab);
    }

    public OnTabClick onTabClick;
    public TabsAdapter(OnTabClick onTabClick) {
        this.onTabClick = onTabClick;
    }

    /**
     * Skips the redraw when the value is unchanged. Otherwise it rebinds every tab, since the old
     * and new highlighted tabs are not tracked by position.
     */
    public void setSelectedIndex(int index) {
        if (selectedIndex == index) return;
        selectedIndex = index;
        notifyDataSetChanged();
    }

    public void setTabs(List<Pair<Integer, String>> tabs) {
        this.tabs = tabs;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // setTabs must have been called before the RecyclerView asks for the count.
        return tabs.size();
    }

    @Override
    public void onBindViewHolder(TabViewHolder holder, int position) {
        Pair<Integer, String> tab = tabs.get(position);
        holder.titleText.setText(tab.second);
        // tab.first is an Integer, so == against the int field unboxes it and compares values, not
        // references.
        holder.titleText.setBackgroundColor(tab.first == selectedIndex ? 0xFFFFFFFF : 0xFFEEEEEE );
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTabClick.onTab(tab);
            }
        });
    }

    @NonNull
    @Override
    public TabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TabViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tab, parent, false));
    }

    public static class TabViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public TabViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv);
        }
    }
}
