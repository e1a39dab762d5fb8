/*
 * Keeps the goods list screen's state in `LiveData`: the applied filters, the goods pages, a goods
 * count and the filter panel items. The constructor requests the filter options from the
 * repository and sorts their modules. When they arrive, an observer fills in the default address
 * and module selection, builds the panel items and loads page 1. The panel is edited through
 * `filterItems` without touching the applied filters. `applyFilters` then copies it back and
 * reloads, and `fetchGoodsCount` previews the count it would give. Each repository request is
 * attached as a source and detached on its first emission, and the `loading` flag lets only one
 * list request run at a time.
 */
package app.goodslist.filter;

import android.app.Application;
import android.widget.Toast;

import androidx.core.util.Pair;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import androidx.lifecycle.MediatorLiveData;

import com.elvelin.framework.boot.App;
import com.elvelin.framework.good_list.FilterAdapterItem;
import com.elvelin.framework.good_list.entity.AddNoticeWhenHasStockReq;
import com.elvelin.framework.good_list.entity.AddTrolleyReq;
import com.elvelin.framework.good_list.entity.City;
import com.elvelin.framework.good_list.entity.FilterModule;
import com.elvelin.framework.good_list.entity.FiltersReq;
import com.elvelin.framework.good_list.entity.FiltersRes;
import com.elvelin.framework.good_list.entity.GoodsCountReq;
import com.elvelin.framework.good_list.entity.GoodsCountRes;
import com.elvelin.framework.good_list.entity.GoodsListReq;
import com.elvelin.framework.good_list.entity.GoodsListRes;
import com.elvelin.framework.good_list.entity.Province;
import com.elvelin.framework.good_list.repo.IGoodsListRepo;
import com.elvelin.framework.http.BaseResponse;
import com.shifeng.vip.R;

