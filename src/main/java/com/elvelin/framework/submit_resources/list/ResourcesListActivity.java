/*
 * Screen listing submitted resource records under a status tab row, a type filter and a time-range
 * filter, in a paged list with pull-to-refresh. ResourcesViewModel drives it: the activity
 * observes its LiveData for tabs, the selected filter, the record list, loading flags and one-off
 * events. It forwards tab taps, dialog choices, refresh, load-more and row taps back to the view
 * model. Filter choices go through SingleChooseDialog, whose result comes back through onConfirm
 * with a request code that tells type from time. Tapping a saved record opens the editor, and
 * other records start a detail load whose event offers the PDF.
 */
package com.elvelin.framework.submit_resources.list;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.core.common.ListUtils;
import app.resources.vm.ResourcesFilterState;
import app.resources.vm.ResourcesViewModel;
import app.ui.event.ResultEvent;

import com.elvelin.framework.base.SuperActivity;
import com.elvelin.framework.cloud_sign.JalneVelCommonwork;
import com.elvelin.framework.cloud_sign.sign_doc.SingleChooseDialog;
import com.elvelin.framework.common.LoadMoreAdapter;
import com.elvelin.framework.common.LoadState;
import com.elvelin.framework.submit_resources.ResResource;
import com.elvelin.framework.submit_resources.edit.ResourceEditActivity;
import com.elvelin.framework.util.LD;
import com.shifeng.vip.R;

import java.util.List;

//提交资料
public class ResourcesListActivity extends SuperActivity implements SingleChooseDialog.Listener {
    public RecyclerView tabs;
    private TabsAdapter tabsAdapter;

    public RecyclerView list;
    /**
     * Wraps ResourcesAdapter to add a load-more footer; the inner adapter is reached through
     * getWrapped.
     */
    private LoadMoreAdapter<ResourcesAdapter> resourcesAdapter;

    /**
     * Assigned in onCreate; the chooser methods and onConfirm read it, so they only work after
     * onCreate has run.
     */
    public ResourcesViewModel vm;
    public SwipeRefreshLayout refreshLayout;
    public TextView type;
    public TextView date;

    /**
     * Request codes given to SingleChooseDialog and returned in onConfirm; any code other than
     * REQ_CODE_CHOOSE_TYPE is handled as a time choice.
     */
    public static final int REQ_CODE_CHOOSE_TYPE = 1;
    public static final int REQ_CODE_CHOOSE_DATE = 2;


    /**
     * Opens the time-range dialog with the option equal to the current filter time preselected,
     * and does nothing while selectedCondition has no value. If no option matches, the index stays
     * -1. If several match, the last one wins because the loop does not stop early.
     */
    public void chooseDate() {
        ResourcesFilterState filter = vm.selectedCondition.getValue();
        if (filter == null) return;

        String[] options = vm.timeOptions;

        int index = -1;
        for (int i = 0; i < vm.timeOptions.length; i++) {
            if (vm.timeOptions[i].equals(vm.selectedCondition.getValue().time)) {
                index = i;
            }
        }

        SingleChooseDialog.newInstance("选择时间范围", options, index, REQ_CODE_CHOOSE_DATE)
                .show(getSupportFragmentManager(), "chooseDate");
    }

    /**
     * The dialog opens only when getChooseData found both type options and a current filter.
     */
    public void chooseType() {
        Pair<String[], Integer> data = getChooseData();

        if (data != null) {
            SingleChooseDialog.newInstance("选择资料类型", data.first, data.second, REQ_CODE_CHOOSE_TYPE).show(getSupportFragmentManager(), "chooseType");
        }
    }

    /**
     * Builds the dialog labels from vm.typeItems and finds the index of the selected type. Returns
     * null when the type list is empty or no filter is set. Selection uses reference equality, so
     * an item is preselected only if the filter holds that same instance from typeItems; otherwise
     * the index is -1. With three types and the filter holding the second, the result is (three
     * names, 1).
     */
    @Nullable
    public Pair<String[], Integer> getChooseData() {
        List<ResourcesConditionRes.Item> options = vm.typeItems.getValue();

        if (options == null || options.size() == 0) {
            return null;
        }

        ResourcesFilterState filter = vm.selectedCondition.getValue();

        if (filter == null) {
            return null;
        }

        String[] optionsstrings = new String[options.size()];
        int selected = -1;
        ResourcesConditionRes.Item selectedItem = filter.type;

        for (int i = 0; i < options.size(); i++) {
            ResourcesConditionRes.Item item = options.get(i);
            optionsstrings[i] = item.typeName;
            if (item == selectedItem) {
                selected = i;
            }
        }

        return new Pair<>(optionsstrings, selected);
    }

    /**
     * position indexes the list the dialog was built from (typeItems or timeOptions), so that list
     * must not change between opening the dialog and confirming.
     */
    @Override
    public void onConfirm(int position, int reqCode) {
       if (reqCode == REQ_CODE_CHOOSE_TYPE) {
           vm.setTypeFilter(vm.typeItems.getValue().get(position));
       } else {
           vm.setRemark(vm.timeOptions[position]);
       }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resources_list);

