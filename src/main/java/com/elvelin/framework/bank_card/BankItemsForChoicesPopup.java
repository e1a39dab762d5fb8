/*
 * Pop-up window that lists bank items and reports the one tapped. The constructor builds a
 * RecyclerView with a rounded background and uses it as the window content. setData replaces the
 * list and redraws it. Tapping a row calls the listener and then dismisses the window. The inner
 * adapter reads the outer data, listener and inflater directly, so it must be a non-static inner
 * class.
 */
package com.elvelin.framework.bank_card;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.shifeng.vip.R;

import app.core.common.ListUtils;

import java.util.List;

public class BankItemsForChoicesPopup extends PopupWindow {
    public interface Listener {
        void onItem(BankItemsForChoiceRes.Item item);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView text;

        public ItemViewHolder(View view) {
            super(view);

            // The root of item_only_tv must itself be a TextView, or this cast fails.
            text = ((TextView) view);
        }
    }

    public class ChoiceAdapter extends RecyclerView.Adapter<ItemViewHolder> {

        @Override
        public int getItemCount() {
            // Null data, before setData is first called, shows an empty list.
            return data == null ? 0 : data.size();
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, final int position) {
            final BankItemsForChoiceRes.Item item = data.get(position);
            holder.text.setText(item.Name);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before dismiss(), while the window is still showing.
                    listener.onItem(item);
                    dismiss();
                }
            });
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Uses the inflater captured from the constructor's context.
            return new ItemViewHolder(inflater.inflate(R.layout.item_only_tv, parent, false));
        }
    }

    private ChoiceAdapter adapter;

    private final LayoutInflater inflater;
    public Listener listener;

    private RecyclerView rv;
    public List<BankItemsForChoiceRes.Item> data;

    public BankItemsForChoicesPopup(Context context, Listener listener, int width) {
        // The width comes from the caller in pixels, and the height wraps the list's content.
        super(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.listener = listener;
        inflater = LayoutInflater.from(context);
        rv = new RecyclerView(context);
        adapter = new ChoiceAdapter();
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setAdapter(adapter);
        GradientDrawable g = new GradientDrawable();
        g.setColor(0xeeeeeeee);
        // A 10 dp corner radius is converted to pixels for the current display density.
        g.setCornerRadius(ListUtils.dp2px(context, 10));
        rv.setBackground(g);
        setContentView(rv);
    }

    public void setData(List<BankItemsForChoiceRes.Item> data) {
        this.data = data;
        adapter.notifyDataSetChanged();
    }
}
