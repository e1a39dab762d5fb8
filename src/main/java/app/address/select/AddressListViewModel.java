package app.address.select;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import b.l.g_2;
import b.l.i_2;

import com.elvelin.framework.goods.response.NewAddressResponse;
import com.elvelin.framework.belvonia.entity.AddressEntity;
import com.elvelin.framework.belvonia.viewmodel.GetAddressReq;
import com.elvelin.framework.ui22.address.AddressesGroup;

import app.http.RequestSender;
import app.ui.event.BaseViewModel;

import java.util.List;

import static java.lang.Boolean.FALSE;
import static java.lang.Boolean.TRUE;

/**
 * Loads the user's addresses as soon as it is built and keeps a grouped view in step with the flat
 * list.
 */
public class AddressListViewModel extends BaseViewModel {
    public String userId;
    public i_2<Boolean> loading = new i_2<>();
    public g_2<List<AddressEntity>> addresses = new g_2<>();
    public g_2<List<AddressesGroup>> addressGroups = new g_2<>();

    public AddressListViewModel(@NonNull Application application, String userId) {
        super(application);
        this.userId = userId;

        addressGroups.o(addresses, new Observer<List<AddressEntity>>() {
            @Override public void onChanged(List<AddressEntity> addresses) {
                // A null list clears the groups to null rather than to an empty list.
                if (addresses == null) {
                    addressGroups.n(null);
                    return;
                }

                addressGroups.n(AddressSelectHelper.groupAddresses(addresses));
            }
        });

        loadAddresses();
    }

    public void loadAddresses() {
        // There is no busy check, so repeated calls send separate requests. A failed response
        // leaves the previous addresses in place.
        loading.n(TRUE);

        RequestSender.request(new GetAddressReq(userId)).observeOnce(addresses, new Observer<NewAddressResponse>() {
            @Override public void onChanged(NewAddressResponse response) {
                loading.n(FALSE);
                if (response != null) {
                    if (response.isSuccess()) {
                        addresses.n(response.Data);
                    }
                }
            }
        });
    }
}
