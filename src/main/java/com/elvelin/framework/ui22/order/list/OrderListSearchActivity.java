/*
 * Runs a keyword search over orders. An OrderListViewModel built for all order states supplies the
 * list, the paging and the load state, and the search button pushes the keyword into it. The
 * RecyclerView holds an order adapter, wrapped first in an empty-state adapter and then in a
 * load-more adapter. Reaching the end asks the view model for the next page. Orders and load state
 * come back through LiveData observers bound to this activity's lifecycle, and the isLogistic
 * extra goes straight to the view model.
 */
package com.elvelin.framework.ui22.order.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvelin.framework.common.LoadMoreAdapter;
import com.shifeng.vip.R;

import app.ui.base.EmptyStateAdapter;
import order.list.OrderListClickHandler;
import order.list.OrderListViewModel;

/**
 * Searches orders by keyword
 */
public class OrderListSearchActivity extends AppCompatActivity {

    /**
     * The extra key must match the one onCreate reads; an intent without it falls back to false.
     */
    public static void start(Context context, boolean logistic) {
        context.startActivity(new Intent(context, OrderListSearchActivity.class).putExtra("isLogistic", logistic));
    }

    public OrderListViewModel viewModel;
    public LoadMoreAdapter<EmptyStateAdapter<OrderListAdapter>> loadMoreAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_list_search_activity);
        final boolean logistic = getIntent().getBooleanExtra("isLogistic", false);
        // The factory runs only when no view model is stored for this activity yet, so after a
        // rotation the existing one comes back with its flag and its list.
        viewModel = new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @Override
            public <T extends ViewModel> T create(Class<T> modelClass) {
                // search mode: no request while the keyword is empty, the list stays empty
                return (T) new OrderListViewModel(getApplication(), logistic, OrderReqState.ALL.reqState, true);
            }
        }).get(OrderListViewModel.class);

        RecyclerView orderList = findViewById(R.id.rv2);
        orderList.setLayoutManager(new LinearLayoutManager(this));
        loadMoreAdapter = new LoadMoreAdapter<>(new EmptyStateAdapter<>(new OrderListAdapter(), R.drawable.default_list, 0),
                new LoadMoreAdapter.LoadMoreLIstener() {
                    @Override
                    public void onLoadMore() {
                        viewModel.loadNextPage();
                    }
                });
        orderList.setAdapter(loadMoreAdapter);
        // Two getWrapped calls reach the inner order adapter through both wrappers; order clicks
        // go to a handler that shares this view model.
        loadMoreAdapter.getWrapped().getWrapped().setOnClickListener(new OrderListClickHandler(this, viewModel));
        viewModel.ordersLive.observe(this, orders -> loadMoreAdapter.getWrapped().getWrapped().setOrders(orders));
        viewModel.loadStateLive.observe(this, state -> loadMoreAdapter.setLoadState(state));

        final EditText keyword = findViewById(R.id.keyword);
        // The keyword is trimmed, so text made only of spaces becomes an empty keyword.
        findViewById(R.id.search).setOnClickListener(v -> viewModel.keywordLive.setValue(keyword.getText().toString().trim()));
    }
}
