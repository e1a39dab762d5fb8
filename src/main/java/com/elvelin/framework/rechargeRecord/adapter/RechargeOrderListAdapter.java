/*
 * Shows recharge orders, and each row holds its order number, payment subject and two buttons.
 * Button clicks are forwarded through OnActionListener: the reserve button goes to reserveAction
 * and the check button to searchAction. Both calls carry the adapter's stored context and the
 * row's order. setList swaps in a copy of the caller's list and redraws all rows.
 */
package com.elvelin.framework.rechargeRecord.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvelin.framework.rechargeRecord.entity.RechargetOrderListEntity;
import com.shifeng.vip.R;

import java.util.ArrayList;
import java.util.List;

public class RechargeOrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;

    public ArrayList<RechargetOrderListEntity> items;
    public OnActionListener listener;

    public interface OnActionListener{
        /**
         * Implemented by the screen that hosts the list. The adapter only forwards the tapped
         * order and does no work of its own.
         */
        public void reserveAction(Context context, final RechargetOrderListEntity item);
        public void searchAction(Context context, final RechargetOrderListEntity item);
    }

    public RechargeOrderListAdapter(Context context, OnActionListener listener){
        this.context = context;
        items = new ArrayList<>();
        this.listener = listener;
    }

    @Override
    public int getItemCount(){
        // Returns zero when items is null, although the constructor and setList both assign a
        // list.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        OrderViewHolder vh=(OrderViewHolder)holder;
        // Skips a position beyond the current list, which leaves that row as it was last bound.
        if (i<items.size()){
            final RechargetOrderListEntity item=items.get(i);
            vh.rechargeNoText.setText("充值单号: "+ item.ORDERID);
            vh.payThemeText.setText("付款主题:" + item.REMARK);
            // Both listeners are rebuilt on each bind and capture this row's item, so a recycled
            // holder never acts on the order it showed before.
            vh.reserveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Passes the context given to the constructor, not the context of the
                        // clicked view.
                        listener.reserveAction(context, item);
                    }
                }
            });
            vh.checkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener != null){
                        listener.searchAction(context, item);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater detailsInflater = LayoutInflater.from(viewGroup.getContext());
        View detailsView = detailsInflater.inflate(R.layout.recharge_order_list_item_view, viewGroup, false);
        OrderViewHolder detailsViewHolder=new OrderViewHolder(detailsView);
        return detailsViewHolder;
    }

    public class OrderViewHolder extends RecyclerView.ViewHolder
    {
        public TextView rechargeNoText;
        public TextView payThemeText;
        public Button reserveButton;
        public Button checkButton;

        public OrderViewHolder(View view)
        {
            super(view);
            rechargeNoText = (TextView)view.findViewById(R.id.recharge_no);
            payThemeText = (TextView)view.findViewById(R.id.pay_theme);
            reserveButton = view.findViewById(R.id.reserve_button);
            checkButton = view.findViewById(R.id.check_button);
        }
    }

    public void setList(List<RechargetOrderListEntity> list){
        // The caller's list must be non-null. It is copied, so later changes on the caller's side
        // do not reach the rows without another setList.
        items = new ArrayList<>(list);
        notifyDataSetChanged();
    }
}
