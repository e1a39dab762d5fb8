/*
 * Shows recharge amounts as a list of tappable labels and reports the tapped amount through
 * OnActionListener. The list starts empty and is replaced as a whole by setList, which copies the
 * given list and redraws every row.
 */
package com.elvelin.framework.rechargeRecord.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvelin.framework.rechargeRecord.entity.RechargeMoneyEntity;
import com.shifeng.vip.R;

import java.util.ArrayList;

public class RechargeMoneyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;

    /**
     * Never null after construction, because the constructor and setList both assign a new list;
     * getItemCount relies on this.
     */
    public ArrayList<RechargeMoneyEntity> items;
    public OnActionListener listener;

    public interface OnActionListener{
        public void moneySelected(final RechargeMoneyEntity item);
    }

    public RechargeMoneyListAdapter(Context context, OnActionListener listener){
        this.context = context;
        this.listener = listener;
        items = new ArrayList<>();
    }

    @Override
    public int getItemCount(){
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        MoneyViewHolder vh=(MoneyViewHolder)holder;
        // Skips a position beyond the current list, which leaves that row as it was last bound.
        if (i<items.size()){
            final RechargeMoneyEntity item=items.get(i);
            // Shows the Money field followed by a unit character.
            vh.moneyText.setText(item.Money + "元");
            // Only the label is clickable. The listener is set again on every bind, so a recycled
            // holder reports its current item rather than a previous one.
            vh.moneyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.moneySelected(item);
                    }
                }
            });

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater detailsInflater = LayoutInflater.from(viewGroup.getContext());
        View detailsView = detailsInflater.inflate(R.layout.recharge_money_item_view, viewGroup, false);
        MoneyViewHolder detailsViewHolder=new MoneyViewHolder(detailsView);
        return detailsViewHolder;
    }

    public class MoneyViewHolder extends RecyclerView.ViewHolder
    {
        public TextView moneyText;

        public MoneyViewHolder(View view)
        {
            super(view);
            moneyText = (TextView)view.findViewById(R.id.money_text);
        }
    }

    public void setList(ArrayList<RechargeMoneyEntity> list){
        // A copy is kept, so later changes to the caller's list do not alter the rows until
        // setList is called again.
        items = new ArrayList<>(list);
        notifyDataSetChanged();
    }
}
