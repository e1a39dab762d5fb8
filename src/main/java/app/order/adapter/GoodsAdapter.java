/*
 * Lists an order's goods in a RecyclerView, one order_goods_cell row per item showing name, price
 * and quantity. setItems copies the given list and redraws every row; onBindViewHolder formats
 * numeric prices to two decimals.
 */
package app.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.common.ListUtils;

import com.elvelin.framework.order.entity.OrderGoodsInfoModel;
import com.shifeng.vip.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class GoodsAdapter extends RecyclerView.Adapter {
    public ArrayList<OrderGoodsInfoModel> items;
    public Context context;

    public GoodsAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<OrderGoodsInfoModel> items) {
        // Copying means later edits to the caller's list do not reach the adapter until setItems
        // is called again; a null argument throws NullPointerException.
        this.items = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Before the first setItems, items is null, so the list shows zero rows and
        // onBindViewHolder is not reached.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        GoodsHolder holder = (GoodsHolder) viewHolder;
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        if (items.size() > pos) {
            OrderGoodsInfoModel item = items.get(pos);
            holder.nameText.setText(item.Name);
            // When ListUtils.isNumeric accepts Money it is formatted with "0.00", so "12.5" shows
            // as "¥12.50"; otherwise the raw string follows the ¥ sign.
            holder.priceText.setText("¥" + (ListUtils
                    .isNumeric(item.Money) ? decimalFormat.format(Double.parseDouble(item.Money)) : item.Money));
            // Quantity is shown as "x" plus Qty, e.g. "x3".
            holder.numText.setText("x" + item.Qty);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.order_goods_cell, parent, false);
        return new GoodsHolder(rootView);
    }

    public class GoodsHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView priceText;
        public TextView numText;

        public GoodsHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.goods_name_text);
            priceText = itemView.findViewById(R.id.goods_price_text);
            numText = itemView.findViewById(R.id.goods_num_text);
        }
    }
}
