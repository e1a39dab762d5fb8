/*
 * Shows a filter dialog over the order list where the user picks a recent window, a custom start
 * and end date, or a business. The working selection lives in OrderFilterViewModel LiveData,
 * seeded from the DateFilterData passed to newInstance, while the business list itself comes from
 * the parent fragment's OrderListViewModel. Views are bound and click handlers wired in
 * onViewCreated; onActivityCreated, which the fragment lifecycle runs afterwards, creates the view
 * models and attaches observers that repaint those views. Confirm packs the current LiveData
 * values into a new DateFilterData, hands it to the Listener found in onAttach, and dismisses.
 */
package com.elvelin.framework.ui22.order.list;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvelin.framework.ui22.widget.TitleBar4Dialog;
import com.shifeng.vip.R;

import app.order.dialog.RoundedBackgroundFragment;
import order.list.OrderFilterViewModel;
import order.list.OrderListViewModel;
import app.core.common.ListUtils;

import java.util.Calendar;
import java.util.List;

public class OrderFilterDialog extends RoundedBackgroundFragment {
    /**
     * Set in onAttach; confirm calls it without a null check, so the host activity or the parent
     * fragment must implement Listener.
     */
    public Listener listener;
    /**
     * Taken from the parent fragment in onActivityCreated; supplies the business list and must be
     * set before the filter view model is created.
     */
    public OrderListViewModel parentViewModel;
    /**
     * Holds the in-progress selection; it is scoped to this fragment through ViewModelProvider, so
     * it survives configuration changes.
     */
    public OrderFilterViewModel filterViewModel;

    public TextView recentOneMonthView;
    public TextView recentThreeMonthView;
    public TextView recentSixMonthView;

    public View periodLayout;
    public TextView startDateView;
    public TextView endDateView;

    public View businessLayout;
    public RecyclerView businessList;
    public BusinessAdapter businessAdapter;

