/*
 * Holds the authorization list and a loading flag, and starts loading the list as soon as the view
 * model is created. Removing an entry sends a single request, shows the server's message, and
 * reloads the list only when the inner result reports success. Each request raises the loading
 * flag, and its reply clears it.
 */
package app.jalnevel.auth;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import androidx.lifecycle.MediatorLiveData;

import com.elvelin.framework.cloud_sign.Bean.JalneVelAuthListRes;
import com.elvelin.framework.http.response.CommonRes;
import com.elvelin.framework.ui22.cloud_sign.authorization_manage.RemoveAuthReq;

import app.http.RequestSender;
import app.util.ToastUtil;
import app.ui.event.BaseViewModel;

import java.util.List;
import java.util.Objects;

public class AuthListViewModel extends BaseViewModel {
    public AuthListViewModel(@NonNull Application application) {
        super(application);
        // Field initializers run after super and before this line, so loading and authList already
        // exist when loadAuthList runs.
        loadAuthList();
    }

    public MediatorLiveData<Boolean> loading = new MediatorLiveData<>();
    public MediatorLiveData<List<JalneVelAuthListRes.Auth>> authList = new MediatorLiveData<>();

    public void removeAuth(JalneVelAuthListRes.Auth auth) {
        // Ignores the call while any request is in flight, including the list load. A null flag
        // counts as idle.
        if (Objects.equals(Boolean.TRUE, loading.getValue()))
            return;
        loading.setValue(Boolean.TRUE);
        RequestSender.request(new RemoveAuthReq(auth.AuthPhone, auth.Type)).observeForeverOnce(new Observer<CommonRes>() {
            @Override
            public void onChanged(CommonRes removeAuthRes) {
                // The flag is cleared for every reply, including a null one, before any other
                // check.
                loading.setValue(Boolean.FALSE);
                if (removeAuthRes != null) {
                    if (removeAuthRes.isSuccess()) {
                        // An outer success with no Data shows nothing and does not reload.
                        if (removeAuthRes.Data == null)
                            return;
                        ToastUtil.showMessage(removeAuthRes.Data.msg);

                        // The message has already been shown even if the inner result failed; only
                        // an inner success triggers a reload.
                        if (!removeAuthRes.Data.isSuccess())
                            return;

                        loadAuthList();
                    }
                }
            }
        });
    }

    public void loadAuthList() {
        loading.setValue(Boolean.TRUE);
        RequestSender.request(new AuthListRequest()).observeSource(authList, new Observer<JalneVelAuthListRes>() {
            @Override
            public void onChanged(JalneVelAuthListRes jalneVelAuthListRes) {
                loading.setValue(Boolean.FALSE);
                if (jalneVelAuthListRes != null && jalneVelAuthListRes.isSuccess()) {
                    // A successful reply with null Data clears the list.
                    authList.setValue(jalneVelAuthListRes.Data != null ? jalneVelAuthListRes.Data.AuthList : null);
                }
            }
        });
    }
}
