/*
 * Groups flat address records into AddressesGroup objects and opens AddEditAddressActivity for
 * adding or editing an address once server checks pass. Both open methods use the LoadingOwner as
 * a busy flag: they return at once while it is loading, set it before each request and clear it
 * when a response arrives. Responses are observed with the activity as lifecycle owner, and
 * callbacks reach the activity and owner only through weak references. Adding needs a user-type
 * check and then an address-manager check, while editing needs only the user-type check.
 */
package app.address.select;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import androidx.collection.SimpleArrayMap;

import app.http.ObserveOnceLiveData;
import app.http.RequestSender;
import app.network.api.AddressManagerRequest;
import app.network.api.GetUserTypeRequest;
import app.util.ToastUtil;
import app.util.UserHelper;

import com.elvelin.framework.common.LoadingOwner;
import com.elvelin.framework.belvonia.entity.AddressEntity;
import com.elvelin.framework.belvonia.response.AddressManger3Res;
import com.elvelin.framework.ui22.address.AddEditAddressActivity;
import com.elvelin.framework.ui22.address.AddressesGroup;
import com.elvelin.framework.webservices.res.UserTypeRes;
import com.shifeng.vip.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AddressSelectHelper {

    /**
     * Builds one group per distinct ID in first-seen order, with every entity of that ID plus, as
     * the second argument, only those whose IsSignatureUser is false. For input a1(signature),
     * b(not), a2(not) the result is [a: [a1, a2] / [a2]], [b: [b] / [b]]. A group whose entities
     * are all signature users gets null as its second list, and an empty input gives an empty
     * list.
     */
    public static List<AddressesGroup> groupAddresses(List<AddressEntity> entities) {


        List<AddressesGroup> out = new ArrayList<>();

        LinkedHashMap<String, List<AddressEntity>> addressesMap = new LinkedHashMap<>();
        SimpleArrayMap<String, List<AddressEntity>> noEditAddressesMap = new SimpleArrayMap<>();

        //分组
        for (AddressEntity entity : entities) {
            //full
            List<AddressEntity> list = addressesMap.get(entity.ID);
            if (list == null) {
                list = new ArrayList<>();
                addressesMap.put(entity.ID, list);
            }
            list.add(entity);

            //noEdit
            if (!entity.IsSignatureUser) {
                List<AddressEntity> noEditList = noEditAddressesMap.get(entity.ID);
                if (noEditList == null) {
                    noEditList = new ArrayList<>();
                    noEditAddressesMap.put(entity.ID, noEditList);
                }
                noEditList.add(entity);
            }
        }

        for (Map.Entry<String, List<AddressEntity>> entry : addressesMap.entrySet()) {
            out.add(new AddressesGroup(entry.getValue(), noEditAddressesMap.get(entry.getKey())));
        }

        return out;
    }

    /**
     * 添加收货地址
     */
    public static void openAddAddress(final FragmentActivity activity, final LoadingOwner loadingOwner, final int requestCode) {

        // Ignores the call while a request is in progress, so repeated taps do not start parallel
        // chains.
        if (loadingOwner.isLoading()) return;


        // Weak references let the activity and loading owner be collected while requests are
        // pending, and each callback returns early once either is gone.
        final WeakReference<FragmentActivity> activityRef = new WeakReference<>(activity);
        final WeakReference<LoadingOwner> loadingOwnerRef = new WeakReference<>(loadingOwner);

        loadingOwner.setLoading(true);

        RequestSender.request(new GetUserTypeRequest()).observeOnce(activity, new Observer<UserTypeRes>() {
            @Override
            public void onChanged(final UserTypeRes userTypeRes) {
                if (activityRef.get() == null) return;
                if (loadingOwnerRef.get() == null) return;

                // Loading is cleared before the checks so every return below leaves the owner
                // idle; a null or unsuccessful response returns without a message.
                loadingOwnerRef.get().setLoading(false);
                if (userTypeRes == null || !userTypeRes.isSuccess())
                    return;

                if (userTypeRes.Data == null) {
                    ToastUtil.showToast(R.string.data_error);
                    return;
                }

                if (UserHelper.isOtherType(userTypeRes.Data.type)) {
                    //身份不符合不能进行操作
                    ToastUtil.showMessage(userTypeRes.Data.msg);
                    return;
                }

                // The second request is sent only after the user type passes, and loading is set
                // again for it; the outer userTypeRes is captured so its type reaches the launched
                // screen.
                loadingOwnerRef.get().setLoading(true);
                RequestSender.request(new AddressManagerRequest()).observeOnce(activityRef.get(), new Observer<AddressManger3Res>() {
                    @Override
                    public void onChanged(AddressManger3Res addressManger3Res) {
                        if (activityRef.get() == null) return;
                        if (loadingOwnerRef.get() == null) return;

                        loadingOwnerRef.get().setLoading(false);
                        if (addressManger3Res == null || !addressManger3Res.isSuccess())
                            return;

                        if (addressManger3Res.Data == null) {
                            ToastUtil.showToast(R.string.data_error);
                            return;
                        }

                        if (!addressManger3Res.Data.result) {
                            ToastUtil.showMessage(addressManger3Res.Data.msg);
                            return;
                        }

                        // A null group with isDefault false opens the screen for a new address,
                        // using the type from the first response, and the result returns under
                        // requestCode.
                        AddEditAddressActivity.startForResult(activityRef.get(), null, false, userTypeRes.Data.type, requestCode);
                    }
                });
            }
        });


    }

    /**
     * 编辑/设置默认收货地址
     *
     * @param group     group为null ，则为新增地址
     * @param isDefault 是否为默认地址
     */
    public static void openEditAddress(final FragmentActivity activity, LoadingOwner loadingOwner, final AddressesGroup group, final boolean isDefault, final int requestCode) {

        // Non-editable entries block editing before the loading check or any request, so the
        // message appears even while busy.
        if (group != null && group.notEditableAddresses != null && group.notEditableAddresses.size() > 0) {
            StringBuilder orgsBuilder = new StringBuilder("因商户");
            for (AddressEntity addressEntity : group.notEditableAddresses) {
                orgsBuilder.append(addressEntity.BusiOrgName).append("、");
            }
            // Removes the separator after the last name: for names A and B the builder holds the
            // prefix plus "A、B、", and this leaves "A、B" before the suffix is added.
            orgsBuilder.deleteCharAt(orgsBuilder.length() - 1);
            final String orgs = orgsBuilder.append("必须通过E栈维护，故该地址不可编辑").toString();

            ToastUtil.showMessage(orgs);
            return;
        }


        if (loadingOwner.isLoading()) return;

        final WeakReference<Activity> activityRef = new WeakReference<>(activity);
        final WeakReference<LoadingOwner> loadingOwnerRef = new WeakReference<>(loadingOwner);


        loadingOwner.setLoading(true);
        // Unlike the add path, this one uses requestInternal with false and observeNonNull, and
        // its callback does no isSuccess check before reading Data.
        RequestSender.requestInternal(new GetUserTypeRequest(), false).observeNonNull(activity, new ObserveOnceLiveData.ResponseCallback<UserTypeRes>() {
            @Override
            public void onValue(final UserTypeRes userTypeRes) {
                if (activityRef.get() == null) return;
                if (loadingOwnerRef.get() == null) return;

                loadingOwnerRef.get().setLoading(false);
                if (userTypeRes.Data == null) {
                    ToastUtil.showToast(R.string.data_error);
                    return;
                }

                if (UserHelper.isOtherType(userTypeRes.Data.type)) {
                    //身份不符合不能进行操作
                    ToastUtil.showMessage(userTypeRes.Data.msg);
                    return;
                }
                // Passes the chosen group and isDefault through, so the same screen edits the
                // group or sets it as the default.
                AddEditAddressActivity.startForResult(activityRef.get(), group, isDefault, userTypeRes.Data.type, requestCode);

            }
        });

    }


}
