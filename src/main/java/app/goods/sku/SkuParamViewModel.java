/*
 * Holds the spec selection for one product and derives from it which value names are still
 * selectable, which in-stock SKU matches, and a quantity. Every change goes through selectedSpecs:
 * selectSpec and selectFirstValues write it, and a permanent observer recomputes availableSpecs
 * and selectedSku from it, resetting quantity to 1 whenever the matched SKU changes. Only SKUs
 * with positive StoreNums, filtered once in the constructor, are ever candidates. addToCart and
 * buildCartItems turn the current SKU and quantity into a cart request or cart items.
 */
package app.goods.sku;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.collection.ArraySet;
import androidx.collection.SimpleArrayMap;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.http.RequestSender;
import app.ui.event.BaseViewModel;
import app.ui.event.ResultEvent;
import app.util.ToastUtil;

import com.elvelin.framework.boot.App;
import com.elvelin.framework.goods.entity.SkuDetailEntity;
import com.elvelin.framework.http.BaseResponse;
import com.elvelin.framework.trolley.entity.ProductCartInfoEntity;
import com.elvelin.framework.ui22.goods.detail.SkuParam;
import com.elvelin.framework.ui22.goods.detail.SkuParamKeyAndValue;
import com.elvelin.framework.ui22.goods.detail.SpuGoodsDetailRes;
import com.elvelin.framework.ui22.order.list.AddToCartReq;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SkuParamViewModel extends BaseViewModel {

    /**
     * Kept in a field so onCleared can remove it, because observeForever is not tied to any
     * lifecycle.
     */
    public final Observer<SimpleArrayMap<String, String>> selectionObserver;

    public MutableLiveData<SimpleArrayMap<String, String>> selectedSpecs = new MutableLiveData<>();
    public MutableLiveData<ArraySet<String>> availableSpecs = new MutableLiveData<>();

    public MutableLiveData<SkuDetailEntity> selectedSku = new MutableLiveData<>();
    public MutableLiveData<Integer> quantity = new MutableLiveData<>();

    public final GoodsDetailViewModel spuVm;
    public List<SkuDetailEntity> inStockSkus;

    public SkuParamViewModel(@NonNull Application application, GoodsDetailViewModel spuVm) {
        super(application);
        this.spuVm = spuVm;
        // Requires spuVm.detail to already hold a value. The stock filter runs only here, and
        // inStockSkus is not rebuilt afterwards.
        inStockSkus = new ArrayList<>(spuVm.detail.getValue().ProductInfoList.size());
        for (SkuDetailEntity sku : spuVm.detail.getValue().ProductInfoList) {
            if (sku.StoreNums > 0) {
                inStockSkus.add(sku);
            }
        }
        // The first selection is set before the observer exists. observeForever then delivers that
        // current value at once, so availableSpecs and selectedSku are already computed when
        // construction ends.
        selectFirstValues();
        // Starting from null makes updateSelectedSku's change check fire for the first matching
        // SKU, which also sets quantity to 1.
        selectedSku.setValue(null);
        selectionObserver = new Observer<SimpleArrayMap<String, String>>() {
            @Override
            public void onChanged(SimpleArrayMap<String, String> selections) {
                updateAvailableValues(selections);
                updateSelectedSku(selections);
            }
        };
        selectedSpecs.observeForever(selectionObserver);
    }

    @Override
    public void onCleared() {
        selectedSpecs.removeObserver(selectionObserver);
        super.onCleared();
    }

    /**
     * Returns true once the request is sent, not when it succeeds. Only a successful response,
     * arriving later, shows its message, reloads the trolley, posts a done event and notifies
     * spuVm. Returns false when no SKU or quantity is set, or when SkuDialogViewModel.checkStock
     * returns false.
     */
    public boolean addToCart(boolean showError) {
        SkuDetailEntity sku = selectedSku.getValue();
        Integer quantity = this.quantity.getValue();
        if (sku != null && quantity != null) {
            if (!SkuDialogViewModel.checkStock(sku, quantity)) {
                return false;
            }
            SpuGoodsDetailRes.Data data = spuVm.detail.getValue();
            RequestSender.request(new AddToCartReq(sku.ProductID, "" + sku.GoodsID, quantity, spuVm.goodsId, data.SellerId, data.BusiOrgId)).observeForeverOnce(new Observer<BaseResponse>() {
                @Override
                public void onChanged(BaseResponse response) {
                    if (response == null || !response.isSuccess()) return;
                    if (response.isSuccess()) {
                        ToastUtil.showMessage(response.Message);
                    }
                    App.getInstance().getGlobalData().loadTrolley();
                    //操作成功，发送结果事件
                    postEvent(ResultEvent.done());
                    spuVm.notifySuccess();
                }
            });
            return true;
        } else {
            if (showError) ToastUtil.showMessage("请选择规格和数量");
            return false;
        }
    }

    public void resetSelection() {
        selectFirstValues();
    }

    /**
     * Returns a one-item list for the current SKU and quantity. Returns null when nothing is
     * selected or when SkuDialogViewModel.checkMinQuantity returns false.
     */
    public ArrayList<ProductCartInfoEntity> buildCartItems(boolean showError) {
        SkuDetailEntity sku = selectedSku.getValue();
        Integer quantity = this.quantity.getValue();
        if (sku != null && quantity != null) {
            if (!SkuDialogViewModel.checkMinQuantity(sku, quantity)) {
                return null;
            }
            ArrayList<ProductCartInfoEntity> productCartInfoEntities = new ArrayList<>(1);
            productCartInfoEntities.add(new ProductCartInfoEntity(sku, quantity, spuVm.detail.getValue().BusiOrgId));
            return productCartInfoEntities;
        } else {
            if (showError) ToastUtil.showMessage("请选择规格和数量");
        }
        return null;
    }

    /**
     * Reuses and clears the existing map, then pre-selects only the first kind, using the value
     * the first in-stock SKU has for it. With no in-stock SKU the map stays empty.
     */
    public final void selectFirstValues() {
        SimpleArrayMap<String, String> selectedSpecs = this.selectedSpecs.getValue();
        if (selectedSpecs == null) {
            selectedSpecs = new SimpleArrayMap<>();
        } else {
            selectedSpecs.clear();
        }
        if (inStockSkus.size() > 0) {
            // Assumes SpecificationList is non-empty whenever an in-stock SKU exists.
            SkuParam spec = spuVm.detail.getValue().SpecificationList.get(0);
            for (SkuParamKeyAndValue specValue : inStockSkus.get(0).ProductSpecs) {
                if (specValue.KindId.equals(spec.Key)) {
                    selectedSpecs.put(spec.Key, specValue.ValueName);
                    break;
                }
            }
        }
        this.selectedSpecs.setValue(selectedSpecs);
    }

    public void selectSpec(String type, String value) {
        SimpleArrayMap<String, String> selectedSpecs = this.selectedSpecs.getValue();
        List<SkuParam> params = spuVm.detail.getValue().SpecificationList;
        // isUpper stays 1 until the chosen kind is reached and is 0 after it. With kinds color,
        // size and pack and a click on size, color keeps its value, size is set and pack is
        // removed.
        for (int i = 0, isUpper = 1; i < params.size(); i++) {
            SkuParam param = params.get(i);
            if (!param.Key.equals(type)) {
                if (isUpper != 1) {
                    selectedSpecs.remove(param.Key);
                }
            } else {
                selectedSpecs.put(type, value);
                isUpper = 0;
            }
        }
        // The same map instance is posted again, and setValue still notifies observers.
        this.selectedSpecs.setValue(selectedSpecs);
    }

    /**
     * Walks the kinds in order, narrowing the candidates by the value chosen for the previous kind
     * before collecting the current kind's values. With in-stock (red,S), (red,M), (blue,L) and
     * color=red, color yields red and blue; size is then filtered to the red SKUs and yields S and
     * M, giving {red, blue, S, M}. The result is one set of names across all kinds, not keyed by
     * kind.
     */
    public final void updateAvailableValues(SimpleArrayMap<String, String> selectedSpecs) {
        ArraySet<String> availableParams = new ArraySet<>();
        //决定一个值的可用性之前，把它之前的值的选择考虑进来。
        List<SkuDetailEntity> possibleSkus = new ArrayList<>(inStockSkus);
        SkuParam prev = null;
        for (SkuParam param : spuVm.detail.getValue().SpecificationList) {
            if (prev != null) {
                String previousValue = selectedSpecs.get(prev.Key);
                if (previousValue == null) {
                    //前一项未选定，不用再继续计算了
                    possibleSkus.clear();
                    break;
                } else {
                    //根据前一项选定的值过滤与它相关的项目中的sku
                    Iterator<SkuDetailEntity> iterator = possibleSkus.iterator();
                    while (iterator.hasNext()) {
                        SkuDetailEntity sku = iterator.next();
                        for (SkuParamKeyAndValue entity : sku.ProductSpecs) {
                            if (prev.Key.equals(entity.KindId)) {
                                //找到prev属性项
                                if (!entity.ValueName.equals(previousValue)) {
                                    //值与已选择的不一致，排除
                                    iterator.remove();
                                }
                                // A SKU with no spec of the previous kind is kept.
                                break;
                            }
                        }
                    }
                }
            }
            //根据剩余的sku筛选可用值
            for (SkuDetailEntity sku : possibleSkus) {
                for (SkuParamKeyAndValue entity : sku.ProductSpecs) {
                    if (entity.KindId.equals(param.Key)) {
                        availableParams.add(entity.ValueName);
                        break;
                    }
                }
            }
            prev = param;
        }
        this.availableSpecs.setValue(availableParams);
    }

    /**
     * Picks the first in-stock SKU whose every spec value equals the selection for that spec's
     * kind; selected kinds the SKU lacks are not checked. The identity check means re-matching the
     * same SKU keeps the current quantity, while any different result, including null, resets it
     * to 1.
     */
    public final void updateSelectedSku(SimpleArrayMap<String, String> selectedSpecs) {
        SkuDetailEntity sku = null;
        for (SkuDetailEntity entity : inStockSkus) {
            boolean match = true;
            for (SkuParamKeyAndValue keyAndValue : entity.ProductSpecs) {
                String selectedValue = selectedSpecs.get(keyAndValue.KindId);
                if (!keyAndValue.ValueName.equals(selectedValue)) {
                    match = false;
                    break;
                }
            }
            if (match) {
                sku = entity;
                break;
            }
        }
        if (sku != selectedSku.getValue()) {
            selectedSku.setValue(sku);
            quantity.setValue(1);
        }
    }
}
