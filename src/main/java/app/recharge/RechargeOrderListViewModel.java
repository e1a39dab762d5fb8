package app.recharge;

import android.app.Application;

import androidx.lifecycle.Observer;

import b.l.g_2;

import com.elvelin.framework.rechargeRecord.entity.RechargetOrderListEntity;
import com.elvelin.framework.rechargeRecord.response.RechargeOrderListResponse;

import app.http.RequestSender;
import app.ui.event.BaseViewModel;

import java.util.List;

/**
 * List of recharge orders. loadOrders can be called again to refresh it.
 */
public class RechargeOrderListViewModel extends BaseViewModel {

    public g_2<Boolean> loading = new g_2<>();
    public g_2<List<RechargetOrderListEntity>> orders = new g_2<>();
    public g_2<RechargetOrderListEntity> selectedOrder = new g_2<>();

    public RechargeOrderListViewModel(Application application) {
        super(application);

        loadOrders();
    }

    /**
     * This is final because the constructor calls it, so an override would run before the subclass
     * fields are set.
     */
    public final void loadOrders() {
        loading.n(true);

        RequestSender.request(new OrderListRequest()).addSourceTo(orders, new Observer<RechargeOrderListResponse>() {
            @Override
            public void onChanged(RechargeOrderListResponse response) {
                // Every reply passes false to loading. Orders receive Data only on a successful
                // reply.
                loading.n(false);
                if (response != null && response.isSuccess()) {
                    orders.n(response.Data);
                }
            }
        });
    }
}
