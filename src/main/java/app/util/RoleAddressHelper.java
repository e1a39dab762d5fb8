/*
 * Collects role checks and two role-driven navigation flows for the active login. startAddressEdit
 * checks the user type with the server, then opens either the edit-address screen or, after a
 * second server check, the add-address screen, with results returned to the caller's requestCode.
 * switchRole chooses which role-and-company picker to open from the organisation types and
 * organisations held by MainViewModel. The role checks all compare the roleId string of the active
 * request in the app's global data.
 */
package app.util;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import androidx.lifecycle.MediatorLiveData;

import com.elvelin.framework.boot.App;
import com.elvelin.framework.boot.SelectRoleAndCompanyActivity;
import com.elvelin.framework.boot.SelectRoleAndCompanyActivity2;
import com.elvelin.framework.entry.LoginOrgan;
import com.elvelin.framework.belvonia.entity.AddressEntity;
import com.elvelin.framework.belvonia.response.AddressManger3Res;
import com.elvelin.framework.belvonia.ui.EdtAddAddressActivity;
import com.elvelin.framework.belvonia.ui.EdtAddressActivity;
import com.elvelin.framework.webservices.res.UserTypeRes;
import com.shifeng.vip.R;

import app.http.ObserveOnceLiveData;
import app.http.RequestSender;
import app.network.api.AddressManagerRequest;
import app.network.api.GetUserTypeRequest;
import app.viewmodel.MainViewModel;

import java.util.List;

public class RoleAddressHelper {
    public static void startAddressEdit(AppCompatActivity activity, AddressEntity address, int requestCode) {
        // Only a non-null address that is not a signature user is stopped here, before any request
        // is sent; a null address means adding a new one.
        if (address != null && !address.IsSignatureUser) {
            ToastUtil.showMessage("商户" + address.BusiOrgName + ",必须通过E栈维护");
            return;
        }

        // Both branches below depend on this user type, and its Data.type is passed on as
        // clientType to whichever screen opens.
        RequestSender.requestInternal(new GetUserTypeRequest(), false)
                .observe(activity, new ObserveOnceLiveData.ResponseCallback<UserTypeRes>() {
                    @Override
                    public void onValue(UserTypeRes res) {
                        // Checked before Data is used; a missing Data ends the flow with a generic
                        // data-error toast.
                        if (res.Data == null) {
                            ToastUtil.showToast(R.string.data_error);
                            return;
                        }

                        // Users of the other type see only the server's msg and no screen opens.
                        if (UserHelper.isOtherType(res.Data.type)) {
                            ToastUtil.showMessage(res.Data.msg);
                            return;
                        }

                        if (address != null) {
                            Intent intent = new Intent();
                            intent.putExtra("AddressEntity", address);
                            intent.putExtra("clientType", res.Data.type);
                            intent.setClass(activity, EdtAddressActivity.class);
                            activity.startActivityForResult(intent, requestCode);
                        } else {
                            // Adding needs a second server check; the add screen opens only when
                            // Data.result is true, otherwise its msg is shown.
                            RequestSender.requestInternal(new AddressManagerRequest(), false)
                                    .observe(activity, new ObserveOnceLiveData.ResponseCallback<AddressManger3Res>() {
                                        @Override
                                        public void onValue(AddressManger3Res addressRes) {
                                            if (addressRes.Data == null) {
                                                ToastUtil.showToast(R.string.data_error);
                                                return;
                                            }

                                            if (!addressRes.Data.result) {
                                                ToastUtil.showMessage(addressRes.Data.msg);
                                            } else {
                                                activity.startActivityForResult(new Intent(activity, EdtAddAddressActivity.class)
                                                        .putExtra("clientType", res.Data.type), requestCode);
                                            }
                                        }
                                    });
                        }
                    }
                });
    }

    public static boolean hasSpecialRole() {
        String roleId = RoleAddressHelper.getRoleId();
        // Role ids are compared as strings with the literal first, so a null roleId matches none
        // of them.
        return "6".equals(roleId) || "8".equals(roleId) || "13".equals(roleId);
    }

    /**
     * Any text Integer.parseInt rejects, null included, returns defaultValue; "12" gives 12 and
     * "12a" gives the default.
     */
    public static int parseIntOrDefault(String str, int defaultValue) {
        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static String getRoleId() {
        // Reads the active request's roleId on every call, so each check uses the current value.
        return App.getInstance().getGlobalData().activeRequest.roleId;
    }

    public static boolean isRoleSix() {
        return "6".equals(RoleAddressHelper.getRoleId());
    }

    public static boolean hasRoleSixOrTwelve() {
        String roleId = RoleAddressHelper.getRoleId();
        return "6".equals(roleId) || "12".equals(roleId);
    }

    public static void switchRole(FragmentActivity activity, int requestCode) {
        MainViewModel mainViewModel = MainViewModel.getInstance(activity.getApplication());
        List<LoginOrgan.Type> types = mainViewModel.organTypes.getValue();
        // Null means the types are not loaded yet, and the call then does nothing.
        if (types == null) {
            return;
        }

        // With exactly one type, the choice depends on how many organisations that type has; zero
        // or several types go straight to SelectRoleAndCompanyActivity2.
        if (types.size() == 1) {
            MediatorLiveData<List<LoginOrgan>> organLiveData = new MediatorLiveData<>();
            // Cached organisations are used at once; otherwise loadOrgans is added as a source and
            // each of its values is forwarded.
            List<LoginOrgan> organs = mainViewModel.organCache.get(types.get(0).RoleID);
            if (organs == null) {
                organLiveData.addSource(mainViewModel.loadOrgans(types.get(0).RoleID), new Observer<List<LoginOrgan>>() {
                    @Override
                    public void onChanged(List<LoginOrgan> organs) {
                        organLiveData.setValue(organs);
                    }
                });
            } else {
                organLiveData.setValue(organs);
            }
            organLiveData.observe(activity, new Observer<List<LoginOrgan>>() {
                @Override
                public void onChanged(List<LoginOrgan> organs) {
                    // Null values are skipped so the observer keeps waiting for real data; it
                    // removes itself after the first non-null list, so it acts only once.
                    if (organs == null) {
                        return;
                    }

                    organLiveData.removeObserver(this);
                    // A single organisation under a single type leaves nothing to switch to, so
                    // only a message is shown.
                    if (organs.size() == 1) {
                        ToastUtil.showMessage("没有可切换的角色");
                    } else {
                        SelectRoleAndCompanyActivity.start(activity, requestCode);
                    }
                }
            });
        } else {
            SelectRoleAndCompanyActivity2.start(activity, requestCode);
        }
    }
}