    /**
     * The initial filter rides in the fragment arguments under "data", which the view-model
     * factory reads back, so it outlives recreation of the fragment.
     */
    public static OrderFilterDialog newInstance(DateFilterData data) {
        Bundle args = new Bundle();
        args.putSerializable("data", data);
        OrderFilterDialog fragment = new OrderFilterDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This cast requires the dialog to be shown as a child of OrderListFragment; any other
        // parent throws ClassCastException.
        OrderListActivity.OrderListFragment parent = (OrderListActivity.OrderListFragment) getParentFragment();
        // Must run before the factory below, which reads this field through getParentViewModel.
        parentViewModel = parent.viewModel;

        // The factory runs only when no OrderFilterViewModel exists yet for this fragment, so
        // after a configuration change the existing selection is kept and the arguments are not
        // read again.
        filterViewModel = new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @SuppressWarnings("unchecked")
            @Override
            public <T extends ViewModel> T create(Class<T> modelClass) {
                return (T) new OrderFilterViewModel(getActivity().getApplication(), (DateFilterData) getArguments().getSerializable("data"), getParentViewModel(OrderFilterDialog.this));
            }
        }).get(OrderFilterViewModel.class);

        // At most one of the three recent options or the period block is highlighted for a given
        // type; null, as after cancel, highlights none.
        filterViewModel.filterType.observe(this, new Observer<DateFilterType>() {
            @Override
            public void onChanged(DateFilterType dateFilterType) {
                recentOneMonthView.setActivated(dateFilterType == DateFilterType.RECENT_ONE_MONTH);
                recentThreeMonthView.setActivated(dateFilterType == DateFilterType.RECENT_THREE_MONTH);
                recentSixMonthView.setActivated(dateFilterType == DateFilterType.RECENT_SIX_MONTH);

                periodLayout.setActivated(dateFilterType == DateFilterType.PERIOD);
            }
        });
        filterViewModel.startDate.observe(this, new Observer<Date>() {
            @Override
            public void onChanged(Date date) {
                // formatDate returns null for a null date, which clears the label.
                startDateView.setText(formatDate(date));
            }
        });
        filterViewModel.endDate.observe(this, new Observer<Date>() {
            @Override
            public void onChanged(Date date) {
                endDateView.setText(formatDate(date));
            }
        });

        // The business section is shown only for a non-null, non-empty list; otherwise it is
        // removed from the layout with GONE.
        parentViewModel.businessLive.observe(this, new Observer<List<OrderBusinessesRes.Business>>() {
            @Override
            public void onChanged(List<OrderBusinessesRes.Business> businesses) {
                businessLayout.setVisibility(businesses != null && businesses.size() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        // A change of selection reloads the adapter from the parent list and rebinds every row,
        // which moves the highlight.
        filterViewModel.businessLive.observe(this, new Observer<OrderBusinessesRes.Business>() {
            @Override
            public void onChanged(OrderBusinessesRes.Business business) {
                businessAdapter.refreshBusinesses();
            }
        });
    }

    /**
     * Left-pads single digits: 7 gives "07", 12 gives "12".
     */
    public static String padTwoDigits(int d) {
        return d < 10 ? ("0" + d) : (d + "");
    }

    /**
     * Formats as year-month-day with the zero-based month shifted by one, so month 0 and day 5
     * give the year followed by "-01-05".
     */
    public static String formatDate(Date date) {
        if (date == null) {
            return null;
        }
        return date.year + "-" + padTwoDigits(date.month + 1) + "-" + padTwoDigits(date.day);
    }

    /**
     * Static accessor used by the factory and the adapter; returns null until onActivityCreated
     * has assigned the field.
     */
    private static OrderListViewModel getParentViewModel(OrderFilterDialog orderFilterDialog) {
        return orderFilterDialog.parentViewModel;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // The host activity takes precedence; the parent fragment is used only when the activity
        // does not implement Listener.
        if (context instanceof Listener) {
            listener = (Listener) context;
        } else if (getParentFragment() instanceof Listener) {
            listener = (Listener) getParentFragment();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.order_filter_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TitleBar4Dialog titleBar = view.findViewById(R.id.titleBar);
        titleBar.setTitle("订单筛选");
        titleBar.setListner(new TitleBar4Dialog.Listener() {
            @Override
            public void onClose() {
                dismiss();
            }
        });

        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel clears all four values without dismissing, so a following confirm
                // delivers a DateFilterData whose hasData is false.
                filterViewModel.filterType.setValue(null);
                filterViewModel.startDate.setValue(null);
                filterViewModel.endDate.setValue(null);
                filterViewModel.businessLive.setValue(null);
            }
        });
        view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The DateFilterData constructor computes the effective range at this moment, and
                // start and end are sent along even when a recent window is selected.
                listener.onDate(new DateFilterData(filterViewModel.filterType.getValue(), filterViewModel.startDate.getValue(), filterViewModel.endDate.getValue(), filterViewModel.businessLive.getValue()));
                dismiss();
            }
        });

        recentOneMonthView = (TextView) view.findViewById(R.id.textView1);
        recentOneMonthView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The recent buttons change only the type; any picked start or end date stays in
                // the view model.
                filterViewModel.filterType.setValue(DateFilterType.RECENT_ONE_MONTH);
            }
        });
        recentThreeMonthView = (TextView) view.findViewById(R.id.textView2);
        recentThreeMonthView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterViewModel.filterType.setValue(DateFilterType.RECENT_THREE_MONTH);
            }
        });
        recentSixMonthView = (TextView) view.findViewById(R.id.textView3);
        recentSixMonthView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterViewModel.filterType.setValue(DateFilterType.RECENT_SIX_MONTH);
            }
        });

        periodLayout = view.findViewById(R.id.layout);
        startDateView = view.findViewById(R.id.start);
        startDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens at the current start date, or today when none is set; DatePickerDialog
                // uses zero-based months, matching Date.
                Date date = filterViewModel.startDate.getValue();
                if (date == null) {
                    Calendar calendar = Calendar.getInstance();
                    date = new Date(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                }

                DatePickerDialog dialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        filterViewModel.startDate.setValue(new Date(year, month, dayOfMonth));
                        // Picking a date switches the type to PERIOD, replacing any recent window
                        // chosen before.
                        filterViewModel.filterType.setValue(DateFilterType.PERIOD);
                    }
                }, date.year, date.month, date.day);
                dialog.show();
            }
        });
        endDateView = view.findViewById(R.id.end);
        endDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the start picker for the end date, defaulting to today and switching the
                // type to PERIOD on selection.
                Date date = filterViewModel.endDate.getValue();
                if (date == null) {
                    Calendar calendar = Calendar.getInstance();
                    date = new Date(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                }

                DatePickerDialog dialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        filterViewModel.endDate.setValue(new Date(year, month, dayOfMonth));
                        filterViewModel.filterType.setValue(DateFilterType.PERIOD);
                    }
                }, date.year, date.month, date.day);
                dialog.show();
            }
        });

        businessLayout = view.findViewById(R.id.layout2);
        businessList = view.findViewById(R.id.rv);
        // Businesses are laid out two per row.
        businessList.setLayoutManager(new GridLayoutManager(getContext(), 2));
        businessList.setAdapter(businessAdapter = new BusinessAdapter());
    }

    /**
     * Caches the row's single TextView so binding does not look it up again.
     */
    public static class FilterItemHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public FilterItemHolder(@NonNull View itemView) {
            super(itemView);

            textView = itemView.findViewById(R.id.tv);
        }
    }

    public class BusinessAdapter extends RecyclerView.Adapter<FilterItemHolder> {
        /**
         * Points at the parent view model's list, assigned in refreshBusinesses.
         */
        public List<OrderBusinessesRes.Business> businesses;

        public void refreshBusinesses() {
            // Pulls the current list from the parent view model instead of keeping its own copy;
            // notifyDataSetChanged then rebinds all rows.
            businesses = getParentViewModel(OrderFilterDialog.this).businessLive.getValue();
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return ListUtils.size(businesses);
        }

        @Override
        public void onBindViewHolder(@NonNull FilterItemHolder holder, int position) {
            final OrderBusinessesRes.Business business = businesses.get(position);
            holder.textView.setText(business.Text);
            // The highlight compares by identity, so a row is activated only when the selected
            // object is the same instance as this list entry.
            holder.textView.setActivated(business == filterViewModel.businessLive.getValue());

            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting the selection triggers the businessLive observer, which refreshes
                    // the adapter so the highlight follows the tap.
                    filterViewModel.businessLive.setValue(business);
                }
            });
        }

        @NonNull
        @Override
        public FilterItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates against the RecyclerView without attaching, since RecyclerView attaches
            // rows itself.
            return new FilterItemHolder(getLayoutInflater().inflate(R.layout.order_filter_item, parent, false));
        }
    }

    /**
     * Receives the filter built when the user confirms.
     */
    public interface Listener {
        void onDate(DateFilterData data);
    }
}
