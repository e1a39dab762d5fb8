/*
 * Backs the add/edit address form: it holds the form state as LiveData, seeds it from the first
 * address of an existing group, and sends the add, update, delete and SMS-code requests. Each
 * value of addressType triggers a reload of the business-org list, and for types where
 * UserHelper.isTypeOne holds, also of the contact list. A successful save for those types fetches
 * signing data into pendingSign and posts an event; other types build an AddressEntity and post it
 * via ResultEvent.doneWith. The shared saving flag rejects overlapping actions and serves as the
 * busy indicator.
 */
package app.address.select;

import android.app.Application;
import android.os.CountDownTimer;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import androidx.lifecycle.MediatorLiveData;

import com.elvelin.framework.http.BaseResponse;
import com.elvelin.framework.http.response.CommonRes;
import com.elvelin.framework.repository.bean.response.StringResponse;
import com.elvelin.framework.belvonia.entity.AddressEntity;
import com.elvelin.framework.belvonia.entity.UserAuthInfoEntity;
import com.elvelin.framework.belvonia.response.BusiOrgRes;
import com.elvelin.framework.belvonia.response.LocRes;
import com.elvelin.framework.belvonia.response.UserAuthInfoResponse;
import com.elvelin.framework.ui22.address.AddOrUpdateAddressReq;
import com.elvelin.framework.ui22.address.AddressesGroup;
import com.elvelin.framework.ui22.address.DeleteAddressReq;
import com.elvelin.framework.ui22.address.GetSignDataReq;

import app.address.AddressSummary;
import app.http.RequestSender;
import app.ui.event.BaseViewModel;
import app.ui.event.ResultEvent;
import app.util.StringUtil;
import app.util.ToastUtil;
import app.util.UserHelper;

import java.util.List;

import static java.lang.Boolean.FALSE;
import static java.lang.Boolean.TRUE;

public class AddressViewModel extends BaseViewModel {

    public MediatorLiveData<Boolean> isNewAddress = new MediatorLiveData<>();
    public MediatorLiveData<Boolean> saving = new MediatorLiveData<>();

    /**
     * Null when creating; saveAddress, deleteAddress and finishSave take the ID from its first
     * address when it is set.
     */
    public AddressesGroup addressGroup;  //原地址信息
    public MediatorLiveData<Integer> addressType = new MediatorLiveData<>();
    public MediatorLiveData<Boolean> isDefault = new MediatorLiveData<>();

    public MediatorLiveData<List<UserAuthInfoEntity>> authInfos = new MediatorLiveData<>();
    public MediatorLiveData<UserAuthInfoEntity> authInfo = new MediatorLiveData<>();

    public MediatorLiveData<List<BusiOrgRes.BusiOrg>> busiOrgs = new MediatorLiveData<>();
    public MediatorLiveData<BusiOrgRes.BusiOrg> selectedBusiOrg = new MediatorLiveData<>();

    public MediatorLiveData<AddressSummary> location = new MediatorLiveData<>();

    /**
     * Seconds left before another SMS code may be requested; 0 means a request is allowed.
     */
    public MediatorLiveData<Integer> smsCountdown = new MediatorLiveData<>();
    /**
     * Kept so onCleared can cancel it. It is replaced by each successful SMS send.
     */
    public CountDownTimer smsTimer;

    //电子签章
    public PendingSign pendingSign;

    public AddressViewModel(@NonNull Application application, int addressType,
                            AddressesGroup addressGroup, boolean editOrNewAddress) {
        super(application);

        this.addressGroup = addressGroup;
        // Only the group's first address seeds the form, so a non-null group must hold at least
        // one address.
        final AddressEntity address = addressGroup == null ? null : addressGroup.addresses.get(0);

        isDefault.setValue((address != null && address.isDefault()));
        // Example: an existing address with editOrNewAddress false still opens as a new address.
        // The same happens whenever addressGroup is null.
        isNewAddress.setValue(address == null || !editOrNewAddress);
        this.addressType.setValue(addressType);

        final boolean sellerOrBuyer = UserHelper.isTypeOne(addressType);
        if (address != null) {
            // Seeds the business org that BusiOrgSelectDialog starts from as its tentative choice.
            selectedBusiOrg.setValue(new BusiOrgRes.BusiOrg(address.getBusiOrgId(), address.getBusiOrgName()));
            if (sellerOrBuyer) {
                // The contact is prefilled only for isTypeOne types, the ones that also load
                // authInfos.
                authInfo.setValue(new UserAuthInfoEntity(address.getAcceptName(), address.getMobile()));
            }
            location.setValue(new AddressSummary(
                    new LocRes.Loc(address.Province, address.ProvinceName),
                    new LocRes.Loc(address.City, address.CityName),
                    new LocRes.Loc(address.Area, address.AreaName),
                    new LocRes.Loc(address.Street, address.StreetName)));
        }

        // The mediator delivers addressType's current value once busiOrgs gains an active
        // observer, so the list loads as soon as a screen observes it. Each later change sends a
        // new request.
        busiOrgs.addSource(this.addressType, new Observer<Integer>() {
            @Override public void onChanged(Integer password) {
                saving.setValue(TRUE);
                // saving doubles as the loading indicator here. It is cleared on every response,
                // but the list is replaced only on success.
                RequestSender.request(new SellerListRequest()).observeSource(busiOrgs, new Observer<BusiOrgRes>() {
                    @Override public void onChanged(BusiOrgRes res) {
                        saving.setValue(FALSE);
                        if (res != null) {
                            if (res.isSuccess()) {
                                busiOrgs.setValue(res.Data);
                            }
                        }
                    }
                });
            }
        });

        // The contact list request is wired only for isTypeOne types. Other types instead get the
        // countdown initialised below.
        if (sellerOrBuyer) {
            authInfos.addSource(this.addressType, new Observer<Integer>() {
                @Override public void onChanged(Integer password) {
                    saving.setValue(TRUE);
                    RequestSender.request(new UserListRequest()).observeSource(authInfos, new Observer<UserAuthInfoResponse>() {
                        @Override public void onChanged(UserAuthInfoResponse res) {
                            saving.setValue(FALSE);
                            if (res != null) {
                                if (res.isSuccess()) {
                                    authInfos.setValue(res.Data);
                                }
                            }
                        }
                    });
                }
            });
        }
        else {
            // Gives sendSmsCode a starting value of 0, so a code can be requested right away.
            smsCountdown.setValue(0);
        }
    }

