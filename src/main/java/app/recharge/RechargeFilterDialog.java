/*
 * Dialog fragment that lists every DateRange and lets the user pick one for the recharge records
 * screen. It shares the RechargeRecordsViewModel held by the host ChargeRecordsActivity. The
 * currently chosen range is shown activated, and tapping a row writes that range to the view
 * model's dateRange and closes the dialog.
 */
package app.recharge;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.order.dialog.RoundedBackgroundFragment;

import com.elvelin.framework.ui22.charge.ChargeRecordsActivity;
import com.elvelin.framework.ui22.charge.DateRange;
import com.elvelin.framework.ui22.widget.TitleBar4Dialog;
import com.shifeng.vip.R;

public class RechargeFilterDialog extends RoundedBackgroundFragment {

    public RechargeRecordsViewModel viewModel;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The cast requires the host to be a ChargeRecordsActivity and throws ClassCastException
        // otherwise. This callback runs after onViewCreated, so viewModel is read only inside the
        // adapter's bind and click code, never while the view is being set up.
        viewModel = ((ChargeRecordsActivity) getActivity()).vm;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.charge_date_range_filter_dialog, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        TitleBar4Dialog titleBar = view.findViewById(R.id.titleBar);
        titleBar.setTitle("筛选");
        titleBar.setListner(new TitleBar4Dialog.Listener() {
            @Override
            public void onClose() {
                RechargeFilterDialog.this.dismiss();
            }
        });

        RecyclerView rv = view.findViewById(R.id.rv);
        rv.setHasFixedSize(true);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setAdapter(new RecyclerView.Adapter<DateRangeViewHolder>() {
            @Override
            public int getItemCount() {
                // There is one row per DateRange constant, in declaration order, so position i
                // maps to values()[i].
                return DateRange.values().length;
            }

            @Override
            public DateRangeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
                View view = getLayoutInflater().inflate(R.layout.charge_date_range_filter_dialog_item, viewGroup, false);
                return new DateRangeViewHolder(view);
            }

            @Override
            public void onBindViewHolder(DateRangeViewHolder dateRangeViewHolder, int i) {
                final DateRange range = DateRange.values()[i];
                dateRangeViewHolder.label.setText(range.desc);
                // Only the row matching the view model's current range is marked activated.
                dateRangeViewHolder.label.setActivated(range == viewModel.dateRange.getValue());
                dateRangeViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewModel.dateRange.setValue(range);
                        dismiss();
                    }
                });
            }
        });
    }

    public static class DateRangeViewHolder extends RecyclerView.ViewHolder {

        public TextView label;

        public DateRangeViewHolder(View view) {
            super(view);

            // The item layout's root view must itself be a TextView, or this cast fails.
            label = (TextView)view;
        }
    }
}
