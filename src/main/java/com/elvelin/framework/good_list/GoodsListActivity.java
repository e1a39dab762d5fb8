/*
 * Shows a goods list that the user narrows by sort order, a stock-only toggle and a filter drawer,
 * passing each interaction to a GoodsListViewModel and redrawing from its LiveData. onCreate binds
 * the views, wires listeners in initView, builds the view model from the launch extras, then
 * observes sort, stock, filter label, filter rows, loading, goods and count. Goods rows go through
 * three nested adapters so that empty and load-more states wrap the plain list. Changes made in
 * the filter drawer are marked pending and applied when the drawer closes or confirm is tapped.
 */
package com.elvelin.framework.good_list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Pair;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvelin.framework.common.LoadMoreAdapter;
import com.elvelin.framework.common.LoadState;
import com.elvelin.framework.good_list.entity.City;
import com.elvelin.framework.good_list.entity.GoodsListReq;
import com.elvelin.framework.good_list.entity.GoodsListRes;
import com.elvelin.framework.good_list.entity.Province;
import com.elvelin.framework.main.MainActivity;
import com.elvelin.framework.ui22.goods.SearchActivity;
import com.elvelin.framework.ui22.goods.detail.SpuGoodsDetailActivity;
import com.elvelin.framework.ui22.widget.TitleBarOfGoodsList;
import com.elvelin.framework.util.LD;
import com.elvelin.framework.webservices.res.SaleTypesRes;
import com.elvelin.framework.boot.App;
import com.shifeng.vip.R;

import app.ui.base.EmptyStateAdapter;
import app.goodslist.filter.GoodsListViewModel;
import f.a.a.goodslist.model.GoodsListModuleItem;
import f.a.a.goodslist.repo.GoodsListRepoProvider;
import app.viewmodel.MainViewModel;
import app.util.StringUtil;

import java.util.List;

/**
 * Implementing GoodsListAdapter.Listener brings row taps for cart, arrival notice and detail back
 * here.
 */
public class GoodsListActivity extends AppCompatActivity implements GoodsListAdapter.Listener {

    @BindView(R.id.drawer_layout)
    public DrawerLayout drawerLayout;
    @BindView(R.id.titleBar)
    public TitleBarOfGoodsList titleBar;
    @BindView(R.id.notice_layout)
    public View typeLayout;
    @BindView(R.id.type)
    public TextView type;
    @BindView(R.id.available)
    public View onlyShowHasStock;
    @BindView(R.id.commonTv)
    public View commonTv;
    @BindView(R.id.priceTv)
    public TextView priceTv;
    @BindView(R.id.priceIv)
    public ImageView priceIv;
    @BindView(R.id.textView1)
    public TextView filterTv;
    @BindView(R.id.rv2)
    public RecyclerView filterRv;
    @BindView(R.id.rv)
    public RecyclerView rv;
    @BindView(R.id.confirm)
    public TextView confirm;
    @BindView(R.id.refresh)
    public SwipeRefreshLayout refresh;
    /**
     * Renders the rows of the filter drawer and is refilled from vm.filterItems on each change.
     */
    private FilterAdapter filterAdapter;
    /**
     * Outermost of the three adapter layers set on rv; its load state moves between loading,
     * has-more and no-more.
     */
    private LoadMoreAdapter<EmptyStateAdapter<GoodsListAdapter>> goodsListAdapter;

    /**
     * Assigned in onCreate after initView has run; the listeners built in initView read it only
     * when they fire.
     */
    public GoodsListViewModel vm;

    /**
     * Created with the looper of the thread that builds the activity; RefreshCallback posts
     * spinner updates to it.
     */
    public Handler handler = new Handler();


    /**
     * Launches the list for a category and brand: onCreate hands cataId and brandName to the view
     * model, and initView titles the screen "cataName-brandName" when both names are non-empty.
     */
    public static void startWithCataBrandId(Context context, String cataId, String cataName, String brandName) {
        context.startActivity(new Intent(context, GoodsListActivity.class)
                .putExtra("cataId", cataId)
                .putExtra("cataName", cataName)
                .putExtra("brandName", brandName));
    }

