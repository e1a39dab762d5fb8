/*
 * Lists recharge orders and lets the user select one and continue to ChargeAmountActivity, or open
 * an order's payment history in ChargeRecordsActivity. A RechargeOrderListViewModel holds the
 * orders and the current selection; the adapter reads the selection on every bind and writes it on
 * row taps. The action button stays active only while an order is selected, and its click does
 * nothing otherwise.
 */
package com.elvelin.framework.ui22.charge;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvelin.framework.rechargeRecord.entity.RechargetOrderListEntity;
import com.shifeng.vip.R;

import app.recharge.RechargeOrderListViewModel;
import app.core.common.ListUtils;

import java.util.List;

public class OnlineChargeActivity extends AppCompatActivity {
    private RecyclerView rv;
    private View charge;

    public RechargeOrderListViewModel vm;
    public OrderAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.online_charge_activity);
        rv = findViewById(R.id.rv);
        // Declares that adapter content changes do not change the list's own size, so RecyclerView
        // can skip relaying itself out.
        rv.setHasFixedSize(true);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new OrderAdapter();
        rv.setAdapter(adapter);

        charge = findViewById(R.id.action);
        charge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same null check as the activated state set by the selectedOrder observer below.
                RechargetOrderListEntity order = vm.selectedOrder.getValue();
                if (order == null)
                    return;
                ChargeAmountActivity.start(OnlineChargeActivity.this, order);
            }
        });

        // The factory needs only the application; the provider reuses an existing instance across
        // recreation.
        vm = new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new RechargeOrderListViewModel(OnlineChargeActivity.this.getApplication());
            }
        }).get(RechargeOrderListViewModel.class);
        vm.orders.observe(this, new Observer<List<RechargetOrderListEntity>>() {
            @Override
            public void onChanged(List<RechargetOrderListEntity> orders) {
                adapter.setOrders(orders);
            }
        });
        vm.selectedOrder.observe(this, new Observer<RechargetOrderListEntity>() {
            @Override
            public void onChanged(RechargetOrderListEntity data) {
                charge.setActivated(data != null);
            }
        });
    }

    /**
     * Caches the check icon, the name and the records link of one order row.
     */
    public static class OrderViewHolder extends RecyclerView.ViewHolder {
        public ImageView checkIcon;
        public TextView nameText;
        public TextView actionText;

        public OrderViewHolder(@NonNull View itemView) {
            super(itemView);
            checkIcon = itemView.findViewById(R.id.check);
            nameText = itemView.findViewById(R.id.name);
            actionText = itemView.findViewById(R.id.action);
        }
    }

    /**
     * Shows vm.orders; each new list replaces the old one and all rows rebind.
     */
    public class OrderAdapter extends RecyclerView.Adapter<OrderViewHolder> {
        public List<RechargetOrderListEntity> orders;

        public void setOrders(List<RechargetOrderListEntity> orders) {
            this.orders = orders;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return ListUtils.size(orders);
        }

        @Override
        public void onBindViewHolder(@NonNull OrderViewHolder holder, int position) {
            final RechargetOrderListEntity order = orders.get(position);
            // Selection is compared by reference, so only the very object stored in selectedOrder
            // shows as checked.
            holder.checkIcon.setActivated(order == vm.selectedOrder.getValue());
            holder.nameText.setText(order.ORGANNAME);
            // The action text opens the records for this row without changing the selection.
            holder.actionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChargeRecordsActivity.start(OnlineChargeActivity.this, order);
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rebinding every row clears the old check mark and sets the new one, since
                    // each bind re-reads selectedOrder.
                    vm.selectedOrder.setValue(order);
                    notifyDataSetChanged();
                }
            });
        }

        @NonNull
        @Override
        public OrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new OrderViewHolder(getLayoutInflater().inflate(R.layout.online_charge_item, parent, false));
        }
    }

}
