/*
 * Loads a user's addresses for a picker and saves new ones. loadTrigger drives two lazy loads:
 * false fetches the address list for addressSource and groups it into addressGroups, and true
 * fetches generated addresses into addresses. The first generated address becomes selectedAddress,
 * which in turn fills locationInfo with its four region levels. saveAddress sends one address and
 * reports the outcome through an event or a toast.
 */
package app.belvonia.address;

import android.app.Application;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.elvelin.framework.goods.response.AddChangweiAddressResponse;
import com.elvelin.framework.belvonia.entity.AddressEntity;
import com.elvelin.framework.belvonia.response.LocRes;
import com.elvelin.framework.belvonia.viewmodel.AddChangweiAddressReq;
import com.elvelin.framework.belvonia.viewmodel.GetAddressReq;
import com.elvelin.framework.ui22.address.AddressesGroup;

import app.address.AddressSummary;
import app.address.select.AddressSelectHelper;
import app.http.RequestSender;
import app.ui.event.BaseViewModel;
import app.ui.event.ResultEvent;
import app.util.ToastUtil;

import java.util.List;

public class AddressViewModel extends BaseViewModel {

    public MutableLiveData<Boolean> loadTrigger = new MediatorLiveData<>();
    public MutableLiveData<Boolean> submitting = new MediatorLiveData<>();
    public MediatorLiveData<List<AddressesGroup>> addressGroups = new MediatorLiveData<>();
    public MediatorLiveData<List<AddressEntity>> addresses = new MediatorLiveData<>();
    public MediatorLiveData<AddressEntity> selectedAddress = new MediatorLiveData<>();
    public MediatorLiveData<AddressSummary> locationInfo = new MediatorLiveData<>();

    /**
     * These flags stop a second fetch from starting while one is in flight. Each is cleared when
     * its response arrives.
     */
    public boolean isLoadingAddresses;
    public boolean isLoadingGeneration;

    public final String addressSource;

    public AddressViewModel(Application application, String addressSource) {
        super(application);

        this.addressSource = addressSource;

        // The value is set before the sources are added, so the grouped-address load starts as
        // soon as addressGroups gets an active observer.
        loadTrigger.setValue(false);
        addressGroups.addSource(loadTrigger, isLoad -> {
            // The load runs only once: it is skipped while a request is pending and after groups
            // are set. A failed response leaves the value null, so the next false from loadTrigger
            // tries again.
            if (Boolean.FALSE.equals(isLoad) && !isLoadingAddresses && addressGroups.getValue() == null) {
                isLoadingAddresses = true;
                RequestSender.requestInternal(new GetAddressReq(addressSource), true)
                        .observeSource(addressGroups, response -> {
                            isLoadingAddresses = false;
                            if (response != null && response.isSuccess()) {
                                addressGroups.setValue(AddressSelectHelper.groupAddresses(response.Data));
                            }
                        });
            }
        });

        addresses.addSource(loadTrigger, isLoad -> {
            // This follows the same once-only rule as the grouped load, but it fires on true. A
            // failed request leaves addresses null and allows a retry.
            if (Boolean.TRUE.equals(isLoad) && !isLoadingGeneration && addresses.getValue() == null) {
                isLoadingGeneration = true;
                RequestSender.requestInternal(new GenerationAddressReq(), true)
                        .observeSource(addresses, response -> {
                            isLoadingGeneration = false;
                            if (response != null && response.isSuccess()) {
                                addresses.setValue(response.Data);
                            }
                        });
            }
        });

        selectedAddress.addSource(addresses, list -> {
            // An empty or null list clears the selection to null.
            selectedAddress.setValue(list != null && list.size() > 0 ? list.get(0) : null);
        });
        locationInfo.addSource(selectedAddress, entity -> {
            // A null selection leaves locationInfo at its previous value.
            if (entity == null) return;
            locationInfo.setValue(new AddressSummary(
                    new LocRes.Loc(entity.Province, entity.ProvinceName),
                    new LocRes.Loc(entity.City, entity.CityName),
                    new LocRes.Loc(entity.Area, entity.AreaName),
                    new LocRes.Loc(entity.Street, entity.StreetName)));
        });
    }

    public void saveAddress(final AddressEntity address) {
        // A call made while a save is still pending is ignored, so repeated taps send one request.
        if (Boolean.TRUE.equals(submitting.getValue())) return;

        submitting.setValue(true);
        RequestSender.request(new AddChangweiAddressReq(address))
                .observeSource(getEvent(), response -> {
                    // The flag is cleared on any response, including failures, so the user can
                    // submit again.
                    submitting.setValue(false);
                    if (response != null && response.isSuccess()) {
                        AddChangweiAddressResponse.Data data = response.Data;
                        if (data != null) {
                            // A false result shows the server's message and posts no event. A true
                            // result writes the new ID into the caller's own entity, then posts a
                            // ResultEvent with 4 and that entity.
                            if (!data.result) {
                                ToastUtil.showMessage(data.msg);
                            } else {
                                address.ID = data.addressId;
                                postEvent(new ResultEvent(4, address));
                            }
                        }
                    }
                });
    }
}