import app.net.DelayedRunner;
import app.util.StringUtil;
import app.util.ToastUtil;
import f.a.a.goodslist.model.GoodsListModuleItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GoodsListViewModel extends AndroidViewModel {
    //region Filters
    public MediatorLiveData<Integer> sortType = new MediatorLiveData<>();
    public MediatorLiveData<Boolean> stockOnly = new MediatorLiveData<>();
    /**
     * A null range means no price filter; the list request then sends a range of 0 to 0 instead.
     */
    public MediatorLiveData<GoodsListReq.PriceRange> priceRange = new MediatorLiveData<>();
    /**
     * Null and empty differ: null makes `getSelectedModules` return null, and an empty list sends
     * an empty module list.
     */
    public MediatorLiveData<List<GoodsListModuleItem>> selectedModules = new MediatorLiveData<>();
    /**
     * Set to the first city of the first province from the filters response; a null pair is still
     * wrapped in a `GoodsListReq.Address`.
     */
    public MediatorLiveData<Pair<Province, City>> address = new MediatorLiveData<>();
    //endregion
    public MediatorLiveData<Boolean> loading = new MediatorLiveData<>();
    /**
     * True from construction until the filters response arrives, whether that response succeeded
     * or not.
     */
    public MediatorLiveData<Boolean> filtersLoading = new MediatorLiveData<>();
    public MediatorLiveData<Boolean> stateFlag = new MediatorLiveData<>();

    public MediatorLiveData<List<GoodsListRes.Good>> goods = new MediatorLiveData<>();
    public MediatorLiveData<Integer> goodsCount = new MediatorLiveData<>();
    public MediatorLiveData<FiltersRes.Data> filtersData = new MediatorLiveData<>();
    /**
     * Working copy shown in the filter panel; its items are changed in place and reach the applied
     * filters only through `applyFilters`.
     */
    public MediatorLiveData<List<FilterAdapterItem>> filterItems = new MediatorLiveData<>();

    public IGoodsListRepo goodsRepo;
    /**
     * Last page number that returned at least one good; `loadGoods(false)` asks for the page after
     * it.
     */
    public int pageIndex;
    public String cityCode;
    /**
     * When true, no module is preselected and `clearSelectedModules` clears every module.
     */
    public boolean hasNoInitialFilter;
    /**
     * Runs `fetchGoodsCount` through a `DelayedRunner` built with a delay of 500.
     */
    public DelayedRunner debouncer;
    /**
     * Set by `markFilterPending`; it decides whether `applyPendingFilters` applies the panel or
     * rebuilds it from the applied state.
     */
    public boolean filterPending;

    public GoodsListViewModel(Application application, IGoodsListRepo goodsRepo, String initKey, String initName, String cityCode) {
        super(application);
        this.goodsRepo = goodsRepo;
        // True when either initial value is empty, so both `initKey` and `initName` are needed for
        // a preselection.
        this.hasNoInitialFilter = StringUtil.isEmpty(initKey) || StringUtil.isEmpty(initName);
        this.cityCode = cityCode;
        // `sortType` and `stockOnly` need values here, because `fetchGoodsList` refuses to run
        // while either is null.
        sortType.setValue(0);
        stockOnly.setValue(false);
        priceRange.setValue(null);
        debouncer = new DelayedRunner(new Runnable() {
            @Override
            public void run() {
                fetchGoodsCount();
            }
        }, 500);

        filtersLoading.setValue(true);
        // The filters response is turned into `filtersData` here, and the observer below reacts to
        // it; a failed response leaves `filtersData` unset, so no goods are loaded.
        filtersData.addSource(goodsRepo.getFilters(new FiltersReq(cityCode, initKey, initName)), new Observer<FiltersRes>() {
            @Override
            public void onChanged(FiltersRes filtersRes) {
                filtersLoading.setValue(false);

                if (filtersRes == null) {
                    ToastUtil.showToast(R.string.dataerr);
                } else if (!filtersRes.isSuccess()) {
                    ToastUtil.showMessage(filtersRes.Message);
                } else {
                    if (filtersRes.Data != null && filtersRes.Data.ModuleData != null && filtersRes.Data.ModuleData.size() > 0) {
                        // Orders modules by ascending `sort` field, for example 3, 1, 2 becomes 1,
                        // 2, 3. The panel later shows modules in this order.
                        Collections.sort(filtersRes.Data.ModuleData, new Comparator<FilterModule>() {
                            @Override
                            public int compare(FilterModule filterModule, FilterModule t1) {
                                return filterModule.sort - t1.sort;
                            }
                        });
                    }
                    // `Data` may itself be null here, which takes the observer's null branch and
                    // clears address and module selection.
                    filtersData.setValue(filtersRes.Data);
                }
            }
        });

        // set default values according to "filters api"
        filtersData.observeForever(new Observer<FiltersRes.Data>() {
            @Override
            public void onChanged(FiltersRes.Data presetFilters) {
                // With no filter data, both selections are cleared and the method returns before
                // the panel is built or goods are loaded.
                if (presetFilters == null) {
                    address.setValue(null);
                    selectedModules.setValue(null);
                    return;
                }

                // The address is set only when the first province has at least one city; otherwise
                // `address` keeps whatever value it had.
                if (presetFilters.addressData != null && presetFilters.addressData.size() > 0) {
                    Province p = presetFilters.addressData.get(0);// first province
                    if (p != null) {
                        if (p.cityData != null && p.cityData.size() > 0) {
                            City c = p.cityData.get(0);// first city of the first province
                            address.setValue(new Pair<>(p, c));
                        }
                    }
                }

                // With no initial filter an empty selection is used; otherwise the selection
                // starts null and is filled only by values found below.
                List<GoodsListModuleItem> defSelectedItems = hasNoInitialFilter ? new ArrayList<GoodsListModuleItem>() : null;
                if (defSelectedItems == null) {
                    // preselect the initial values where the filters offer them
                    GoodsListModuleItem selBrandItem = null;
                    GoodsListModuleItem selCateItem = null;
                    if (presetFilters.ModuleData != null) {
                        for (FilterModule m : presetFilters.ModuleData) {
                            // Module 1 is matched against `initKey` and module 2 against
                            // `initName`; each selected item holds just that one initial value.
                            if (m.Module == 1) {
                                for (FilterModule.ModuleValue mv : m.Data) {
                                    if (mv.value.equals(initKey)) {
                                        selCateItem = new GoodsListModuleItem(new GoodsListReq.Module(1, Arrays.asList(initKey)), false);
                                        break;
                                    }
                                }
                            } else if (m.Module == 2) {
                                for (FilterModule.ModuleValue mv : m.Data) {
                                    if (mv.value.equals(initName)) {
                                        selBrandItem = new GoodsListModuleItem(new GoodsListReq.Module(2, Arrays.asList(initName)), false);
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    // If neither value is offered by the filters, `selectedModules` stays null and
                    // the list request carries a null module list.
                    if (selCateItem != null || selBrandItem != null) {
                        defSelectedItems = new ArrayList<>();
                        if (selCateItem != null) {
                            defSelectedItems.add(selCateItem);
                        }
                        if (selBrandItem != null) {
                            defSelectedItems.add(selBrandItem);
                        }
                    }
                }
                // The selection must be stored before `refreshFilterItems`, which reads it to mark
                // the preselected values in the panel.
                selectedModules.setValue(defSelectedItems);

                refreshFilterItems();

                loadGoods(true);
            }
        });
    }

    //region Actions
    public boolean loadGoods(boolean resetPageIndex) {
        // Reads the applied filters from the `LiveData` fields. A reset asks for page 1, otherwise
        // for `pageIndex + 1`; it returns false when `fetchGoodsList` refuses to start.
        return fetchGoodsList(sortType.getValue(),
                stockOnly.getValue(),
                priceRange.getValue(),
                getSelectedModules(),
                address.getValue(),
                resetPageIndex ? 1 : (pageIndex + 1));
    }

    public void notifyWhenInStock(GoodsListRes.Good g) {
        // With a null response a generic data error toast is shown; otherwise the server message
        // is shown, whether or not the call succeeded.
        goodsRepo.onAddNoticeWhenHasStock(new AddNoticeWhenHasStockReq(g))
                .observeForever(new Observer<BaseResponse>() {
                    @Override
                    public void onChanged(BaseResponse baseResponse) {
                        if (baseResponse == null) {
                            ToastUtil.showToast(R.string.dataerr);
                        } else {
                            ToastUtil.showMessage(baseResponse.Message);
                        }
                    }
                });
    }

    public void addToTrolley(GoodsListRes.Good g) {
        goodsRepo.addTrolley(new AddTrolleyReq(g))
                .observeForever(new Observer<BaseResponse>() {
                    @Override
                    public void onChanged(BaseResponse baseResponse) {
                        if (baseResponse == null) {
                            ToastUtil.showToast(R.string.dataerr);
                        } else if (!baseResponse.isSuccess()) {
                            ToastUtil.showMessage(baseResponse.Message);
                        } else {
                            // On success the global trolley is reloaded before a short success
                            // toast is shown.
                            App.getInstance().getGlobalData().loadTrolley();
                            Toast.makeText(getApplication(), "加入购物车成功", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    public void applyFilters() {
        // Copies the panel's choices into the applied filter fields and reloads page 1; nothing
        // happens until the panel has been built.
        List<FilterAdapterItem> adapterItems = filterItems.getValue();
        if (adapterItems == null) return;

        List<GoodsListModuleItem> moduleItems = selectedModules.getValue();
        if (moduleItems != null) {
            // The existing list is emptied in place and set again below. When it is null, a new
            // list is used.
            moduleItems.clear();
        } else {
            moduleItems = new ArrayList<>();
        }

        GoodsListReq.PriceRange selRange = null;
        Pair<Province, City> selAddress = null;
        // Type codes map to classes: 0 is `AddressFilterItem`, 1 is `PriceFilterItem` and 2 is
        // `ModuleFilterItem`. With no address item `selAddress` stays null, so the address is
        // cleared.
        for (FilterAdapterItem item : adapterItems) {
            if (item.getType() == 0)
                selAddress = ((AddressFilterItem) item).selectedAddress;
            else if (item.getType() == 1)
                selRange = ((PriceFilterItem) item).selectedRange;
            else if (item.getType() == 2 && moduleItems != null) {
                ModuleFilterItem mItem = ((ModuleFilterItem) item);
                // Modules with nothing selected are left out. For example, brand values A and B
                // selected with no category values yields one item, brand with Data [A, B],
                // keeping the panel's exclude flag.
                if (mItem.selectedValues.size() > 0) {
                    GoodsListReq.Module request = new GoodsListReq.Module();
                    request.Module = mItem.module.Module;
                    request.Data = new ArrayList<>();
                    for (FilterModule.ModuleValue mv : mItem.selectedValues) {
                        request.Data.add(mv.value);
                    }
                    moduleItems.add(new GoodsListModuleItem(request, mItem.exclude));
                }
            }
        }

        // All three fields are set before `loadGoods`, which reads them back to build the request.
        address.setValue(selAddress);
        priceRange.setValue(selRange);
        selectedModules.setValue(moduleItems);
        loadGoods(true);
    }

    public void applyPendingFilters() {
        // Pending panel edits are applied and the flag cleared; otherwise the panel is rebuilt
        // from the applied filters, which discards unapplied edits.
        if (filterPending) {
            applyFilters();
            filterPending = false;
        } else {
            refreshFilterItems();
        }
    }

    public void resetSort() {
        // Ignored while a list request is loading; reloads only when the sort is not already 0.
        Boolean lod = loading.getValue();
        if (lod != null && lod) return;

        Integer st = sortType.getValue();
        if (st == null) return;

        if (st != 0) {
            sortType.setValue(0);
            loadGoods(true);
        }
    }

    public void updateCityCode(String newCityCode) {
        // `cityCode` is a plain field read by every request. A call made while loading leaves it
        // unchanged, and an equal code (null-safe compare) does not reload.
        Boolean lod = loading.getValue();
        if (lod != null && lod) return;

        if (!StringUtil.equalsNullSafe(cityCode, newCityCode)) {
            cityCode = newCityCode;
            loadGoods(true);
        }
    }

    public void toggleSortByPrice() {
        // Ignored while loading or with no sort value. Sort 2 becomes 3 and any other value
        // becomes 2, so from 0 the taps go 2, 3, 2.
        Boolean lod = loading.getValue();
        if (lod != null && lod) return;

        Integer st = sortType.getValue();
        if (st == null) return;

        if (st == 2) {
            sortType.setValue(3);
        } else {
            sortType.setValue(2);
        }

        loadGoods(true);
    }

    public void toggleStockOnly() {
        Boolean lod = loading.getValue();
        if (lod != null && lod) return;

        Boolean v = stockOnly.getValue();
        // A null value counts as false, so the first toggle turns stock-only on.
        stockOnly.setValue(v == null || !v);

        loadGoods(true);
    }

    public void clearSelectedModules() {
        // Clears selections only in the panel items, not in the applied filters; the change takes
        // effect when the panel is applied.
        List<FilterAdapterItem> adapterItems = filterItems.getValue();
        if (adapterItems == null) return;

        for (FilterAdapterItem item : adapterItems) {
            if (item.getType() != 2)
                continue;

            ModuleFilterItem mfi = (ModuleFilterItem) item;

            // keep the selection of modules 1 and 2 when an initial filter was given
            if (!hasNoInitialFilter && (mfi.module.Module == 2 || mfi.module.Module == 1))
                continue;

            mfi.selectedValues.clear();
        }
        // The same list is set again so observers are notified of the in-place changes.
        filterItems.setValue(adapterItems);
    }

    public void markFilterPending() {
        // Only sets the flag; `applyPendingFilters` decides later what to do with it.
        filterPending = true;
    }
    //endregion

    public void setLoading(boolean v) {
        loading.setValue(v);
    }

    //region Util
    public void debounceRefresh() {
        // Hands the refresh to the debouncer, which runs `fetchGoodsCount` with the delay given in
        // the constructor.
        debouncer.reschedule();
    }

    /**
     * The count previews the panel's selections, which confirm would apply (it follows panel edits).
     */
    public final void fetchGoodsCount() {
        // Address, price and modules come from the panel items, while sort and stock-only come
        // from the applied `LiveData`.
        Pair<Province, City> selAddress = null;
        GoodsListReq.PriceRange selRange = null;
        List<GoodsListReq.Module> selModules = new ArrayList<>();
        for (FilterAdapterItem item : filterItems.getValue()) {
            if (item.getType() == 0)
                selAddress = ((AddressFilterItem) item).selectedAddress;
            else if (item.getType() == 1)
                selRange = ((PriceFilterItem) item).selectedRange;
            else if (item.getType() == 2 && ((ModuleFilterItem) item).selectedValues.size() > 0) {
                List<String> values = new ArrayList<>();
                for (FilterModule.ModuleValue mv : ((ModuleFilterItem) item).selectedValues) {
                    values.add(mv.value);
                }
                selModules.add(new GoodsListReq.Module(((ModuleFilterItem) item).module.Module, values));
            }
        }
        final LiveData<GoodsCountRes> countSource = goodsRepo.getGoodsCount(new GoodsCountReq(
                        cityCode,
                        new GoodsListReq.Address(selAddress),
                        buildSort(sortType.getValue(), stockOnly.getValue()),
                        selRange,
                        selModules));
        goodsCount.addSource(countSource,
                new Observer<GoodsCountRes>() {
                    @Override
                    public void onChanged(GoodsCountRes res) {
                        // The source is detached on its first emission, so each call updates the
                        // count once. Any later emission of that `LiveData` is ignored.
                        goodsCount.removeSource(countSource);
                        if (res == null) {
                            ToastUtil.showToast(R.string.dataerr);
                        } else if (!res.isSuccess()) {
                            ToastUtil.showMessage(res.Message);
                        } else {
                            // A successful response with null `Data` sets the count to null.
                            goodsCount.setValue(res.Data == null ? null : res.Data.number);
                        }
                    }
                });
    }

    public final boolean fetchGoodsList(Integer st, Boolean so, GoodsListReq.PriceRange pr, List<GoodsListReq.Module> mod, Pair<Province, City> addr, final int targetIndex) {
        // Returns false without a request when sort or stock-only is null or a list request is
        // already loading; true means a request was started.
        if (st == null || so == null) return false;

        Boolean l = loading.getValue();
        if (l != null && l) return false;

        // `loading` is set before the request is made so that any load attempted meanwhile is
        // refused.
        setLoading(true);
        final LiveData<GoodsListRes> listSource = goodsRepo.getGoodsList(buildGoodsListReq(st, so, pr, mod, addr, targetIndex));
        goods.addSource(listSource, new Observer<GoodsListRes>() {
            @Override
            public void onChanged(GoodsListRes res) {
                // The source is detached and `loading` cleared on the first response, whatever it
                // contains, so the next load can start.
                goods.removeSource(listSource);
                setLoading(false);
                if (res == null) {
                    ToastUtil.showToast(R.string.dataerr);
                } else if (!res.isSuccess()) {
                    ToastUtil.showMessage(res.Message);
                } else {
                    List<GoodsListRes.Good> resData = res.Data;
                    if (resData != null) {
                        if (resData.size() > 0) {
                            // `pageIndex` moves only on a non-empty page. For example, with
                            // `pageIndex` 2 an empty page 3 leaves it at 2, so the next
                            // `loadGoods(false)` asks for 3 again.
                            pageIndex = targetIndex;
                        }

                        // Page 1 replaces the list, which drops earlier pages.
                        if (targetIndex == 1) {
                            goods.setValue(resData);
                        } else {
                            // Pages after the first are appended to the current list in place,
                            // or to a new list when goods is not set.
                            List<GoodsListRes.Good> orig = goods.getValue();
                            if (orig == null) orig = new ArrayList<>();
                            orig.addAll(resData);
                            goods.setValue(orig);
                        }
                    } else {
                        // A null `Data` clears the list on page 1. On later pages the current
                        // value is set again so observers still get notified.
                        if (targetIndex == 1) {
                            goods.setValue(resData);
                        } else {
                            goods.setValue(goods.getValue());
                        }
                    }
                }
            }
        });
        return true;
    }

    /**
     * Builds the panel from the applied filters and the stored filter data, not from earlier panel
     * edits.
     */
    public void refreshFilterItems() {
        rebuildFilterItems(
                priceRange.getValue(),
                filtersData.getValue(),
                selectedModules.getValue(),
                address.getValue());
    }

    public final void rebuildFilterItems(GoodsListReq.PriceRange pr, FiltersRes.Data data, List<GoodsListModuleItem> moduleItems, Pair<Province, City> addr) {
        // Item order is the address (only when an address is set), then price (always), then one
        // item per module in `ModuleData` order.
        List<FilterAdapterItem> adapterItems = new ArrayList<>();
        if (addr != null) {
            adapterItems.add(new AddressFilterItem(data.addressData, addr));
        }
        // Without filter data the price item still appears, with null options.
        adapterItems.add(new PriceFilterItem(pr, data == null ? null : data.PriceRange));
        if (data != null && data.ModuleData != null && data.ModuleData.size() > 0) {
            for (FilterModule fm : data.ModuleData) {
                GoodsListModuleItem selectedModule = null;
                if (moduleItems != null) {
                    for (GoodsListModuleItem m : moduleItems) {
                        // The first applied selection with the same `Module` number is used, so a
                        // module gets at most one selection.
                        if (fm.Module == m.module.Module) {
                            selectedModule = m;
                            break;
                        }
                    }
                }
                adapterItems.add(new ModuleFilterItem(fm, selectedModule));
            }
        }

        filterItems.setValue(adapterItems);
    }

    public final List<GoodsListReq.Module> getSelectedModules() {
        List<GoodsListModuleItem> mod = selectedModules.getValue();
        // A null selection stays null. Otherwise only each item's `module` is copied into a new
        // list; the item's boolean flag is not carried over.
        List<GoodsListReq.Module> rt = mod == null ? null : new ArrayList<GoodsListReq.Module>(mod.size());
        if (rt != null) {
            for (GoodsListModuleItem item : mod) {
                rt.add(item.module);
            }
        }
        return rt;
    }

    public final GoodsListReq buildGoodsListReq(
            int st,
            boolean so,
            GoodsListReq.PriceRange pr,
            List<GoodsListReq.Module> mod,
            Pair<Province, City> addr,
            int targetIndex) {
        // Page size is fixed at 40, and a null price range is sent as 0 to 0.
        return new GoodsListReq(
                cityCode,
                targetIndex,
                40,
                new GoodsListReq.Address(addr),
                buildSort(st, so),
                pr == null ? new GoodsListReq.PriceRange(0, 0) : pr,
                mod);
    }

    public final GoodsListReq.Sort buildSort(int st, boolean so) {
        // Sort 0 gives the common sort and 2 or 3 give a price sort whose flag is true only for 2.
        // Any other value, such as 1, gives null.
        if (st == 0) {
            return GoodsListReq.Sort.common(so);
        } else if (st == 2 || st == 3) {
            return GoodsListReq.Sort.price(st == 2, so);
        }

        return null;
    }
    //endregion
}
