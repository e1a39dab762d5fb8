/*
 * Shows the payment records of one recharge order, with a success/fail tab switch and a date
 * filter. The order comes from the "data" extra and seeds a RechargeRecordsViewModel. The tabs
 * write vm.loading, the filter button opens RechargeFilterDialog, and vm.filteredRecords feeds the
 * list. The views only react to live data: the tab highlight follows vm.loading, and the date
 * label follows vm.loading together with vm.dateRange. Each row shows the order id, the pay time
 * and a styled amount colored by outcome.
 */
package com.elvelin.framework.ui22.charge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvelin.framework.rechargeRecord.entity.RechargeRecordListEntity;
import com.elvelin.framework.rechargeRecord.entity.RechargetOrderListEntity;
import com.elvelin.framework.util.LD;
import com.shifeng.vip.R;

import app.util.NumberFormatUtil;
import app.ui.base.EmptyStateAdapter;
import app.recharge.RechargeRecordsViewModel;
import app.recharge.RechargeFilterDialog;
import app.core.common.ListUtils;

import java.util.List;

public class ChargeRecordsActivity extends AppCompatActivity {
    public TextView name;
    public TextView successTab;
    public TextView failTab;
    public RecyclerView rv;

    public RechargeRecordsViewModel vm;
    public EmptyStateAdapter<RecordAdapter2> adapter;
    public TextView dateRangeTv;
    private int successColor;
    private int failColor;

    public static void start(Context context, RechargetOrderListEntity data) {
        context.startActivity(new Intent(context, ChargeRecordsActivity.class).putExtra("data", data));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.charge_records_activity);
        name = findViewById(R.id.name);
        successTab = findViewById(R.id.tab1);
        // Here vm.loading holds the tab choice: true selects tab1 (success) and false selects tab2
        // (fail).
        successTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vm.loading.setValue(true);
            }
        });
        failTab = findViewById(R.id.tab2);
        failTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vm.loading.setValue(false);
            }
        });

        dateRangeTv = findViewById(R.id.filter);
        dateRangeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is tagged with its simple class name in the fragment manager.
                new RechargeFilterDialog().show(getSupportFragmentManager(), RechargeFilterDialog.class.getSimpleName());
            }
        });

        rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // Wraps the record adapter so that an empty list shows the default_list drawable with its
        // placeholder text instead of rows.
        adapter = new EmptyStateAdapter<RecordAdapter2>(new RecordAdapter2(), R.drawable.default_list, 0) {
            @Override
            public void bindEmptyHolder(RecyclerView.ViewHolder holder) {
                ((EmptyStateAdapter.EmptyHolder) holder).textView.setText("暂无记录");
            }
        };
        rv.setAdapter(adapter);

        // The order extra is required: its ORGANNAME fills the header, and the same object seeds
        // the view model.
        RechargetOrderListEntity entity = (RechargetOrderListEntity) getIntent().getSerializableExtra("data");
        name.setText(entity.ORGANNAME);

        vm = new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new RechargeRecordsViewModel(getApplication(), entity);
            }
        }).get(RechargeRecordsViewModel.class);
        vm.loading.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean successSelected) {
                // Exactly one tab is activated at a time.
                successTab.setActivated(successSelected);
                failTab.setActivated(!successSelected);
            }
        });
        // Waits until both the tab and the range are known. The range label is visible only on the
        // success tab, where it shows the chosen range's desc, for example ALL's label.
        LD.combine2(vm.loading, vm.dateRange, this, new LD.OnChanged2<Boolean, DateRange>() {
            @Override
            public void onChanged(Boolean successSelected, DateRange range) {
                if (successSelected == null || range == null)
                    return;
                if (successSelected) {
                    dateRangeTv.setText(range.desc);
                    dateRangeTv.setVisibility(View.VISIBLE);
                } else {
                    dateRangeTv.setVisibility(View.GONE);
                }
            }
        });

        vm.filteredRecords.observe(this, new Observer<List<RechargeRecordListEntity>>() {
            @Override
            public void onChanged(List<RechargeRecordListEntity> records) {
                adapter.getWrapped().setRecords(records);
            }
        });
        // Row colors are resolved once here; rows read them when they bind, which happens after
        // onCreate.
        successColor = ContextCompat.getColor(this, R.color.main);
        failColor = ContextCompat.getColor(this, R.color.black_custom2);
    }

    /**
     * Caches the three text views of one record row.
     */
    public static class RecordViewHolder extends RecyclerView.ViewHolder {
        public TextView idText;
        public TextView dateText;
        public TextView amountText;

        public RecordViewHolder(@NonNull View itemView) {
            super(itemView);
            idText = itemView.findViewById(R.id.id);
            dateText = itemView.findViewById(R.id.date);
            amountText = itemView.findViewById(R.id.amount);
        }
    }

    /**
     * Plain list adapter wrapped by EmptyStateAdapter; each new records list replaces the old one
     * and every row rebinds.
     */
    public class RecordAdapter2 extends RecyclerView.Adapter<RecordViewHolder> {
        public List<RechargeRecordListEntity> records;

        public void setRecords(List<RechargeRecordListEntity> records) {
            this.records = records;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return ListUtils.size(records);
        }

        @Override
        public void onBindViewHolder(@NonNull RecordViewHolder holder, int position) {
            RechargeRecordListEntity data = records.get(position);
            // The order id gets a label prefix, and the pay time is shown as received.
            holder.idText.setText("支付流水号: " + data.ORDERID);
            holder.dateText.setText(data.PAYTIME);

            // Builds ¥ plus the grouped amount, then shrinks the first character and the last
            // three characters to 12dp. For a text like ¥1,234.50, the spans cover ¥ and .50.
            SpannableString spannableString = new SpannableString("¥" + NumberFormatUtil.formatGrouped(data.PAYMONEY));
            spannableString.setSpan(new AbsoluteSizeSpan(12, true), 0, 1,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(12, true), spannableString.length() - 3, spannableString.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            holder.amountText.setText(spannableString);
            // Successful payments use the main color; all others use the custom black.
            holder.amountText.setTextColor(data.isSuccess() ? successColor : failColor);
        }

        @NonNull
        @Override
        public RecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecordViewHolder(getLayoutInflater().inflate(R.layout.charge_records_item, parent, false));
        }
    }

}