    /**
     * Launches the list for a search term, which both seeds the view model and fills the title
     * bar's search box.
     */
    public static void startWithKeyword(FragmentActivity activity, String keyword) {
        activity.startActivity(new Intent(activity, GoodsListActivity.class)
                .putExtra("keyword", keyword));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_list);
        // Views must be bound before initView, which uses them at once.
        ButterKnife.bind(this);
        initView();
        // The factory runs only when no GoodsListViewModel is already stored for this activity, so
        // a recreated activity keeps its state; an absent extra reaches the constructor as null.
        vm = ViewModelProviders.of(this, new ViewModelProvider.Factory() {
            @Override
            public <T extends ViewModel> T create(Class<T> modelClass) {
                return (T) new GoodsListViewModel(getApplication(), GoodsListRepoProvider.createRepo(),
                        getIntent().getStringExtra("cataId"), getIntent().getStringExtra("brandName"),
                        getIntent().getStringExtra("keyword"));
            }
        }).get(GoodsListViewModel.class);
        // Null values are skipped by these observers, so the views keep their last state.
        vm.sortType.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (integer != null) {
                    updateSortView(integer);
                }
            }
        });
        vm.stockOnly.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean != null) {
                    updateOnlyShowHasStockView(aBoolean);
                }
            }
        });
        // The label reads "已筛选" and is activated when a price range is set or at least one module
        // is selected; a null range with an empty list gives "筛选".
        LD.combine2(vm.priceRange, vm.selectedModules, this, new LD.OnChanged2<GoodsListReq.PriceRange, List<GoodsListModuleItem>>() {
            @Override
            public void onChanged(GoodsListReq.PriceRange priceRange, List<GoodsListModuleItem> selectedFilters) {
                boolean apply = priceRange != null || (selectedFilters != null && selectedFilters.size() > 0);
                filterTv.setText(apply ? "已筛选" : "筛选");
                filterTv.setActivated(apply);
            }
        });
        vm.filterItems.observe(this, new Observer<List<FilterAdapterItem>>() {
            @Override
            public void onChanged(List<FilterAdapterItem> filterAdapterItems) {
                filterAdapter.setItems(filterAdapterItems);
            }
        });
        // The spinner shows while either loading or filtersLoading is true; RefreshCallback
        // applies the result through handler.
        LD.combine2(vm.loading, vm.filtersLoading, this, new RefreshCallback(this));
        vm.goods.observe(this, new Observer<List<GoodsListRes.Good>>() {
            @Override
            public void onChanged(List<GoodsListRes.Good> gs) {
                // The casts rely on the nesting built in initView: LoadMoreAdapter, then
                // EmptyStateAdapter, then GoodsListAdapter. A true result from updateItems keeps
                // load-more enabled.
                if (((GoodsListAdapter) ((EmptyStateAdapter) goodsListAdapter.getWrapped()).getWrapped()).updateItems(gs)) {
                    goodsListAdapter.setLoadState(LoadState.NORMAL_HAS_MORE);
                } else {
                    goodsListAdapter.setLoadState(LoadState.NORMAL_NO_MORE);
                }
            }
        });
        // A count of 12 yields "确定（12）"; a null count passes null to appendWrapped.
        vm.goodsCount.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                confirm.setText(StringUtil.createBuilder().append2("确定").appendWrapped(integer == null ? null : "" + integer, "（", "）").build());
            }
        });
        MainViewModel.getInstance(App.getInstance()).selectedSaleType.observe(this, new Observer<SaleTypesRes.Type>() {
            @Override
            public void onChanged(SaleTypesRes.Type type) {
                // The sale type bar appears only for a non-null type whose Type is not 1, and then
                // shows its TypeName.
                if (type != null && type.Type != 1) {
                    typeLayout.setVisibility(View.VISIBLE);
                    GoodsListActivity.this.type.setText(type.TypeName);
                } else {
                    typeLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Wires the drawer, title bar, filter list, pull-to-refresh and goods list; it runs before vm
     * is set, so each listener here calls vm only when it fires.
     */
    private void initView() {
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerClosed(View drawerView) {
                // Closing the drawer by any route commits the filter changes made inside it.
                vm.applyPendingFilters();
            }
        });
        String cataName = getIntent().getStringExtra("cataName");
        String brandName = getIntent().getStringExtra("brandName");
        // Both names must be non-empty, for example "A" and "B" give the title "A-B"; the same
        // flag goes to FilterAdapter.
        boolean hasFilter = StringUtil.isNotEmpty(cataName) && StringUtil.isNotEmpty(brandName);
        if (hasFilter) {
            titleBar.setLabel(cataName + "-" + brandName);
        }
        String keyword = getIntent().getStringExtra("keyword");
        if (StringUtil.isNotEmpty(keyword)) {
            titleBar.getSearch().setText(keyword);
        }
        titleBar.getSearch().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only an Enter key-down counts; editor actions delivered without a KeyEvent
                // return false and are ignored.
                if (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    // The trimmed search text goes to the view model, then the soft keyboard is
                    // hidden.
                    vm.updateCityCode(v.getText().toString().trim());
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });
        titleBar.setRemoveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GoodsListActivity.this, SearchActivity.class));
                // Finishing here means Back from the search screen does not return to this list.
                finish();
            }
        });
        titleBar.setOptionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the remove action, this leaves the list open underneath.
                startActivity(new Intent(GoodsListActivity.this, MainActivity.class)
                        .putExtra("tabName", "cart"));
            }
        });
        filterAdapter = new FilterAdapter(hasFilter, new FilterAdapter.FilterInteract() {
            @Override
            public FragmentManager getFragmentManager() {
                return getSupportFragmentManager();
            }

            @Override
            public void onUpdateCount() {
                // Each change inside the drawer marks the filters pending and asks for a debounced
                // refresh instead of loading at once.
                vm.markFilterPending();
                vm.debounceRefresh();
            }
        });
        filterRv.setLayoutManager(new LinearLayoutManager(this));
        filterRv.setAdapter(filterAdapter);
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh passes true to loadGoods, whereas load-more passes false.
                vm.loadGoods(true);
            }
        });
        goodsListAdapter = new LoadMoreAdapter<>(
                new EmptyStateAdapter<>(new GoodsListAdapter(this), R.drawable.default_list, 0),
                new LoadMoreAdapter.LoadMoreLIstener() {
                    @Override
                    public void onLoadMore() {
                        // LOADING_MORE is shown only when loadGoods returns true; on false the
                        // footer keeps its state until the goods observer next sets one.
                        if (vm.loadGoods(false)) {
                            goodsListAdapter.setLoadState(LoadState.LOADING_MORE);
                        }
                    }
                });
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(goodsListAdapter);
    }

    private void updateOnlyShowHasStockView(boolean aBoolean) {
        onlyShowHasStock.setActivated(aBoolean);
    }

    /**
     * Maps the sort code to the two tab states and the price icon: 0 activates the common tab with
     * product_price_cur1, 2 and 3 activate the price tab with sel1 or sel2, and any other value,
     * such as 1, leaves both tabs inactive and passes resource id 0.
     */
    private void updateSortView(int sortType) {
        boolean activated1 = false, activated2 = false;
        int resId = 0;
        switch (sortType) {
            case 0:
                activated1 = true;
                resId = R.drawable.product_price_cur1;
                break;
            case 2:
                activated2 = true;
                resId = R.drawable.product_price_sel1;
                break;
            case 3:
                activated2 = true;
                resId = R.drawable.product_price_sel2;
                break;
        }
        commonTv.setActivated(activated1);
        priceTv.setActivated(activated2);
        priceIv.setImageResource(resId);
    }

    @Override
    public void onAddTrolley(GoodsListRes.Good good) {
        vm.addToTrolley(good);
    }

    @Override
    public void onAddArrivalNotice(GoodsListRes.Good good) {
        vm.notifyWhenInStock(good);
    }

    @Override
    public void onDetail(GoodsListRes.Good good) {
        // Requires vm.address to already hold a pair with both province and city set; the IDs are
        // read without null checks.
        Pair<Province, City> pair = vm.address.getValue();
        String provinceId = pair.first.provinceID, cityId = pair.second.cityID;
        startActivity(new Intent(this, SpuGoodsDetailActivity.class)
                .putExtra("SupplyOrganID", good.SupplyOrganID)
                .putExtra("SellerID", good.SellerID)
                .putExtra("BusiOrgId", good.BusiOrgId)
                .putExtra("productid", good.ProductID)
                .putExtra("ProvinceID", provinceId)
                .putExtra("CityID", cityId));
    }

    /**
     * Toggle and sort clicks only change view-model state; the observers in onCreate redraw the
     * controls.
     */
    @OnClick(R.id.available)
    public void onlyShowHasStock() {
        vm.toggleStockOnly();
    }

    @OnClick(R.id.commonTv)
    public void common() {
        vm.resetSort();
    }

    @OnClick(R.id.price)
    public void price() {
        vm.toggleSortByPrice();
    }

    @OnClick(R.id.filter)
    public void filter() {
        // Opening only shows the drawer; its edits are applied when it closes.
        drawerLayout.openDrawer(GravityCompat.END);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open filter drawer first, which also runs applyPendingFilters through the
        // drawer listener.
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }

    @OnClick(R.id.cancel)
    public void cancel() {
        // Clears the selected modules without closing the drawer; the price range is not touched
        // here.
        vm.clearSelectedModules();
    }

    @OnClick(R.id.confirm)
    public void confirm() {
        // Apply runs before closing, so applyPendingFilters from the drawer listener comes after
        // applyFilters.
        vm.applyFilters();
        drawerLayout.closeDrawers();
    }
}
