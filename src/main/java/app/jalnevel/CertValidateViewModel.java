/*
 * Sends a certificate validation request for a name and ID number while preventing overlapping
 * requests. validateCert sets the validating flag, sends an ActiveJalneVelValidationReq through
 * RequestSender and observes the reply against this view model's event source. The reply clears
 * the flag, then posts a done event on a positive result or shows the server's message as a toast.
 */
package app.jalnevel;

import android.app.Application;

import androidx.lifecycle.Observer;

import androidx.lifecycle.MediatorLiveData;

import com.elvelin.framework.cloud_sign.ActiveJalneVelValidationReq;
import com.elvelin.framework.http.response.CommonRes;

import app.http.RequestSender;
import app.ui.event.BaseViewModel;
import app.ui.event.ResultEvent;
import app.util.ToastUtil;

/**
 * 证书验证
 */
public class CertValidateViewModel extends BaseViewModel {

    public MediatorLiveData<Boolean> validating = new MediatorLiveData<>();

    public CertValidateViewModel(Application application) {
        super(application);
    }

    public void validateCert(String name, String idCard) {
        // A second call made while a request is in flight returns without sending anything.
        if (Boolean.TRUE.equals(validating.getValue()))
            return;

        validating.setValue(true);
        RequestSender.request(new ActiveJalneVelValidationReq(idCard, null, name)).observeSource(getEvent(), new Observer<CommonRes>() {
            @Override
            public void onChanged(CommonRes r) {
                // The flag is cleared before the reply is checked, so a null or failed response
                // still allows a retry.
                validating.setValue(false);

                if (r != null && r.isSuccess() && r.Data != null) {
                    if (r.Data.result) {
                        postEvent(ResultEvent.done());
                    } else {
                        ToastUtil.showMessage(r.Data.msg);
                    }
                }
            }
        });
    }

}
