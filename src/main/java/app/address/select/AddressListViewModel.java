/*
 * Loads one user's addresses from the server and exposes them both as a flat list and as groups
 * built by AddressSelectHelper. The constructor makes addressGroups follow addresses before it
 * starts the first load, so each response that sets the flat list also recomputes the groups. A
 * null list clears the groups instead of grouping them. loading is true while a request is in
 * flight.
 */
package app.address.select;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.elvelin.framework.goods.response.NewAddressResponse;
import com.elvelin.framework.belvonia.entity.AddressEntity;
import com.elvelin.framework.belvonia.viewmodel.GetAddressReq;
import com.elvelin.framework.ui22.address.AddressesGroup;

import app.http.RequestSender;
import app.ui.event.BaseViewModel;

import java.util.List;

import static java.lang.Boolean.FALSE;
import static java.lang.Boolean.TRUE;

public class AddressListViewModel extends BaseViewModel {
    public String userId;
    public MutableLiveData<Boolean> loading = new MutableLiveData<>();
    public MediatorLiveData<List<AddressEntity>> addresses = new MediatorLiveData<>();
    public MediatorLiveData<List<AddressesGroup>> addressGroups = new MediatorLiveData<>();

    public AddressListViewModel(@NonNull Application application, String userId) {
        super(application);
        this.userId = userId;

        // This is registered before loadAddresses runs, so the very first response already
        // produces groups.
        addressGroups.addSource(addresses, new Observer<List<AddressEntity>>() {
            @Override public void onChanged(List<AddressEntity> addresses) {
                if (addresses == null) {
                    addressGroups.setValue(null);
                    return;
                }

                addressGroups.setValue(AddressSelectHelper.groupAddresses(addresses));
            }
        });

        loadAddresses();
    }

    public void loadAddresses() {
        loading.setValue(TRUE);

        // loading turns false on every callback, but addresses changes only on a successful
        // response. A null or failed response leaves the previous list and groups in place.
        RequestSender.request(new GetAddressReq(userId)).observeSource(addresses, new Observer<NewAddressResponse>() {
            @Override public void onChanged(NewAddressResponse response) {
                loading.setValue(FALSE);
                if (response != null) {
                    if (response.isSuccess()) {
                        addresses.setValue(response.Data);
                    }
                }
            }
        });
    }
}
