/*
 * Shows the orders as a row of tabs, each with the same state label and the order's Lable, and
 * highlights the selected one through the activated state. update replaces the list and the
 * selection together and redraws every row. A tap hands the item to the click callback, and this
 * adapter does not change the selection itself.
 */
package order.detail.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvelin.framework.common.OnItemClick;
import com.elvelin.framework.ui22.order.list.OrderListRes;
import com.elvelin.framework.ui22.order.list.OrderReqState;
import com.shifeng.vip.R;

import app.core.common.ListUtils;

import java.util.List;

public class OrderTabAdapter extends RecyclerView.Adapter<OrderTabAdapter.OrderTabHolder> {

    public List<OrderListRes.Item> orders;
    public String label;

    public OrderListRes.Item selectedItem;
    public OnItemClick<OrderListRes.Item> clickListener;

    public OrderTabAdapter(OrderReqState reqState, OnItemClick<OrderListRes.Item> clickListener) {
        // Computed once, so the label stays fixed for this adapter.
        this.label = getStateLabel(reqState);
        this.clickListener = clickListener;
    }

    public static String getStateLabel(OrderReqState reqState) {

        // Both receiving states share one fixed label and the cancelled state has another; other
        // states use the enum's name, and a null state gives null.
        if (reqState == OrderReqState.TO_RECEIVE || reqState == OrderReqState.RECEIVED) {
            return "交货单号";
        } else if (reqState == OrderReqState.CANCELD) {
            return "取消批次";
        } else {
            return reqState != null?reqState.name:null;
        }
    }

    @Override
    public OrderTabHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new OrderTabHolder(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.order_detail_order_tab_item,
                parent, false));
    }

    public void update(List<OrderListRes.Item> items, OrderListRes.Item selectedItem) {
        this.orders = items;
        this.selectedItem = selectedItem;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return ListUtils.size(orders);
    }

    @Override
    public void onBindViewHolder(OrderTabHolder holder, int position) {
        final OrderListRes.Item item = orders.get(position);

        holder.nameView.setText(label);
        holder.orderIdView.setText(item.Lable);
        // Compared by reference, so selectedItem must be the same instance held in orders; an
        // equal copy stays unhighlighted.
        holder.itemView.setActivated(item == selectedItem);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clickListener must be non-null by the time a row is tapped.
                OrderTabAdapter.this.clickListener.OnItemClick(item);
            }
        });
    }

    public static class OrderTabHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public TextView orderIdView;

        public OrderTabHolder(View v) {
            super(v);
            nameView = v.findViewById(R.id.name);
            orderIdView = v.findViewById(R.id.order_id);
        }

    }
}
