/*
 * Shows one row per month in a RecyclerView, each with a month label, a sale count and a formatted
 * sale amount, and reports row taps through BrandMonthOnListener. Callers supply the rows with
 * setBrandInfos, which redraws the whole list; until then getItemCount is 0 and nothing is bound.
 * onCreateViewHolder inflates brand_month_cell into a BrandMonthViewHolder, and onBindViewHolder
 * fills that holder from the entity at the same position.
 */
package com.elvelin.framework.sales_statistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvelin.framework.sales_statistics.entity.BrandInfoEntty;
import com.shifeng.vip.R;

import java.text.DecimalFormat;
import java.util.List;

public class BrandMonthListAdapter extends RecyclerView.Adapter {
    public Context context;
    public BrandMonthOnListener listener;
    /**
     * Null until setBrandInfos is called; getItemCount treats null as an empty list, so
     * onBindViewHolder is not reached before data arrives.
     */
    public List<BrandInfoEntty> brandInfos;

    public BrandMonthListAdapter(Context context, BrandMonthOnListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setBrandInfos(List<BrandInfoEntty> brandInfos) {
        this.brandInfos = brandInfos;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BrandMonthViewHolder brandMonthViewHolder = (BrandMonthViewHolder) holder;
        // Skips binding when the position is past the end of the list, leaving whatever the
        // recycled row showed before.
        if (brandInfos.size() > position) {
            final BrandInfoEntty info = brandInfos.get(position);
            brandMonthViewHolder.monthText.setText(info.month);

            // numberSum must be a numeric string, since parseDouble throws on null or text; the
            // cast truncates, so "12.0" shows as 12 and "3.9" as 3.
            int saleCount = (int) Double.parseDouble(info.numberSum);
            brandMonthViewHolder.saleCountText.setText(String.valueOf(saleCount));

            // Zero and negative totals both display as 0.00, so an amount of -5 is not formatted.
            if (Double.parseDouble(info.amountSum) <= 0) {
                brandMonthViewHolder.saleAmountText.setText("0.00");
            } else {
                // Groups thousands and keeps two decimals with at least one integer digit:
                // "1234.5" becomes 1,234.50 and "0.3" becomes 0.30.
                DecimalFormat mFormat = new DecimalFormat("###,##0.00");
                String money = mFormat.format(Double.valueOf(info.amountSum));
                brandMonthViewHolder.saleAmountText.setText(money);
            }

            // Each bind replaces the row's click listener, so a recycled row reports the entity it
            // currently shows.
            brandMonthViewHolder.cellView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.cellSelect(info);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BrandMonthViewHolder(LayoutInflater.from(context).inflate(R.layout.brand_month_cell, parent, false));
    }

    @Override
    public int getItemCount() {
        return brandInfos == null ? 0 : brandInfos.size();
    }

    public class BrandMonthViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout cellView;
        public TextView monthText;
        public TextView saleCountText;
        public TextView saleAmountText;

        public BrandMonthViewHolder(View itemView) {
            super(itemView);
            cellView = (LinearLayout)itemView.findViewById(R.id.cell);
            monthText = (TextView)itemView.findViewById(R.id.month);
            saleCountText = (TextView)itemView.findViewById(R.id.sale_count);
            saleAmountText = (TextView)itemView.findViewById(R.id.sale_amount);
        }
    }

    public interface BrandMonthOnListener {
        void cellSelect(BrandInfoEntty info);
    }
}