    @Override public void onCleared() {
        super.onCleared();

        // The timer is null until the first successful SMS send. Cancelling stops further ticks
        // from writing to smsCountdown after the model is cleared.
        if (smsTimer != null) {
            smsTimer.cancel();
        }
    }

    public void saveAddress(BusiOrgRes.BusiOrg busiOrg, String contactName, String contactMobile,
                            AddressSummary location, String detailAddress, String smsCode) {
        // Any request tracked by saving makes this a no-op, so a double tap submits only once.
        if (TRUE.equals(saving.getValue())) {
            return;
        }
        saving.setValue(TRUE);

        // Captured at submit time, so later toggles of isDefault do not change what is passed to
        // signing or finishSave.
        final boolean setDefaultAddress = isDefault.getValue();
        // The first argument marks an add when there is no group. The ID is "" for an add and the
        // first address's ID for an update.
        final AddOrUpdateAddressReq req = new AddOrUpdateAddressReq(
                addressGroup == null,
                addressGroup == null ? "" : addressGroup.addresses.get(0).ID,
                busiOrg.BusiOrgId, contactName, contactMobile,
                location.province.getCode(), location.city.getCode(),
                location.area.getCode(), location.street.getCode(), detailAddress,
                setDefaultAddress, smsCode
        );

        RequestSender.request(req).observeSource(getEvent(), new Observer<CommonRes>() {
            @Override public void onChanged(CommonRes res) {
                saving.setValue(FALSE);

                // Only a successful response with Data and result true goes on. result false shows
                // Data.msg as a toast, and any other case just clears saving.
                if (res != null && res.isSuccess()) {
                    if (res.Data != null) {
                        if (res.Data.result) {
                            // For isTypeOne types, res.Data.msg is handed to startSignFlow as the
                            // addressId for signing.
                            if (UserHelper.isTypeOne(addressType.getValue())) {
                                //签章
                                startSignFlow(AddressViewModel.this, res.Data.msg,
                                        busiOrg, contactName, contactMobile,
                                        location, detailAddress, setDefaultAddress);
                            }
                            else {
                                // Non-isTypeOne types complete immediately with a locally built
                                // entity.
                                finishSave(res, busiOrg, contactName, contactMobile,
                                        location, detailAddress, setDefaultAddress);
                            }
                        }
                        else {
                            ToastUtil.showMessage(res.Data.msg);
                        }
                    }
                }
            }
        });
    }

    public void deleteAddress() {
        // Only an existing group can be deleted; in add mode this does nothing.
        if (addressGroup == null) {
            return;
        }
        if (TRUE.equals(saving.getValue())) {
            return;
        }
        saving.setValue(TRUE);

        RequestSender.request(new DeleteAddressReq(addressGroup.addresses.get(0).ID))
                .observeSource(getEvent(), new Observer<CommonRes>() {
                    @Override public void onChanged(CommonRes res) {
                        saving.setValue(FALSE);

                        if (res != null && res.isSuccess()) {
                            if (res.Data != null) {
                                // The message is shown whenever Data is present. The delete event,
                                // ResultEvent(11), is posted only when Data.isSuccess is true.
                                ToastUtil.showMessage(res.Data.msg);
                                if (res.Data.isSuccess()) {
                                    //地址已删除
                                    postDeleteEvent(AddressViewModel.this, new ResultEvent(11));
                                }
                            }
                        }
                    }
                });
    }

