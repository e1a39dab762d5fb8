/*
 * Holds the editable state of the order filter: the date filter type and range copied from an
 * existing DateFilterData, and the chosen business. businessLive follows the list view model's
 * business list, so the previously chosen business is published again each time that list changes.
 */
package order.list;

import android.app.Application;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.elvelin.framework.ui22.order.list.Date;
import com.elvelin.framework.ui22.order.list.DateFilterData;
import com.elvelin.framework.ui22.order.list.DateFilterType;
import com.elvelin.framework.ui22.order.list.OrderBusinessesRes;

import app.ui.event.BaseViewModel;

import java.util.List;

public class OrderFilterViewModel extends BaseViewModel {
    public MutableLiveData<DateFilterType> filterType = new MutableLiveData<>();
    public MutableLiveData<Date> startDate = new MutableLiveData<>();
    public MutableLiveData<Date> endDate = new MutableLiveData<>();
    public MediatorLiveData<OrderBusinessesRes.Business> businessLive = new MediatorLiveData<>();
    public OrderListViewModel listViewModel;

    public OrderFilterViewModel(Application application, final DateFilterData filterData, OrderListViewModel listViewModel) {
        super(application);

        this.listViewModel = listViewModel;

        // With no existing filter, the three date values stay unset.
        if (filterData != null) {
            filterType.setValue(filterData.type);
            startDate.setValue(filterData.start);
            endDate.setValue(filterData.end);
        }

        businessLive.addSource(listViewModel.businessLive, new Observer<List<OrderBusinessesRes.Business>>() {
            @Override
            public void onChanged(List<OrderBusinessesRes.Business> businesses) {
                // The value published is the business from the original filter, not an entry
                // looked up in the new list; with no filter it is null.
                businessLive.setValue(filterData == null ? null : filterData.business);
            }
        });
    }
}
