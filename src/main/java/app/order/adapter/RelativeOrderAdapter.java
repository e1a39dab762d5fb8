/*
 * Lists the sub-orders of an order, each row showing the sub-order number, item count, total
 * amount and a state label. Tapping a row opens OrderDetailInfoActivity for that sub-order with
 * isParentOrder set to false. setOrders keeps the caller's list itself, so its later edits show up
 * only after the next redraw.
 */
package app.order.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvelin.framework.order.activity.OrderDetailInfoActivity;
import com.elvelin.framework.order.entity.MainRelateOrderModel;
import com.shifeng.vip.R;

import java.text.DecimalFormat;
import java.util.List;

public class RelativeOrderAdapter extends RecyclerView.Adapter {

    public List<MainRelateOrderModel> orders;
    public Context context;

    public RelativeOrderAdapter(Context context) {
        this.context = context;
    }

    public void setOrders(List<MainRelateOrderModel> orders) {
        this.orders = orders;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return orders == null ? 0 : orders.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        RelativeOrderHolder holder = (RelativeOrderHolder) viewHolder;
        if (orders.size() > pos) {
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            final MainRelateOrderModel order = orders.get(pos);
            holder.orderNoText.setText("子单号:" + order.Orderid);
            // Example: Qty 3 and Money "59.9" give "共3件商品，商品总额¥59.90".
            holder.goodsSumText.setText("共" + order.Qty + "件商品，商品总额¥"
                    + formatMoney(decimalFormat, order.Money));

            // The listener is set again on every bind, replacing the one left on a recycled row;
            // the captured final order makes each click open the order of the row as it was last
            // bound.
            holder.cellLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, OrderDetailInfoActivity.class);
                    intent.putExtra("OrderId", order.Orderid);
                    intent.putExtra("isParentOrder", false);
                    context.startActivity(intent);
                }
            });

            // Only codes 1 to 6 have a label. Any other code clears stateText.
            switch (Integer.parseInt(order.State)) {
                // State is parsed with Integer.parseInt, so a null or non-numeric State throws
                // NumberFormatException during binding instead of reaching the default branch.
                case 1:
                    holder.stateText.setText("待确认");
                    break;
                case 2:
                    holder.stateText.setText("待付款");
                    break;
                case 3:
                    holder.stateText.setText("处理中");
                    break;
                case 4:
                    holder.stateText.setText("待收货");
                    break;
                case 5:
                    holder.stateText.setText("已完成");
                    break;
                case 6:
                    holder.stateText.setText("已取消");
                    break;
                default:
                    // Clearing matters because a recycled row would otherwise keep the previous
                    // order's label.
                    holder.stateText.setText("");
                    break;
            }
        }
    }

    /**
     * Returns "" for a null or unparsable amount, so the sum ends in a bare "¥"; "8" becomes
     * "8.00".
     */
    private static String formatMoney(DecimalFormat decimalFormat, String money) {
        if (money == null) {
            return "";
        }
        try {
            return decimalFormat.format(Double.parseDouble(money));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.relative_order_cell, parent, false);
        return new RelativeOrderHolder(rootView);
    }

    public class RelativeOrderHolder extends RecyclerView.ViewHolder {
        public RelativeLayout cellLayout;
        public TextView orderNoText;
        public TextView stateText;
        public TextView goodsSumText;

        public RelativeOrderHolder(View itemView) {
            super(itemView);
            cellLayout = itemView.findViewById(R.id.relative_order_cell);
            orderNoText = itemView.findViewById(R.id.order_no_text);
            stateText = itemView.findViewById(R.id.order_state_text);
            goodsSumText = itemView.findViewById(R.id.goods_sum_text);
        }
    }

}
