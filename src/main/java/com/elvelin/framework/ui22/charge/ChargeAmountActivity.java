/*
 * Lets the user pick or type a recharge amount for one order and start payment. The order arrives
 * as the "data" extra and is handed to a RechargePayViewModel, whose order, amount and amounts
 * live data drive the header, the preset grid and the confirm button. The EditText is the single
 * source of the amount: typing and tapping a preset both end in the text watcher writing
 * vm.amount. Confirm calls submitPayment, and a type 4 event from the view model then opens
 * PayActivity with the returned order number and price.
 */
package com.elvelin.framework.ui22.charge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Pair;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvelin.framework.belvonia.ui.PayActivity;
import com.elvelin.framework.rechargeRecord.entity.RechargetOrderListEntity;
import com.elvelin.framework.util.LD;
import com.shifeng.vip.R;

import app.util.NumberFormatUtil;
import app.ui.base.SimpleTextWatcher;
import app.ui.event.ResultEvent;
import app.recharge.RechargePayViewModel;
import app.core.common.ListUtils;

import java.math.BigDecimal;
import java.util.List;

public class ChargeAmountActivity extends AppCompatActivity {
    public RecyclerView rv;
    public EditText amount;
    public TextView confirm;

    private AmountAdapter adapter;
    public TextView busiOrgName;
    public TextView name;
    public EditText remark;

    public RechargePayViewModel vm;

    /**
     * Passes the order as a serializable extra, which the view model factory below reads back.
     */
    public static void start(Context context, RechargetOrderListEntity data) {
        context.startActivity(new Intent(context, ChargeAmountActivity.class).putExtra("data", data));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.charge_amount_activity);
        busiOrgName = findViewById(R.id.busi_org_name);
        name = findViewById(R.id.name);
        amount = findViewById(R.id.amount);
        // Every edit re-parses the text into vm.amount and rebinds the whole grid, so the preset
        // highlight follows the typed value.
        amount.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                vm.amount.setValue(NumberFormatUtil.parseDecimalOrZero(s.toString().trim()));
                adapter.notifyDataSetChanged();
            }
        });
        rv = findViewById(R.id.rv);
        // Presets are laid out three per row.
        rv.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new AmountAdapter();
        rv.setAdapter(adapter);
        remark = findViewById(R.id.remark);
        confirm = findViewById(R.id.confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both guards match the confirm button's activated rule below, so clicks on an
                // inactive button do nothing; the remark text is sent as typed.
                RechargetOrderListEntity order = vm.order.getValue();
                BigDecimal amount = vm.amount.getValue();
                if (order == null)
                    return;
                if (amount == null || amount.compareTo(BigDecimal.ZERO) <= 0)
                    return;
                vm.submitPayment(remark.getText().toString());
            }
        });

        // The factory builds the view model from the intent's order only when the provider has no
        // instance yet, so a recreated activity keeps the existing one.
        vm = new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new RechargePayViewModel(getApplication(),
                        (RechargetOrderListEntity) getIntent().getSerializableExtra("data"));
            }
        }).get(RechargePayViewModel.class);
        vm.order.observe(this, new Observer<RechargetOrderListEntity>() {
            @Override
            public void onChanged(RechargetOrderListEntity orders) {
                if (orders == null)
                    return;
                busiOrgName.setText(orders.ORGANNAME);
                name.setText("付款主题: " + orders.REMARK);
            }
        });
        vm.amounts.observe(this, new Observer<List<BigDecimal>>() {
            @Override
            public void onChanged(List<BigDecimal> bigDecimals) {
                adapter.setAmounts(bigDecimals);
            }
        });
        // Recomputes the confirm button's look whenever either the order or the amount changes; it
        // needs a non-null order and an amount above zero.
        LD.combine2(vm.order, vm.amount, this, new LD.OnChanged2<RechargetOrderListEntity, BigDecimal>() {
            @Override
            public void onChanged(RechargetOrderListEntity orders, BigDecimal bigDecimal) {
                confirm.setActivated(orders != null && bigDecimal != null && bigDecimal.compareTo(BigDecimal.ZERO) > 0);
            }
        });
        vm.getEvent().observe(this, new Observer<ResultEvent>() {
            @Override
            public void onChanged(ResultEvent event) {
                if (event == null)
                    return;
                // Type 4 carries a Pair of order number and total price; other event types are
                // ignored here.
                if (event.type == 4) {
                    @SuppressWarnings("unchecked")
                    Pair<String, String> data = (Pair<String, String>) event.payload;
                    Intent intent = new Intent(ChargeAmountActivity.this, PayActivity.class);
                    intent.putExtra("orderType", "2");
                    intent.putExtra("orderNo", data.first);
                    intent.putExtra("totalPrice", data.second);
                    intent.putExtra("distinguish", "com.shifeng.vip.ACTION_ORDEROTHERRETURN");
                    intent.putExtra("chargeEntity", vm.order.getValue());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Holds the single text view of one preset cell.
     */
    public static class AmountViewHolder extends RecyclerView.ViewHolder {
        public TextView amountText;

        public AmountViewHolder(@NonNull View itemView) {
            super(itemView);
            amountText = itemView.findViewById(R.id.amount);
        }
    }

    /**
     * Shows the preset amounts from vm.amounts. The selection is not stored here but read from
     * vm.amount on every bind.
     */
    public class AmountAdapter extends RecyclerView.Adapter<AmountViewHolder> {
        public List<BigDecimal> amounts;

        public void setAmounts(List<BigDecimal> amounts) {
            this.amounts = amounts;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return ListUtils.size(amounts);
        }

        @Override
        public void onBindViewHolder(@NonNull AmountViewHolder holder, int position) {

            BigDecimal data = amounts.get(position);
            final String text = data.toPlainString();
            holder.amountText.setText(text);

            BigDecimal selected = vm.amount.getValue();
            // compareTo ignores scale, so typing 100.0 still highlights a preset of 100.
            holder.amountText.setActivated(selected != null && data.compareTo(selected) == 0);
            // Tapping a preset writes its plain-string text into the field and puts the cursor at
            // the end; the text watcher then updates vm.amount and the highlight.
            holder.amountText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    amount.setText(text);
                    amount.setSelection(text.length());
                }
            });
        }

        @NonNull
        @Override
        public AmountViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new AmountViewHolder(getLayoutInflater().inflate(R.layout.charge_amount_item, parent, false));
        }
    }
}
