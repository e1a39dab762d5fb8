/*
 * Lists the sub-items of a single order as text rows, each prefixed with titlePrefix. A tap on any
 * row becomes a goDetail call carrying the order, its request state, the sub-items for that state
 * and the tapped item. The order and listener are fixed when the adapter is built.
 */
package order.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvelin.framework.ui22.order.list.OrderListAdapter;
import com.elvelin.framework.ui22.order.list.OrderListRes;
import com.elvelin.framework.ui22.order.list.OrderReqState;
import com.shifeng.vip.R;

import app.core.common.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderItemAdapter extends RecyclerView.Adapter<OrderItemAdapter.OrderItemViewHolder> {

    public String titlePrefix;
    public List<OrderListRes.Item> items;
    public OrderListRes.Order order;
    public OrderListAdapter.OrderListOnClickListener listener;

    public OrderItemAdapter(String titlePrefix, List<OrderListRes.Item> items, OrderListRes.Order order, OrderListAdapter.OrderListOnClickListener listener) {
        this.titlePrefix = titlePrefix;
        this.items = items;
        this.order = order;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return ListUtils.size(items);
    }

    @Override
    public void onBindViewHolder(OrderItemViewHolder holder, int position) {
        final OrderListRes.Item item = items.get(position);
        // The label falls back to Value only when Lable is exactly the empty string. For example,
        // an empty Lable with Value A123 and prefix "No. " shows No. A123.
        holder.labelView.setText(titlePrefix + ("".equals(item.Lable) ? item.Value : item.Lable));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, taps do nothing. The state and the sub-item list are
                // computed from the order at tap time.
                if (listener != null) {
                    OrderReqState state = OrderReqState.get(order.State);
                    listener.goDetail(order, state, (ArrayList<OrderListRes.Item>) order.getSubItems(state), item);
                }
            }
        });
    }

    @Override
    public OrderItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OrderItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.order_info_list_item, parent, false));
    }

    public static class OrderItemViewHolder extends RecyclerView.ViewHolder {
        public TextView labelView;

        public OrderItemViewHolder(View itemView) {
            super(itemView);
            // The cast requires the root of the inflated row layout to be a TextView.
            this.labelView = (TextView) itemView;
        }
    }
}
