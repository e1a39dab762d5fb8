/*
 * Loads the recharge order list once on creation and holds it, together with a loading flag and a
 * selectedOrder holder that this class does not set. loadOrders can be called again to reload.
 */
package app.recharge;

import android.app.Application;

import androidx.lifecycle.Observer;

import androidx.lifecycle.MediatorLiveData;

import com.elvelin.framework.rechargeRecord.entity.RechargetOrderListEntity;
import com.elvelin.framework.rechargeRecord.response.RechargeOrderListResponse;

import app.http.RequestSender;
import app.ui.event.BaseViewModel;

import java.util.List;

public class RechargeOrderListViewModel extends BaseViewModel {

    public MediatorLiveData<Boolean> loading = new MediatorLiveData<>();
    public MediatorLiveData<List<RechargetOrderListEntity>> orders = new MediatorLiveData<>();
    public MediatorLiveData<RechargetOrderListEntity> selectedOrder = new MediatorLiveData<>();

    public RechargeOrderListViewModel(Application application) {
        super(application);

        loadOrders();
    }

    /**
     * Final, so the call from the constructor cannot reach a subclass override. loading is cleared
     * on any response, failures included, while orders keeps its previous value unless the request
     * succeeds.
     */
    public final void loadOrders() {
        loading.setValue(true);

        RequestSender.request(new OrderListRequest()).observeSource(orders, new Observer<RechargeOrderListResponse>() {
            @Override
            public void onChanged(RechargeOrderListResponse response) {
                loading.setValue(false);
                if (response != null && response.isSuccess()) {
                    orders.setValue(response.Data);
                }
            }
        });
    }
}
