/*
 * Shows an order list screen: the activity puts an OrderListFragment into its content frame,
 * copying the logistic flag and requested state from its intent extras into the fragment's
 * arguments. The fragment builds a horizontal row of state tabs and a paged order list, then in
 * onActivityCreated creates an OrderListViewModel and observes its LiveData to redraw the tabs,
 * orders, filter button and refresh spinner. Tab clicks, the filter dialog result, swipe refresh
 * and load-more all write back into that view model, which is the state every part shares. The
 * handlers set up in onViewCreated read the viewModel field, which is only assigned in
 * onActivityCreated.
 */
package com.elvelin.framework.ui22.order.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.shared.AppEvents;
import app.ui.base.EmptyStateAdapter;
import order.list.OrderListClickHandler;
import order.list.OrderListViewModel;
import app.core.common.ListUtils;

import androidx.core.util.Pair;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.elvelin.framework.common.LoadMoreAdapter;
import com.elvelin.framework.common.LoadState;
import com.elvelin.framework.main.MainActivity;
import com.elvelin.framework.util.LD;
import com.shifeng.vip.R;

import java.util.List;

public class OrderListActivity extends AppCompatActivity {
    public static void start(Context context, boolean logistic, int reqState) {
        // The state travels as an int extra under OrderReqState.NAME; onCreate reads it with -1 as
        // the fallback when the extra is absent.
        context.startActivity(new Intent(context, OrderListActivity.class)
                .putExtra("isLogistic", logistic)
                .putExtra(OrderReqState.NAME, reqState)
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.framelayout_empty);
        // A fragment is added only when the frame is empty, so after recreation the restored
        // fragment is kept instead of stacking a second one.
        if (getSupportFragmentManager().findFragmentById(R.id.contentFrame) == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.contentFrame, OrderListFragment.newInstance(
                            getIntent().getBooleanExtra("isLogistic", false),
                            getIntent().getIntExtra(OrderReqState.NAME, -1)))
                    .commit();
        }
    }

    public static class OrderListFragment extends Fragment implements OrderFilterDialog.Listener {
        /**
         * Read from arguments in onCreate; it hides the close button, enables the top-inset
         * observer and is passed to the search screen and the view model.
         */
        public boolean logistic;
        public OrderListViewModel viewModel;
        public TextView searchButton;
        public TextView filterButton;
        public RecyclerView stateList;
        public StateTabAdapter stateAdapter;
        public SwipeRefreshLayout refreshLayout;
        public RecyclerView orderList;
        /**
         * Three adapters are nested: load-more wraps empty-state, which wraps OrderListAdapter, so
         * getWrapped().getWrapped() reaches the order adapter.
         */
        public LoadMoreAdapter<EmptyStateAdapter<OrderListAdapter>> loadMoreAdapter;

        public static OrderListFragment newInstance(boolean logistic, int reqState) {
            Bundle args = new Bundle();
            args.putBoolean("isLogistic", logistic);
            args.putInt(OrderReqState.NAME, reqState);
            OrderListFragment fragment = new OrderListFragment();
            fragment.setArguments(args);
            return fragment;
        }

        // A pending "myOrders" event is consumed once and may override the requested state
        public int getReqState() {
            MutableLiveData<Pair<String, Object>> liveData = AppEvents.eventMap;
            Pair<String, Object> value = liveData.getValue();
            // Example: an event ("myOrders", "received") is cleared and yields RECEIVED.reqState;
            // ("myOrders", anything else) is cleared but falls through to the argument; events
            // with other names stay untouched.
            if (value != null && "myOrders".equals(value.first)) {
                liveData.setValue(null);
                if ("received".equals(value.second)) {
                    return OrderReqState.RECEIVED.reqState;
                }
            }
            return getArguments().getInt(OrderReqState.NAME);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            logistic = getArguments().getBoolean("isLogistic");
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.order_list_fragment, container, false);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            View close = view.findViewById(R.id.close);
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            if (logistic) {
                close.setVisibility(View.INVISIBLE);
            } else {
                close.setVisibility(View.VISIBLE);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().finish();
                    }
                });
            }
            searchButton = view.findViewById(R.id.search);
            searchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderListSearchActivity.start(getContext(), logistic);
                }
            });
            filterButton = view.findViewById(R.id.filter);
            filterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is seeded with the current filter; this fragment implements
                    // OrderFilterDialog.Listener, and its onDate stores the chosen filter in the
                    // view model.
                    OrderFilterDialog.newInstance(viewModel.dateFilterLive.getValue())
                            .show(getChildFragmentManager(), OrderFilterDialog.class.getSimpleName());
                }
            });
            stateList = view.findViewById(R.id.rv);
            stateList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            stateList.setItemAnimator(null);
            stateAdapter = new StateTabAdapter();
            stateList.setAdapter(stateAdapter);

            refreshLayout = view.findViewById(R.id.refresh);
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Only asks the view model to refresh; the spinner itself is driven by the
                    // combined observer in onActivityCreated.
                    viewModel.scheduleRefresh();
                }
            });

            orderList = view.findViewById(R.id.rv2);
            orderList.setLayoutManager(new LinearLayoutManager(getContext()));
            orderList.setHasFixedSize(true);
            orderList.setItemAnimator(null);
            // Every order update goes to the innermost OrderListAdapter, and every load-state
            // update goes to this outer adapter.
            loadMoreAdapter = new LoadMoreAdapter<>(
                    new EmptyStateAdapter<>(
                            new OrderListAdapter(),
                            R.drawable.default_list,
                            0
                    ), new LoadMoreAdapter.LoadMoreLIstener() {
                @Override
                public void onLoadMore() {
                    // Fired by the load-more adapter when the user reaches the end; paging is
                    // owned by the view model.
                    viewModel.loadNextPage();
                }
            });
            orderList.setAdapter(loadMoreAdapter);
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // Only in logistic mode inside MainActivity does the overlap view's height follow the
            // main view model's top inset.
            if (logistic && getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).mainViewModel.topInset.observe(this, new Observer<Integer>() {
                    @Override
                    public void onChanged(Integer integer) {
                        final View view = getView().findViewById(R.id.overlap);
                        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                        layoutParams.height = integer;
                        view.setLayoutParams(layoutParams);
                    }
                });
            }
            // The factory runs only when the provider has no existing model for this fragment, so
            // getReqState, and with it consumption of a pending event, happens only on first
            // creation.
            viewModel = new ViewModelProvider(this, new ViewModelProvider.Factory() {
                @Override
                public <T extends ViewModel> T create(Class<T> modelClass) {
                    return (T) new OrderListViewModel(getActivity().getApplication(), logistic, getReqState(), false);
                }
            }).get(OrderListViewModel.class);

            viewModel.dateFilterLive.observe(this, new Observer<DateFilterData>() {
                @Override
                public void onChanged(DateFilterData data) {
                    // A null filter counts as no filter; the button is activated and reads "已筛选"
                    // (filtered) only when the filter has data, otherwise "筛选" (filter).
                    boolean hasFilter = data == null ? false : data.hasData();
                    filterButton.setActivated(hasFilter);
                    filterButton.setText(hasFilter ? "已筛选" : "筛选");
                }
            });
            viewModel.stateLive.observe(this, new Observer<OrderReqState>() {
                @Override
                public void onChanged(OrderReqState state) {
                    // The whole tab row is rebound so the activated highlight moves to the newly
                    // selected state.
                    stateAdapter.notifyDataSetChanged();
                }
            });

            viewModel.ordersLive.observe(this, new Observer<List<OrderListRes.Order>>() {
                @Override
                public void onChanged(List<OrderListRes.Order> orders) {
                    loadMoreAdapter.getWrapped().getWrapped().setOrders(orders);
                }
            });
            viewModel.loadStateLive.observe(this, new Observer<LoadState>() {
                @Override
                public void onChanged(LoadState state) {
                    loadMoreAdapter.setLoadState(state);
                }
            });
            // The spinner shows while the first page loads or while canceling is true; for
            // example, LOADING_INIT with canceling null shows it, any other load state with
            // canceling false hides it.
            LD.combine2(viewModel.loadStateLive, viewModel.cancelingLive, this, new LD.OnChanged2<LoadState, Boolean>() {
                @Override
                public void onChanged(LoadState loadState, Boolean aBoolean) {
                    refreshLayout.setRefreshing(loadState == LoadState.LOADING_INIT || Boolean.TRUE.equals(aBoolean));
                }
            });

            // Set here rather than in onViewCreated because the click handler needs the view
            // model, which exists only from this point.
            loadMoreAdapter.getWrapped().getWrapped().setOnClickListener(new OrderListClickHandler(getActivity(), viewModel));
        }

        @Override
        public void onDate(DateFilterData data) {
            // Writing the filter triggers the dateFilterLive observer, which updates the filter
            // button's text and activated state.
            viewModel.dateFilterLive.setValue(data);
        }

        public static class StateViewHolder extends RecyclerView.ViewHolder {
            public TextView titleView;

            public StateViewHolder(View view) {
                super(view);
                titleView = view.findViewById(R.id.tv);
            }

            public void setWidth(int itemWidth) {
                ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                layoutParams.width = itemWidth;
                itemView.setLayoutParams(layoutParams);
            }
        }

        /**
         * Non-static so it can read the fragment's viewModel and stateList directly.
         */
        public class StateTabAdapter extends RecyclerView.Adapter<StateViewHolder> implements View.OnClickListener {

            @Override
            public StateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                StateViewHolder holder = new StateViewHolder(getLayoutInflater().inflate(R.layout.order_req_state_item, parent, false));
                applyWidth(holder);
                return holder;
            }

            @Override
            public void onBindViewHolder(StateViewHolder holder, int position) {
                // Tabs come from viewModel.states in order; the active tab is the one identical to
                // stateLive's current value.
                OrderReqState state = viewModel.states.get(position);
                holder.titleView.setText(state.name);
                holder.itemView.setActivated(state == viewModel.stateLive.getValue());
                holder.itemView.setOnClickListener(this);
                // The tag carries the state so the shared onClick knows which tab was tapped.
                holder.itemView.setTag(state);
            }

            /**
             * Zero means not yet measured; once computed, every holder gets this same width.
             */
            public int itemWidth;

            // The tab width is computed once the list has been laid out
            public final void applyWidth(final StateViewHolder holder) {
                // While the width is unknown, the work is posted to the view and retried after
                // layout, reposting as long as stateList still reports zero width.
                if (itemWidth == 0) {
                    getView().post(new Runnable() {
                        @Override
                        public void run() {
                            if (stateList.getWidth() > 0) {
                                // Example: a 1100 px row with 8 states divides by min(8, 5.5) =
                                // 5.5, giving 200 px tabs so half a tab hints at scrolling; with 3
                                // states it divides by 3, giving 366 px.
                                itemWidth = (int) (getOuterFragment().stateList.getWidth() / Math.min(getItemCount(), 5 + 0.5f));
                            }
                            applyWidth(holder);
                        }
                    });
                } else {
                    holder.setWidth(itemWidth);
                }
            }

            @Override
            public int getItemCount() {
                return ListUtils.size(viewModel.states);
            }

            @Override
            public void onClick(View v) {
                OrderReqState state = (OrderReqState) v.getTag();
                // The date filter is cleared before the state changes, so a new tab never inherits
                // the previous tab's date range.
                viewModel.dateFilterLive.setValue(null);//清空时间过滤
                viewModel.stateLive.setValue(state);
            }

            /**
             * Returns the enclosing fragment instance, used above to reach its stateList.
             */
            final OrderListFragment getOuterFragment() {
                return OrderListFragment.this;
            }
        }
    }
}
