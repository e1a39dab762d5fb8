/*
 * Keeps the identifiers of one goods item and starts loading its detail as soon as it is built.
 * loadDetail sets loading to true and sends a request built from those identifiers. On any
 * response it sets loading back to false, but it publishes the payload to detail only when the
 * response reports success. notifySuccess posts a done event, which SkuSearchViewModel triggers
 * after a successful cart add.
 */
package app.goods.sku;

import android.app.Application;

import androidx.lifecycle.Observer;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.elvelin.framework.ui22.goods.detail.GetGoodsDetailReq;
import com.elvelin.framework.ui22.goods.detail.SpuGoodsDetailRes;

import app.http.RequestSender;
import app.ui.event.BaseViewModel;
import app.ui.event.ResultEvent;

public class GoodsDetailViewModel extends BaseViewModel {

    public MutableLiveData<Boolean> initialized = new MutableLiveData<>();
    public MediatorLiveData<Boolean> loading = new MediatorLiveData<>();
    public MediatorLiveData<SpuGoodsDetailRes.Data> detail = new MediatorLiveData<>();
    public final String goodsId;
    public final String token;
    public final int storeId;
    public final String areaCode;
    public final String cityCode;
    public final String districtCode;

    public GoodsDetailViewModel(Application application, String goodsId, String areaCode, String cityCode, int storeId, String districtCode, String token) {
        super(application);

        this.storeId = storeId;
        this.goodsId = goodsId;
        this.areaCode = areaCode;
        this.cityCode = cityCode;
        this.districtCode = districtCode;
        this.token = token;

        initialized.setValue(false);

        // Loading starts in the constructor, so a caller gets a model whose request is already in
        // flight.
        loadDetail();
    }

    public void notifySuccess() {
        postEvent(ResultEvent.done());
    }

    public void loadDetail() {
        loading.setValue(true);
        GetGoodsDetailReq req = new GetGoodsDetailReq(storeId, goodsId, areaCode, cityCode, districtCode, token);
        RequestSender.request(req).observeSource(detail, new Observer<SpuGoodsDetailRes>() {
            @Override
            public void onChanged(SpuGoodsDetailRes res) {
                loading.setValue(false);

                // A null or failed response leaves detail at its previous value, which is null on
                // the first load, so observers of detail must handle null; loading has already
                // been cleared above.
                if (res == null || !res.isSuccess()) {
                    return;
                }
                detail.setValue(res.Data);
            }
        });
    }
}
