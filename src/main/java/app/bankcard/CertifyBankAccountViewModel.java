/*
 * Submits the account name and number given at construction, with a mobile number, to certify a
 * bank account. certifying blocks a second submission while a request is running; on success every
 * session tracker receives 1, which makes BankCardViewModel reload, and the view model's event
 * gets a done result.
 */
package app.bankcard;

import android.app.Application;

import androidx.lifecycle.Observer;

import androidx.lifecycle.MediatorLiveData;

import com.elvelin.framework.http.BaseResponse;
import com.elvelin.framework.webservices.req.CertifiedBankAccountReq;

import app.shared.AppEvents;
import app.http.RequestSender;
import app.ui.event.BaseViewModel;
import app.ui.event.ResultEvent;

public class CertifyBankAccountViewModel extends BaseViewModel {

    public MediatorLiveData<Boolean> certifying = new MediatorLiveData<>();
    public String accountName;
    public String accountNumber;

    public CertifyBankAccountViewModel(Application application, String name, String accountNumber) {
        super(application);
        this.accountName = name;
        this.accountNumber = accountNumber;
    }

    public void certify(String mobile) {
        if (Boolean.TRUE.equals(certifying.getValue())) {
            return;
        }

        certifying.setValue(true);
        RequestSender.request(new CertifiedBankAccountReq(accountName, accountNumber, mobile)).observeSource(getEvent(), new Observer<BaseResponse>() {
            @Override
            public void onChanged(BaseResponse baseResponse) {
                // Cleared on any reply, so after a failure the user can call certify again; only
                // success posts the events.
                certifying.setValue(false);
                if (baseResponse != null && baseResponse.isSuccess()) {
                    AppEvents.SessionTracker.postToAll(1);
                    postEvent(ResultEvent.done());
                }
            }
        });

    }
}