        this.findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add button opens ResourceEditActivity with no existing record id.
                ResourceEditActivity.start(ResourcesListActivity.this, null, 1);
            }
        });

        tabs = findViewById(R.id.rv);
        tabs.setHasFixedSize(true);
        tabs.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // A tap sends the tapped (status, title) pair to the view model; the highlight moves only
        // when selectedCondition changes and its observer calls setSelectedIndex.
        tabsAdapter = new TabsAdapter(new TabsAdapter.OnTabClick() {
            @Override
            public void onTab(Pair<Integer, String> tab) {
                vm.setStatus(tab);
            }
        });

        tabs.setAdapter(tabsAdapter);

        list = findViewById(R.id.rv2);
        list.setHasFixedSize(true);
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Adds a 10dp gap above every row, including the first; the pixel value is computed once
        // when the decoration is created.
        list.addItemDecoration(new RecyclerView.ItemDecoration() {
            int topOffset = ListUtils.dp2px(ResourcesListActivity.this, 10.0F);
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.top = topOffset;
            }
        });

        // Records in STATUS_SAVED reopen in the editor by OrderId. Any other state asks the view
        // model for details, which come back through the event observer below.
        resourcesAdapter = new LoadMoreAdapter<>(new ResourcesAdapter(new ResourcesAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ResResource resource) {
                if (resource.OrderState == ResourcesFilterState.STATUS_SAVED) {
                    ResourceEditActivity.start(ResourcesListActivity.this, resource.OrderId, 2);
                } else {
                    vm.loadResourceDetail(resource);
                }
            }
        }), new LoadMoreAdapter.LoadMoreLIstener() {
            @Override
            public void onLoadMore() {
                // The footer asks for another page with false; pull-to-refresh below passes true.
                vm.loadResources(false);
            }
        });
        // With item animations off, DiffUtil updates apply without move or fade animations.
        list.setItemAnimator(null);
        list.setAdapter(resourcesAdapter);

        this.findViewById(R.id.tab1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseType();
            }
        });

        type = findViewById(R.id.type);
        this.findViewById(R.id.tab2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseDate();
            }
        });

        date = findViewById(R.id.date);

        refreshLayout=findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                vm.loadResources(true);
            }
        });

        // The factory builds ResourcesViewModel with the Application. ViewModelProvider keeps one
        // instance per activity scope, so the observers below re-attach to the same state after a
        // configuration change.
        vm = new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                //noinspection unchecked
                return (T) new ResourcesViewModel(getApplication());
            }
        }).get(ResourcesViewModel.class);

        this.vm.statusOptions.observe(this, new Observer<List<Pair<Integer, String>>>() {
            @Override
            public void onChanged(List<Pair<Integer, String>> pairs) {
                tabsAdapter.setTabs(pairs);
            }
        });

        // Mirrors the current filter into the tab highlight and both filter labels; it reads
        // type.typeName, so every posted filter needs a non-null type.
        this.vm.selectedCondition.observe(this, new Observer<ResourcesFilterState>() {
            @Override
            public void onChanged(ResourcesFilterState resourcesFilterState) {
                tabsAdapter.setSelectedIndex(resourcesFilterState.status);
                type.setText(resourcesFilterState.type.typeName);
                date.setText(resourcesFilterState.time);
            }
        });

        // Each new list is diffed against the previous one by ResourcesAdapter.updateResources.
        this.vm.resources.observe(this, new Observer<List<ResResource>>() {
            @Override
            public void onChanged(List<ResResource> resResources) {
                ((ResourcesAdapter) resourcesAdapter.getWrapped()).updateResources(resResources);
            }
        });

        // 下拉刷新
        LD.combine2(vm.loadingFirstPage, vm.detailLoading, this, new LD.OnChanged2<Boolean, Boolean>() {
            @Override
            public void onChanged(Boolean loadFirst, Boolean loadDetail) {
                // The spinner shows while either the first page or a record detail is loading, and
                // null flags count as false.
                refreshLayout.setRefreshing(Boolean.TRUE.equals(loadFirst) || Boolean.TRUE.equals(loadDetail));
            }
        });

        // 上拉加载更多
        LD.combine2(vm.loadingMore, vm.noMore, this, new LD.OnChanged2<Boolean, Boolean>() {
            @Override
            public void onChanged(Boolean loadingMore, Boolean noMore) {
                // Loading takes priority: while a page loads the footer shows loading whatever
                // noMore says. Otherwise it shows whether more pages remain.
                if (Boolean.TRUE.equals(loadingMore)) {
                    resourcesAdapter.setLoadState(LoadState.LOADING_MORE);
                } else {
                    resourcesAdapter.setLoadState(Boolean.TRUE.equals(noMore) ? LoadState.NORMAL_NO_MORE : LoadState.NORMAL_HAS_MORE);
                }
            }
        });

        // 查看电子版
        this.vm.getEvent().observe(this, new Observer<ResultEvent>() {
            @Override
            public void onChanged(ResultEvent e) {
                // Events of type 10 carry the ResResource whose details were loaded. Its type name
                // and order id form the prompt text and PdfUrl is passed to chooseOpen; other
                // types are ignored.
                if (e == null) return;
                switch (e.type) {
                    case 10: {
                        ResResource resResource = (ResResource) e.payload;
                        JalneVelCommonwork.chooseOpen(ResourcesListActivity.this, ResourcesListActivity.this, resResource.CreditTypeName + "\n单据编号：" + resResource.OrderId, resResource.PdfUrl);
                        break;
                    }
                }
            }
        });
    }
}
