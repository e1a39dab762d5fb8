/*
 * Holds the user's goods list for a screen and sends the two per-item actions, stock notice and
 * add-to-cart, as one-shot requests. The list request starts as soon as the view model is built,
 * and only successful responses replace goodsList. Each action shows the server message on
 * success, and add-to-cart also sends a refresh broadcast.
 */
package app.order.goodslist;

import android.app.Application;
import android.content.Intent;

import androidx.lifecycle.Observer;

import androidx.lifecycle.MediatorLiveData;

import com.elvelin.framework.good_list.entity.GoodsListRes;
import com.elvelin.framework.http.BaseResponse;
import com.elvelin.framework.ui22.order.list.AddNoticeWhenHasStockReq;
import com.elvelin.framework.ui22.order.list.AddToCartReq;

import app.http.RequestSender;
import app.ui.event.BaseViewModel;
import app.util.ToastUtil;

import java.util.List;

public class GoodsListViewModel extends BaseViewModel {
    public MediatorLiveData<List<GoodsListRes.Good>> goodsList = new MediatorLiveData<>();

    public GoodsListViewModel(Application application) {
        super(application);
        // Failed or null responses are ignored, so observers keep the last good list, or none,
        // instead of being cleared.
        RequestSender.request(new MyGoodsListRequest()).observeSource(goodsList, new Observer<GoodsListRes>() {
            @Override
            public void onChanged(GoodsListRes res) {
                if (res != null && res.isSuccess()) {
                    goodsList.setValue(res.Data);
                }
            }
        });
    }

    public void addNoticeWhenHasStock(GoodsListRes.Good good) {
        // The item's fields are sent as given; a failed response shows nothing.
        RequestSender.request(new AddNoticeWhenHasStockReq(good.ProductID, good.GoodsID, good.Goodsname))
                .observeForeverOnce(new Observer<BaseResponse>() {
                    @Override
                    public void onChanged(BaseResponse response) {
                        if (response != null && response.isSuccess()) {
                            ToastUtil.showMessage(response.Message);
                        }
                    }
                });
    }

    public void addToCart(GoodsListRes.Good good) {
        // Always requests a quantity of 1, together with the supplier, seller and organisation ids
        // taken from the item.
        RequestSender.request(new AddToCartReq(good.ProductID, good.GoodsID, 1, good.SupplyOrganID, good.SellerID, good.BusiOrgId))
                .observeForeverOnce(new Observer<BaseResponse>() {
                    @Override
                    public void onChanged(BaseResponse response) {
                        if (response != null && response.isSuccess()) {
                            ToastUtil.showMessage(response.Message);
                            // Sent only after a successful add, so receivers of this action hear
                            // only of adds the server accepted.
                            getApplication().sendBroadcast(new Intent("com.shifeng.vip.ACTION_REFRESH"));
                        }
                    }
                });
    }
}
