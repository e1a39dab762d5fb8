/*
 * Holds the my-orders menus and order counts for MyOrdersFragment. Menus come from the parent view
 * model's menu list, reduced to the children of myOrders. Each menu update and each order-change
 * event reloads the counts. Loading sets the parent's shared refreshing flag for the length of the
 * request.
 */
package app.myself;

import android.app.Application;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.elvelin.framework.main.Menu;
import com.elvelin.framework.order.entity.OrderQuantityEntity;
import com.elvelin.framework.order.response.OrderQuantityResponse;

import java.util.List;

import app.http.RequestSender;
import app.shared.AppEvents;
import f.a.a.main.MenuUtils;
import app.ui.event.BaseViewModel;

public class MyOrdersViewModel extends BaseViewModel {

    public MyselfViewModel parent;
    public MediatorLiveData<List<Menu>> menus = new MediatorLiveData<>();
    public MediatorLiveData<OrderQuantityEntity> orderQuantity = new MediatorLiveData<>();

    public MyOrdersViewModel(Application application, MyselfViewModel parent) {
        super(application);
        this.parent = parent;


        menus.addSource(parent.menusLiveData, new Observer<List<Menu>>() {
            @Override
            public void onChanged(List<Menu> s) {
                List<Menu> children = MenuUtils.findChildren(s, "myOrders");
                // postValue delivers on the main thread later, so the refresh below can start
                // before the menus reach observers.
                menus.postValue(children);

                refresh();
            }
        });
        // An order changed state (cancelled, paid): the counts follow.
        orderQuantity.addSource(AppEvents.OrderChangeBus.getLiveData(this), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean changed) {
                refresh();
            }
        });
    }

    @Override
    public void onCleared() {
        // Unregisters the key that was passed to getLiveData in the constructor.
        AppEvents.OrderChangeBus.removeKey(this);
        super.onCleared();
    }

    public final void loadOrderQuantity() {
        // This flag is shared with OrderActionViewModel, whose actions do nothing while it is
        // true.
        parent.refreshingLiveData.setValue(true);

        RequestSender
                .request(new OrderQuantityRequest())
                .observeSource(orderQuantity, new Observer<OrderQuantityResponse>() {
                    @Override
                    public void onChanged(OrderQuantityResponse s) {

                        // Cleared on any response, including failures.
                        parent.refreshingLiveData.setValue(false);

                        // A failed or null response keeps the previous counts.
                        if (s != null && s.isSuccess()) {
                            orderQuantity.setValue(s.Data);
                        }
                    }
                });
    }

    public void refresh() {
        loadOrderQuantity();

    }
}
