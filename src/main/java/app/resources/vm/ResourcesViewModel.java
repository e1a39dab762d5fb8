/*
 * Drives a filtered, paged resource list plus a detail lookup. Type options come from
 * ResourcesConditionRequest, and their arrival builds the initial filter state. Every later
 * setValue on selectedCondition, and every signal from AppEvents.ObserverHub for this model,
 * reloads page one. loadResources replaces the list on page one and appends later pages, and a
 * generation counter drops responses from superseded first-page loads. A detail lookup posts
 * ResultEvent(10) when the response carries a PdfUrl.
 */
package app.resources.vm;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import androidx.core.util.Pair;
import androidx.lifecycle.MediatorLiveData;

import com.elvelin.framework.submit_resources.ResResource;
import com.elvelin.framework.submit_resources.detail.ResourceDetailReq;
import com.elvelin.framework.submit_resources.detail.ResourceDetailRes;
import com.elvelin.framework.submit_resources.list.ResourcesConditionRes;
import com.elvelin.framework.submit_resources.list.ResourcesConditionRes.Item;
import com.elvelin.framework.submit_resources.list.ResourcesListReq;
import com.elvelin.framework.submit_resources.list.ResourcesListRes;

import app.http.ObserveOnceLiveData;
import app.http.RequestSender;
import app.shared.AppEvents;
import app.ui.event.BaseViewModel;
import app.ui.event.ResultEvent;
import app.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import static java.lang.Boolean.FALSE;
import static java.lang.Boolean.TRUE;

public class ResourcesViewModel extends BaseViewModel {
    public MediatorLiveData<List<Pair<Integer, String>>> statusOptions = new MediatorLiveData<>();
    public MediatorLiveData<List<Item>> typeItems = new MediatorLiveData<>();
    /**
     * Entry 0 is the initial time filter; setRemark later stores the chosen text in the state's
     * time field.
     */
    public String[] timeOptions = new String[]{
            "全部", "最近一个月", "最近三个月", "最近半年", "最近一年"};

    public MediatorLiveData<ResourcesFilterState> selectedCondition = new MediatorLiveData<>();

    public MediatorLiveData<Boolean> loadingFirstPage = new MediatorLiveData<>();
    /**
     * The last page that returned data, or 0 before any load succeeds.
     */
    public int pageIndex;
    /**
     * Incremented by each first-page load; a response whose captured generation differs is
     * ignored.
     */
    private int loadGeneration;
    public MediatorLiveData<Boolean> loadingMore = new MediatorLiveData<>();

    public MediatorLiveData<Boolean> detailLoading = new MediatorLiveData<>();

    public MediatorLiveData<Boolean> noMore = new MediatorLiveData<>();
    public MediatorLiveData<List<ResResource>> resources = new MediatorLiveData<>();

    public ResourcesViewModel(@NonNull Application application) {
        super(application);

        {
            List<Pair<Integer, String>> options = new ArrayList<>(5);
            options.add(new Pair<>(ResourcesFilterState.STATUS_SAVED, "已保存"));
            options.add(new Pair<>(ResourcesFilterState.STATUS_PENDING, "待审核"));
            options.add(new Pair<>(ResourcesFilterState.STATUS_APPROVED, "审核成功"));
            options.add(new Pair<>(ResourcesFilterState.STATUS_REJECTED, "审核失败"));
            options.add(new Pair<>(ResourcesFilterState.STATUS_CANCELLED, "已注销"));
            statusOptions.setValue(options);
        }

        // A null Data becomes an empty list, so an item named "全部" with type -1 is always inserted
        // at index 0. That item becomes the initial type filter.
        typeItems.addSource(RequestSender.requestInternal(new ResourcesConditionRequest(), false),
                new ObserveOnceLiveData.ResponseCallback<ResourcesConditionRes>() {
                    @Override public void onValue(ResourcesConditionRes value) {
                        if (value.Data == null) {
                            value.Data = new ArrayList<>();
                        }

                        Item item = new Item();
                        item.type = -1;
                        item.typeName = "全部";
                        value.Data.add(0, item);
                        typeItems.setValue(value.Data);
                    }
                });

        selectedCondition.addSource(typeItems, new Observer<List<Item>>() {
            @Override public void onChanged(List<Item> items) {
                // Each new type list resets the filter to STATUS_SAVED, the first type item and
                // the first time option.
                if (items != null && items.size() > 0) {  //初始条件 第一个状态，全部类型
                    selectedCondition.setValue(new ResourcesFilterState(
                            ResourcesFilterState.STATUS_SAVED, items.get(0), timeOptions[0]
                    ));
                }
            }
        });

        // The setters below mutate the same state object and set it again, so each of them also
        // triggers a first-page reload.
        resources.addSource(selectedCondition, new Observer<ResourcesFilterState>() {
            @Override public void onChanged(ResourcesFilterState condition) {
                loadResources(true);
            }
        });

        // This is keyed by this model, and onCleared removes the key.
        resources.addSource(AppEvents.ObserverHub.getLiveData(this), new Observer<Boolean>() {
            @Override public void onChanged(Boolean value) {
                loadResources(true);
            }
        });
    }

