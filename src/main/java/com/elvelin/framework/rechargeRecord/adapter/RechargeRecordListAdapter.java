/*
 * Shows the payment records of one recharge order for RechargeRecordListActivity. Each row shows
 * the payment serial number, the time, the amount and a status text. Records whose STATE parses to
 * 1 also get a pay button, which sends the record to OnActionListener.payAction. setList replaces
 * the rows with a copy of the given list.
 */
package com.elvelin.framework.rechargeRecord.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvelin.framework.rechargeRecord.entity.RechargeRecordListEntity;
import com.shifeng.vip.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class RechargeRecordListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;

    public ArrayList<RechargeRecordListEntity> items;
    public OnActionListener listener;

    public interface OnActionListener{
        public void payAction(Context context, final RechargeRecordListEntity item);
    }

    public RechargeRecordListAdapter(Context context, OnActionListener listener){
        this.context = context;
        this.listener = listener;
        items = new ArrayList<>();
    }

    @Override
    public int getItemCount(){
        // Returns zero when items is null, although the constructor and setList both assign a
        // list.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        RecordViewHolder vh=(RecordViewHolder)holder;
        // Skips a position beyond the current list, which leaves that row as it was last bound.
        if (i<items.size()){
            final RechargeRecordListEntity item=items.get(i);
            vh.orderIdText.setText("支付流水号: "+ item.ORDERID);
            vh.payTimeText.setText(item.PAYTIME);

            // PAYMONEY is a string. "##.##" keeps up to two decimals and drops trailing zeros, so
            // "25.00" shows as ¥25 and "9.999" rounds to ¥10.
            DecimalFormat decimalFormat = new DecimalFormat("##.##");
            String strAmount = decimalFormat.format(Double.parseDouble(item.PAYMONEY));
            vh.payAmountText.setText("¥"+strAmount);
            vh.payStatusText.setText(item.STATEDESC);

            // STATE must be an integer string. The value 1 is the only one that offers payment,
            // while the status text shown comes from STATEDESC.
            int state = Integer.parseInt(item.STATE);
            if(state == 1){
                vh.payButton.setVisibility(View.VISIBLE);
                // The click listener is attached only in this branch and captures this row's
                // record, so tapping pays for the record now shown.
                vh.payButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(listener != null){
                            listener.payAction(context, item);
                        }
                    }
                });
            }else{
                // Visibility is set in both branches because holders are recycled. Without this, a
                // button made visible for one record would stay visible for a later record in
                // another state.
                vh.payButton.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater detailsInflater = LayoutInflater.from(viewGroup.getContext());
        View detailsView = detailsInflater.inflate(R.layout.recharge_record_list_item_view, viewGroup, false);
        RecordViewHolder detailsViewHolder=new RecordViewHolder(detailsView);
        return detailsViewHolder;
    }

    public class RecordViewHolder extends RecyclerView.ViewHolder
    {
        public TextView orderIdText;
        public TextView payTimeText;
        public TextView payAmountText;
        public TextView payStatusText;
        public Button payButton;

        public RecordViewHolder(View view)
        {
            super(view);
            orderIdText = (TextView)view.findViewById(R.id.order_id);
            payTimeText = (TextView)view.findViewById(R.id.pay_time);
            payAmountText = (TextView)view.findViewById(R.id.pay_amount);
            payStatusText = (TextView)view.findViewById(R.id.pay_status);
            payButton = (Button)view.findViewById(R.id.pay_button);
        }
    }

    public void setList(List<RechargeRecordListEntity> list){
        // The caller's list must be non-null. It is copied, so the rows change only through
        // another setList call.
        items = new ArrayList<>(list);
        notifyDataSetChanged();
    }
}
