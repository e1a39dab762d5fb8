/*
 * Runs two guarded server checks: applyFeature checks a client use state and applyFeatureForType
 * checks the user type. Both return at once while the parent's refreshing flag is true, set the
 * flag for the request and clear it on any reply. Passing results reach observers as ResultEvents
 * sent through postEvent; rejections show a toast and unsuccessful replies stay silent.
 */
package app.myself;

import android.app.Application;

import androidx.lifecycle.Observer;

import com.elvelin.framework.http.response.IntRes;
import com.elvelin.framework.webservices.res.UserTypeRes;
import com.shifeng.vip.R;

import app.http.RequestSender;
import app.network.api.GetUserTypeRequest;
import app.network.api.YqzClientUseStateRequest;
import app.ui.event.BaseViewModel;
import app.ui.event.ResultEvent;
import app.util.ToastUtil;
import app.util.UserHelper;
import app.viewmodel.MainViewModel;

public class OrderActionViewModel extends BaseViewModel {

    public MainViewModel repository;
    public MyselfViewModel parent;

    public OrderActionViewModel(Application application, MyselfViewModel parent) {
        super(application);
        this.repository = MainViewModel.getInstance(application);
        this.parent = parent;
    }

    public void applyFeature() {
        if (Boolean.TRUE.equals(parent.refreshingLiveData.getValue())) {
            return;
        }

        parent.refreshingLiveData.setValue(true);
        RequestSender
                .requestInternal(new YqzClientUseStateRequest(), true)
                .observeSource(getEvent(), new Observer<IntRes>() {
                    @Override
                    public void onChanged(IntRes s) {
                        parent.refreshingLiveData.setValue(false);

                        if (s != null && s.isSuccess()) {
                            // Only state 2 passes, posting a ResultEvent with code 100; any other
                            // state shows a toast.
                            if (s.Data != 2) {
                                ToastUtil.showMessage("当前状态不支持此功能");
                            } else {

                                dispatchCheckState(OrderActionViewModel.this, new ResultEvent(100));
                            }
                        }
                    }

                });

    }

    /**
     * type is the caller's action code, passed back in the event next to the server's user type.
     */
    public void applyFeatureForType(final int type) {
        if (Boolean.TRUE.equals(parent.refreshingLiveData.getValue())) {
            return;
        }

        parent.refreshingLiveData.setValue(true);
        RequestSender
                .requestInternal(new GetUserTypeRequest(), true)
                .observeSource(getEvent(), new Observer<UserTypeRes>() {
                    @Override
                    public void onChanged(UserTypeRes s) {
                        parent.refreshingLiveData.setValue(false);

                        if (s != null && s.isSuccess()) {
                            if (s.Data == null) {
                                ToastUtil.showToast(R.string.data_error);
                            } else {
                                // Users for which UserHelper.isOtherType is true see the server's
                                // message instead of an event.
                                if (UserHelper.isOtherType(s.Data.type)) {
                                    ToastUtil.showMessage(s.Data.msg);
                                } else {
                                    dispatchUserType(OrderActionViewModel.this, new ResultEvent(type, Integer.valueOf(s.Data.type)));
                                }
                            }
                        }
                    }

                });
    }

    /**
     * Both dispatch helpers only forward the event to postEvent on the given receiver.
     */
    public static void dispatchUserType(OrderActionViewModel receiver, ResultEvent event) {
        receiver.postEvent(event);
    }

    public static void dispatchCheckState(OrderActionViewModel receiver, ResultEvent event) {
        receiver.postEvent(event);
    }

}
