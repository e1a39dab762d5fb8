/*
 * Wires one goods block of the order detail screen: a tappable title that hides or shows the goods
 * list, the list itself backed by GoodsAdapter, and a summary line filled in later through
 * setSummary.
 */
package order.detail.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvelin.framework.order.entity.OrderGoodsInfoModel;
import com.shifeng.vip.R;

import app.util.NumberFormatUtil;

import java.util.List;

public class OrderGoodsSection {

    public TextView titleView;
    public RecyclerView recyclerView;
    public GoodsAdapter adapter;
    public TextView descView;

    public OrderGoodsSection(View parentView, String title, List<OrderGoodsInfoModel> items) {
        titleView = parentView.findViewById(R.id.goods_title);
        titleView.setText(title);

        // Tapping the title toggles the goods list
        titleView.setOnClickListener(new View.OnClickListener() {
            // Starts false, so the first tap hides the list and shows the down arrow.
            public boolean collapsed;

            @Override
            public void onClick(View v) {
                collapsed = !collapsed;

                titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, collapsed?R.drawable.arrow_down:R.drawable.arrow_up, 0);
                recyclerView.setVisibility(collapsed?View.GONE:View.VISIBLE);
            }
        });

        // The click listener reads this field only when tapped, so assigning it after the listener
        // is registered works.
        recyclerView = parentView.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(parentView.getContext()));
        adapter = new GoodsAdapter(items, null);
        recyclerView.setAdapter(adapter);

        descView = parentView.findViewById(R.id.goods_desc);
    }

    public void setSummary(int qty, boolean fixPriceDispute, String totalPrice) {
        // fixPriceDispute picks grouped formatting of totalPrice over showing it as passed.
        descView.setText("共" + qty + "件商品，商品金额¥" + ((fixPriceDispute)? NumberFormatUtil.formatGrouped(totalPrice):totalPrice));
    }
}