    public static void dispatchEvent(ResourcesViewModel vm, ResultEvent event) {
        vm.postEvent(event);
    }

    @Override public void onCleared() {
        // Unregisters this model from the hub before the base class clears.
        AppEvents.ObserverHub.removeKey(this);
        super.onCleared();
    }

    /**
     * Page size is 100. Example: page 1 returns 100 items, so pageIndex becomes 1 and noMore is
     * false; the next call asks for page 2.
     */
    public void loadResources(boolean firstPage) {
        // Null until the type options arrive, so earlier calls do nothing.
        ResourcesFilterState condition = selectedCondition.getValue();
        if (condition == null) {
            return;
        }

        // Load-more is skipped while any load runs. A first-page load is never skipped, because it
        // supersedes older loads through the generation counter.
        if (!firstPage &&
                (TRUE.equals(loadingFirstPage.getValue()) || TRUE.equals(loadingMore.getValue()))) {
            return;
        }

        if (firstPage) {
            pageIndex = 0;
            loadGeneration++;
        }
        final int generation = loadGeneration;
        // Example: after pages 1 and 2 returned data, pageIndex is 2, so this asks for page 3. An
        // empty page leaves pageIndex unchanged, so the same page is requested again next time.
        final int page = pageIndex + 1;
        final MediatorLiveData<Boolean> loadingState = firstPage ? loadingFirstPage : loadingMore;
        loadingState.setValue(TRUE);

        RequestSender.requestInternal(new ResourcesListReq(condition, page, 100), true)
                .observeSource(resources, new Observer<ResourcesListRes>() {
                    @Override public void onChanged(ResourcesListRes res) {
                        loadingState.setValue(FALSE);
                        // Example: two quick filter changes start generations 3 and 4, and
                        // generation 3's late response is discarded.
                        if (generation != loadGeneration) {
                            return;
                        }

                        if (res != null) {
                            if (res.isSuccess()) {
                                List<ResResource> data = res.Data;
                                if (data != null && data.size() > 0) {
                                    pageIndex = page;
                                }
                                // Page 1 replaces the list, which may be null. Later pages are
                                // appended to the current list object in place, or to a new list
                                // when none is held.
                                if (page == 1) {
                                    resources.setValue(data);
                                }
                                else {
                                    List<ResResource> appendData = resources.getValue();
                                    if (appendData == null) {
                                        appendData = new ArrayList<>();
                                    }
                                    if (data != null) {
                                        appendData.addAll(data);
                                    }
                                    resources.setValue(appendData);
                                }

                                // Exactly 100 items means more may follow: 100 gives false, while
                                // 37 or null gives true.
                                noMore.postValue(!(data != null && data.size() >= 100));
                            }
                        }
                    }
                });
    }

    public void loadResourceDetail(ResResource resource) {
        // Only one detail request runs at a time.
        if (TRUE.equals(detailLoading.getValue())) {
            return;
        }
        detailLoading.setValue(TRUE);

        RequestSender.requestInternal(new ResourceDetailReq(resource.OrderId), true)
                .observeSource(getEvent(), new Observer<ResourceDetailRes>() {
                    @Override public void onChanged(ResourceDetailRes res) {
                        detailLoading.setValue(FALSE);

                        if (res != null) {
                            if (res.isSuccess()) {
                                // Only data with a non-empty PdfUrl is posted. Any other response
                                // just clears detailLoading.
                                if (res.Data != null && !StringUtil.isEmpty(res.Data.PdfUrl)) {
                                    dispatchEvent(ResourcesViewModel.this,
                                            new ResultEvent(10, res.Data));
                                }
                            }
                        }
                    }
                });
    }

    //region update values

    public void setStatus(Pair<Integer, String> status) {
        // All three setters need selectedCondition to be set, which happens only after the type
        // options have loaded.
        ResourcesFilterState v = selectedCondition.getValue();
        v.status = status.first;
        selectedCondition.setValue(v);
    }

    public void setTypeFilter(Item item) {
        ResourcesFilterState v = selectedCondition.getValue();
        v.type = item;
        selectedCondition.setValue(v);
    }

    public void setRemark(String text) {
        ResourcesFilterState v = selectedCondition.getValue();
        // The time text is stored in the time field, which then triggers a reload.
        v.time = text;
        selectedCondition.setValue(v);
    }
    //endregion
}
