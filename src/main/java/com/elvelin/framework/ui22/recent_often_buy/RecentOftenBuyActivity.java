/*
 * Lists goods from GoodsListViewModel in a RecyclerView, through an adapter wrapper whose empty
 * holder shows the default_cart drawable and a no-records text. The activity is the goods
 * adapter's listener: a tap on a good opens its detail screen, and the cart and arrival-notice
 * actions are passed straight to the view model. Each update to the view model's goodsList
 * replaces the inner adapter's items.
 */
package com.elvelin.framework.ui22.recent_often_buy;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.order.goodslist.GoodsListViewModel;
import app.ui.base.EmptyStateAdapter;

import com.elvelin.framework.good_list.GoodsListAdapter;
import com.elvelin.framework.good_list.entity.GoodsListRes;
import com.elvelin.framework.ui22.goods.detail.SpuGoodsDetailActivity;
import com.shifeng.vip.R;

import java.util.List;

public class RecentOftenBuyActivity extends AppCompatActivity implements GoodsListAdapter.Listener {

    public RecyclerView rv;

    public EmptyStateAdapter<GoodsListAdapter> adapter;

    public GoodsListViewModel vm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.recent_often_buy_activity);

        rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // Declares that the list's own size does not change with adapter contents, letting
        // RecyclerView skip relayout of itself on item updates.
        rv.setHasFixedSize(true);

        // The wrapped GoodsListAdapter renders goods; this wrapper's bindEmptyHolder sets the
        // empty-state text.
        adapter = new EmptyStateAdapter<GoodsListAdapter>(new GoodsListAdapter(this), R.drawable.default_cart, 0) {
            @Override
            public void bindEmptyHolder(RecyclerView.ViewHolder holder) {
                ((EmptyStateAdapter.EmptyHolder) holder).textView.setText("暂无记录");
            }
        };
        rv.setAdapter(adapter);



        // The factory runs only when no GoodsListViewModel exists for this activity yet; a
        // recreated activity reuses the existing one and its goods.
        vm = new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new GoodsListViewModel(getApplication());
            }
        }).get(GoodsListViewModel.class);

        vm.goodsList.observe(this, new Observer<List<GoodsListRes.Good>>() {
            @Override
            public void onChanged(List<GoodsListRes.Good> goods) {
                // Goods go to the inner adapter obtained through getWrapped, not to the wrapper.
                adapter.getWrapped().replaceItems(goods);
            }
        });
    }

    @Override
    public void onDetail(GoodsListRes.Good good) {
        // Passes the good's SupplyOrganID, SellerID, BusiOrgId and ProductID under these keys;
        // ProductID goes under the lowercase key productid.
        startActivity(new Intent(RecentOftenBuyActivity.this, SpuGoodsDetailActivity.class)
                .putExtra("SupplyOrganID", good.SupplyOrganID)
                .putExtra("SellerID", good.SellerID)
                .putExtra("BusiOrgId", good.BusiOrgId)
                .putExtra("productid", good.ProductID));
    }

    @Override
    public void onAddTrolley(GoodsListRes.Good good) {
        // Both actions hand the good to the view model without any local checks.
        vm.addToCart(good);
    }

    @Override
    public void onAddArrivalNotice(GoodsListRes.Good good) {
        vm.addNoticeWhenHasStock(good);
    }
}
