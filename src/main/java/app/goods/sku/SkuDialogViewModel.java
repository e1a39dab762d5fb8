/*
 * Holds which tab of the SKU selection dialog is active, starting on the search tab. It also
 * offers static quantity checks that toast the SKU name with the reason and return false at the
 * first broken rule.
 */
package app.goods.sku;

import android.app.Application;

import androidx.lifecycle.MediatorLiveData;

import com.elvelin.framework.goods.entity.SkuDetailEntity;

import app.ui.event.BaseViewModel;
import app.util.ToastUtil;

public class SkuDialogViewModel extends BaseViewModel {

    public MediatorLiveData<Boolean> searchTabSelected = new MediatorLiveData<>();

    public SkuDialogViewModel(Application application) {
        super(application);

        searchTabSelected.setValue(true);
    }

    /**
     * Checks the minimum quantity before the stock rules, so MiniNum 2 with count 1 fails here and
     * stock is never checked.
     */
    public static boolean checkMinQuantity(SkuDetailEntity sku, int count) {
        if (count < sku.MiniNum) {
            ToastUtil.showMessage(sku.Name + ":该商品购买数量不能小于" + sku.MiniNum);
            return false;
        }
        if (!checkStock(sku, count)) {
            return false;
        }
        return true;
    }

    /**
     * The purchase limit applies only when IsXG is 1, so with XGNum 5 a count of 6 fails; in every
     * case the count must not exceed StoreNums.
     */
    public static boolean checkStock(SkuDetailEntity sku, int count) {
        if (sku.IsXG == 1 && count > sku.XGNum) {
            ToastUtil.showMessage(sku.Name + ":该商品限购" + sku.XGNum + "件");
            return false;
        }
        if (count > sku.StoreNums) {
            ToastUtil.showMessage(sku.Name + ":该商品购买数量大于库存");
            return false;
        }
        return true;
    }

}
