/*
 * Tracks how many of each SKU the user has picked and the SKU list filtered by a keyword. It turns
 * the picks into either a cart request or a list of cart items. The keyword feeds filteredSkus
 * through a mediator source. updateCount edits the single map held by selectedCounts and publishes
 * it again, so observers recompute. The filter, addToCart and buildCartItems all read the detail
 * from the GoodsDetailViewModel passed in, so that detail must be loaded before any of them runs.
 */
package app.goods.sku;

import android.app.Application;

import androidx.lifecycle.Observer;

import androidx.collection.SimpleArrayMap;
import androidx.lifecycle.MediatorLiveData;

import com.elvelin.framework.boot.App;
import com.elvelin.framework.goods.entity.SkuDetailEntity;
import com.elvelin.framework.http.BaseResponse;
import com.elvelin.framework.trolley.entity.ProductCartInfoEntity;
import com.elvelin.framework.ui22.goods.detail.AddToCart2Req;
import com.elvelin.framework.ui22.goods.detail.SkuParamKeyAndValue;
import com.elvelin.framework.ui22.goods.detail.SpuGoodsDetailRes;

import app.http.RequestSender;
import app.ui.event.BaseViewModel;
import app.ui.event.ResultEvent;
import app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SkuSearchViewModel extends BaseViewModel {

    /**
     * Holds only positive quantities, because updateCount removes a SKU once its count reaches 0.
     */
    public MediatorLiveData<SimpleArrayMap<SkuDetailEntity, Integer>> selectedCounts = new MediatorLiveData<>();
    public MediatorLiveData<String> keyword = new MediatorLiveData<>();
    public MediatorLiveData<List<SkuDetailEntity>> filteredSkus = new MediatorLiveData<>();
    public GoodsDetailViewModel detailViewModel;

    public SkuSearchViewModel(Application application, GoodsDetailViewModel detailViewModel) {
        super(application);

        this.detailViewModel = detailViewModel;
        selectedCounts.setValue(new SimpleArrayMap<>());
        keyword.setValue("");
        // keyword is already "", so as soon as filteredSkus gains an active observer the filter
        // runs and publishes the full list.
        filteredSkus.addSource(keyword, new Observer<String>() {
            @Override
            public void onChanged(String keyword) {
                List<SkuDetailEntity> all = SkuSearchViewModel.this.detailViewModel.detail.getValue().ProductInfoList;
                // An empty keyword publishes the detail's own list rather than a copy.
                if (keyword.length() == 0) {
                    filteredSkus.setValue(all);
                } else {
                    List<SkuDetailEntity> filtered = new ArrayList<>();
                    for (SkuDetailEntity entity : all) {
                        // Uses a case-sensitive substring match on spec value names. The break
                        // adds each SKU at most once: keyword "L" matches specs Blue and XL but
                        // adds the SKU once.
                        for (SkuParamKeyAndValue param : entity.ProductSpecs) {
                            if (param.ValueName.contains(keyword)) {
                                filtered.add(entity);
                                break;
                            }
                        }
                    }
                    filteredSkus.setValue(filtered);
                }
            }
        });
    }

    public void setKeyword(String keyword) {
        this.keyword.setValue(keyword);
    }

    public void updateCount(SkuDetailEntity sku, int count) {
        SimpleArrayMap<SkuDetailEntity, Integer> selectedCounts = this.selectedCounts.getValue();
        if (count > 0)
            selectedCounts.put(sku, count);
        else
            selectedCounts.remove(sku);
        // The same map instance is set again, and setValue still notifies every observer.
        this.selectedCounts.setValue(selectedCounts);
    }

    public boolean addToCart(boolean toast) {
        SimpleArrayMap<SkuDetailEntity, Integer> selectedCounts = this.selectedCounts.getValue();
        // total counts distinct SKUs, not the sum of their quantities.
        int total = selectedCounts.size();
        if (total == 0) {
            if (toast) {
                ToastUtil.showMessage("没有购买数量大于0的规格");
            }
            return false;
        }
        for (int i = 0; i < total; i++) {
            // Checks only limit and stock here, not MiniNum; the first failure toasts and returns
            // before any request is sent.
            if (!SkuDialogViewModel.checkStock(selectedCounts.keyAt(i), selectedCounts.valueAt(i))) {
                return false;
            }
        }

        SpuGoodsDetailRes.Data detail = detailViewModel.detail.getValue();
        List<AddToCart2Req.Param> list = new ArrayList<>(total);
        for (int i = 0; i < total; i++) {
            SkuDetailEntity sku = selectedCounts.keyAt(i);
            list.add(new AddToCart2Req.Param(sku.ProductID, sku.GoodsID, selectedCounts.valueAt(i), detailViewModel.goodsId, detail.SellerId, detail.BusiOrgId));
        }
        // Returns true as soon as the request is sent. The result arrives later in this one-shot
        // observer, and a null or failed response ends there.
        RequestSender.request(new AddToCart2Req(list)).observeForeverOnce(new Observer<BaseResponse>() {
            @Override
            public void onChanged(BaseResponse res) {
                if (res == null || !res.isSuccess()) {
                    return;
                }

                if (res.isSuccess())
                    ToastUtil.showMessage(res.Message);
                // On success the trolley is reloaded, then a done event goes to this model's
                // observers and to the detail model.
                App.getInstance().getGlobalData().loadTrolley();
                postEvent(ResultEvent.done());
                detailViewModel.notifySuccess();
            }
        });

        return true;
    }

    public void clearSelection() {
        SimpleArrayMap<SkuDetailEntity, Integer> selectedCounts = this.selectedCounts.getValue();
        selectedCounts.clear();
        // postValue delivers later on the main thread, but the map is already emptied here, so
        // getValue callers see it cleared at once.
        this.selectedCounts.postValue(selectedCounts);
    }

    public ArrayList<ProductCartInfoEntity> buildCartItems(boolean toast) {
        SimpleArrayMap<SkuDetailEntity, Integer> selectedCounts = this.selectedCounts.getValue();
        int total = selectedCounts.size();
        if (total == 0) {
            if (toast) {
                ToastUtil.showMessage("没有购买数量大于0的规格");
            }
            return null;
        }
        for (int i = 0; i < total; i++) {
            // checkMinQuantity applies the minimum and then the stock rules, so this path is
            // stricter than addToCart.
            if (!SkuDialogViewModel.checkMinQuantity(selectedCounts.keyAt(i), selectedCounts.valueAt(i))) {
                return null;
            }
        }

        // The detail's BusiOrgId is passed as the seller id of every item.
        String sellerId = detailViewModel.detail.getValue().BusiOrgId;
        ArrayList<ProductCartInfoEntity> result = new ArrayList<>(total);
        for (int i = 0; i < total; i++) {
            SkuDetailEntity sku = selectedCounts.keyAt(i);
            result.add(new ProductCartInfoEntity(sku, selectedCounts.valueAt(i), sellerId));
        }
        return result;
    }
}
