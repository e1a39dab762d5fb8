/*
 * Fetches logistics information for one order as soon as the view model is built, and exposes the
 * first returned record through logisticInfo, which the logistics dialog observes.
 */
package order.detail.ui;

import android.app.Application;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.elvelin.framework.myshop.entity.OrderLogisticInfoEntity;
import com.elvelin.framework.myshop.response.OrderLogisticInfoResponse;
import com.elvelin.framework.ui22.order.detail.GetOrderLogisticReq;

import app.ui.event.BaseViewModel;
import app.http.RequestSender;

public class LogisticViewModel extends BaseViewModel {
    public MediatorLiveData<OrderLogisticInfoEntity> logisticInfo = new MediatorLiveData<>();

    public LogisticViewModel(Application application, String orderId) {
        super(application);
        RequestSender.request(new GetOrderLogisticReq(orderId)).observeSource(logisticInfo, new Observer<OrderLogisticInfoResponse>() {
            @Override
            public void onChanged(OrderLogisticInfoResponse res) {
                if (res != null && res.isSuccess()) {
                    // Only the first record is kept. A null or empty Data list publishes null,
                    // while a failed or null response leaves the previous value untouched.
                    logisticInfo.setValue(res.Data == null || res.Data.size() == 0 ? null : res.Data.get(0));
                }
            }
        });
    }
}