    public void sendSmsCode() {
        if (TRUE.equals(saving.getValue())) {
            return;
        }

        // Blocks repeat requests while a countdown is running.
        if (smsCountdown.getValue() > 0) {
            return;
        }

        saving.setValue(TRUE);
        RequestSender.request(new EditAddressCodeRequest()).observeSource(smsCountdown, new Observer<BaseResponse>() {
            @Override public void onChanged(BaseResponse res) {
                saving.setValue(FALSE);

                if (res != null && res.isSuccess()) {
                    // Starts a 60-second timer that ticks every second and stores it through
                    // setSmsTimer so onCleared can cancel it. No timer starts if the request
                    // fails.
                    setSmsTimer(AddressViewModel.this,
                            new CountDownTimer(60 * 1000, 1000) {
                                @Override public void onTick(long millisUntilFinished) {
                                    // Integer division truncates, so 59,400 ms left shows as 59.
                                    smsCountdown.setValue((int) (millisUntilFinished / 1000));

                                }

                                @Override public void onFinish() {
                                    // Resetting to 0 lets sendSmsCode accept a new request.
                                    smsCountdown.setValue(0);
                                }
                            }.start());
                }
            }
        });
    }

    //region 电子章发送请求和数据
    public static void startSignFlow(AddressViewModel vm, String addressId, BusiOrgRes.BusiOrg busiOrg,
                                     String contactName, String contactMobile,
                                     AddressSummary location, String detailAddress,
                                     boolean isDefault) {
        // Static entry point that only forwards to the instance method with the same arguments.
        vm.fetchSignData(addressId, busiOrg, contactName, contactMobile, location, detailAddress, isDefault);
    }

    /**
     * Requests signing data for addressId. Only a successful response with non-empty Data stores a
     * PendingSign snapshot and posts ResultEvent(10); any other response just clears saving.
     * saving is not checked first, because this runs from the save callback after saving has
     * already been cleared.
     */
    public final void fetchSignData(String addressId, BusiOrgRes.BusiOrg busiOrg, String contactName,
                                    String contactMobile, AddressSummary location, String detailAddress,
                                    boolean isDefault) {
        saving.setValue(TRUE);
        RequestSender.request(new GetSignDataReq(addressId)).observeSource(getEvent(), new Observer<StringResponse>() {
            @Override public void onChanged(StringResponse res) {
                saving.setValue(FALSE);

                if (res != null) {
                    if (res.isSuccess() && StringUtil.isNotEmpty(res.Data)) {
                        pendingSign = new PendingSign(res.Data, addressId, busiOrg,
                                contactName, contactMobile, location, detailAddress, isDefault);
                        postSignEvent(AddressViewModel.this, new ResultEvent(10));
                    }
                }
            }
        });
    }

    public void finishSave(CommonRes res, BusiOrgRes.BusiOrg busiOrg, String contactName,
                           String contactMobile, AddressSummary location,
                           String detailAddress, boolean isDefault) {

        // A new address takes its ID from res.Data.msg; an existing one keeps the group's first
        // ID. Codes and names come from the chosen location's four levels.
        final AddressEntity address = new AddressEntity(
                addressGroup == null ? res.Data.msg : addressGroup.addresses.get(0).ID,
                busiOrg.BusiOrgId, contactName, contactMobile, location.province.getCode(),
                location.province.getName(), location.city.getCode(), location.city.getName(),
                location.area.getCode(), location.area.getName(), location.street.getCode(),
                location.street.getName(), detailAddress, isDefault);
        postEvent(ResultEvent.doneWith(address));
    }

    /**
     * Static helper that posts the event through the given model.
     */
    public static void postSignEvent(AddressViewModel vm, ResultEvent event) {
        vm.postEvent(event);
    }

    /**
     * Static helper that posts the event through the given model.
     */
    public static void postDeleteEvent(AddressViewModel vm, ResultEvent event) {
        vm.postEvent(event);
    }

    /**
     * Stores the timer on the model and returns the same instance, so the call can wrap
     * timer.start() inline.
     */
    public static CountDownTimer setSmsTimer(AddressViewModel vm, CountDownTimer timer) {
        vm.smsTimer = timer;
        return timer;
    }

    /**
     * Snapshot of the form values plus the fetched signData. It is overwritten by each successful
     * fetchSignData and read from the model after ResultEvent(10) is posted.
     */
    public static class PendingSign {
        //跳转到电子签章页面需要的数据
        public String signData;

        public String addressId;
        public BusiOrgRes.BusiOrg busiOrg;
        public String contactName;
        public String contactMobile;

        public AddressSummary location;
        public String detailAddress;
        public boolean isDefault;

        public PendingSign(String signData, String addressId, BusiOrgRes.BusiOrg busiOrg,
                           String contactName, String contactMobile,
                           AddressSummary location, String detailAddress, boolean isDefault) {
            this.signData = signData;
            this.addressId = addressId;
            this.busiOrg = busiOrg;
            this.contactName = contactName;
            this.contactMobile = contactMobile;
            this.location = location;
            this.detailAddress = detailAddress;
            this.isDefault = isDefault;
        }
    }
    //endregion
}
