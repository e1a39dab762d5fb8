/*
 * Shows a list of order goods as rows, each with the name, price and quantity of one
 * OrderGoodsInfoModel, and gives every row the same click listener passed to the constructor.
 */
package order.detail.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvelin.framework.order.entity.OrderGoodsInfoModel;
import com.shifeng.vip.R;

import app.core.common.ListUtils;
import app.util.NumberFormatUtil;

import java.util.List;

public class GoodsAdapter extends RecyclerView.Adapter<GoodsAdapter.GoodsViewHolder> {

    /**
     * Kept as the given reference, so later changes to that list appear only after the adapter is
     * notified.
     */
    public List<OrderGoodsInfoModel> items;
    public View.OnClickListener clickListener;

    public GoodsAdapter(List<OrderGoodsInfoModel> goodsInfoModels, View.OnClickListener clickListener) {
        this.items = goodsInfoModels;
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return ListUtils.size(items);
    }

    @Override
    public GoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GoodsViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.order_detail_activity_goods_item, parent, false));
    }

    @Override
    public void onBindViewHolder(GoodsViewHolder holder, int position) {
        OrderGoodsInfoModel item = items.get(position);

        holder.nameView.setText(item.Name);
        // The price always gets a ¥ prefix; Money goes through formatGrouped only when isNotEmpty
        // holds, otherwise the raw value follows the sign.
        holder.priceView.setText("¥" + (ListUtils.isNotEmpty(item.Money)?NumberFormatUtil.formatGrouped(item.Money):item.Money));
        holder.countView.setText("x" + item.Qty);

        // Set again on each bind; OrderGoodsSection passes null here.
        holder.itemView.setOnClickListener(clickListener);
    }

    public static class GoodsViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView, descView, priceView, countView;

        /**
         * Looks up the four text views once per created row, so binding needs no repeated
         * findViewById calls.
         */
        public GoodsViewHolder(View v) {
            super(v);
            nameView = v.findViewById(R.id.name);
            descView = v.findViewById(R.id.desc);
            priceView = v.findViewById(R.id.price);
            countView = v.findViewById(R.id.count);
        }
    }
}
