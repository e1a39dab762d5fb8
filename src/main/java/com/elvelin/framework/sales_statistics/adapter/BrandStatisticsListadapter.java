/*
 * Lists per-brand sales totals in a RecyclerView, one row per brand with its name, sale count and
 * formatted sale amount, and passes a tapped row's entity to BrandStatisticsOnListener.
 * setStatistics swaps in a new list and redraws every row; before it is called the list is null
 * and getItemCount reports 0. onCreateViewHolder inflates brand_statistics_cell into a
 * BrandStatisticsViewHolder, which onBindViewHolder then fills from the entity at that position.
 */
package com.elvelin.framework.sales_statistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvelin.framework.sales_statistics.entity.BrandStatisticsEntity;
import com.shifeng.vip.R;

import java.text.DecimalFormat;
import java.util.List;

public class BrandStatisticsListadapter extends RecyclerView.Adapter {
    public Context context;
    public BrandStatisticsOnListener listener;
    /**
     * Null until setStatistics runs; getItemCount maps null to 0 rows, so binding never sees a
     * null list through the adapter's own count.
     */
    public List<BrandStatisticsEntity> statistics;

    public BrandStatisticsListadapter(Context context, BrandStatisticsOnListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setStatistics(List<BrandStatisticsEntity> statistics) {
        this.statistics = statistics;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BrandStatisticsViewHolder brandStatisticsViewHolder = (BrandStatisticsViewHolder) holder;
        // A position at or beyond the list size leaves the holder untouched, keeping its previous
        // text and click listener.
        if (statistics.size() > position) {
            final BrandStatisticsEntity entity = statistics.get(position);
            brandStatisticsViewHolder.brandNameText.setText(entity.brandName);
            // numberSum has to parse as a number or parseDouble throws; the cast drops the
            // fraction, so "7.0" shows 7 and "2.8" shows 2.
            int saleCount = (int) Double.parseDouble(entity.numberSum);
            brandStatisticsViewHolder.saleCountText.setText(String.valueOf(saleCount));

            // Any amount at or below zero is shown as 0.00 instead of being formatted, so "-3.5"
            // also reads 0.00.
            if (Double.parseDouble(entity.amountSum) <= 0) {
                brandStatisticsViewHolder.salePriceText.setText("0.00");
            } else {
                // The pattern adds thousands separators and fixes two decimals with at least one
                // integer digit: "98765.4" becomes 98,765.40 and "0.25" becomes 0.25.
                DecimalFormat mFormat = new DecimalFormat("###,##0.00");
                String money = mFormat.format(Double.valueOf(entity.amountSum));
                brandStatisticsViewHolder.salePriceText.setText(money);
            }

            // The entity is captured per bind and the listener is replaced each time, so a tap on
            // a reused row reports the brand it currently displays.
            brandStatisticsViewHolder.cellView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.selectBrand(entity);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BrandStatisticsViewHolder(LayoutInflater.from(context).inflate(R.layout.brand_statistics_cell, parent, false));
    }

    @Override
    public int getItemCount() {
        return statistics == null ? 0 : statistics.size();
    }

    public class BrandStatisticsViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout cellView;
        public TextView brandNameText;
        public TextView saleCountText;
        public TextView salePriceText;

        public BrandStatisticsViewHolder(View itemView) {
            super(itemView);
            cellView = (LinearLayout)itemView.findViewById(R.id.cell);
            brandNameText = (TextView)itemView.findViewById(R.id.brand_name);
            saleCountText = (TextView)itemView.findViewById(R.id.sale_count);
            salePriceText = (TextView)itemView.findViewById(R.id.sale_price);
        }
    }

    public interface BrandStatisticsOnListener {
        void selectBrand(BrandStatisticsEntity entity);
    }
}
