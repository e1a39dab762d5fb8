/*
 * Shows a dropdown list of account strings under a field and reports which one the user taps.
 * setData swaps the list and refreshes the RecyclerView. RecordsAdapter reads the outer data field
 * directly, and each row tap calls the Listener and then dismisses the popup. A close button
 * dismisses the popup without reporting anything.
 */
package com.elvelin.framework.boot;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.shifeng.vip.R;

import app.core.common.ListUtils;

import java.util.List;

public class LoginRecordsPopup extends PopupWindow {

    public interface Listener {
        void onItem(String account);
    }

    public Listener listener;
    /**
     * Shared with the adapter and replaced only through setData. A null list shows no rows.
     */
    public List<String> data;

    private RecyclerView rv;
    private RecordsAdapter adapter;
    private final LayoutInflater inflater;

    public class RecordsAdapter extends RecyclerView.Adapter<RecordHolder> {

        @NonNull
        @Override
        public RecordHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new RecordHolder(inflater.inflate(R.layout.item_only_tv, viewGroup, false));
        }

        @Override
        public int getItemCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecordHolder holder, int position) {
            // Captured per row so the click reports the string bound at this position.
            String r = data.get(position);
            holder.textView.setText(r);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItem(r);
                    dismiss();
                }
            });
        }
    }

    public static class RecordHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public RecordHolder(@NonNull View itemView) {
            super(itemView);
            // The cast requires the root of item_only_tv to be a TextView.
            textView = (TextView) itemView;
        }
    }

    public LoginRecordsPopup(Context context, Listener listener, int width) {
        // Width comes from the caller, while the height wraps the list content.
        super(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.listener = listener;
        inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.login_records_popup, null);
        rv = contentView.findViewById(R.id.rv);
        adapter = new RecordsAdapter();
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setAdapter(adapter);

        contentView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(0xEEEEEEEE);
        // Rounded 10dp corners are applied to the content view rather than to the window
        // background.
        drawable.setCornerRadius(ListUtils.dp2px(context, 10.0F));
        contentView.setBackground(drawable);
        setContentView(contentView);
    }

    public void setData(List<String> data) {
        this.data = data;
        // Rebinds every row, since the whole list is replaced at once.
        adapter.notifyDataSetChanged();
    }
}
