/*
 * Drives the forgot-password screen in two steps. sendCode asks the server for a verification code
 * and, on success, starts a 60-second countdown exposed through countdownSeconds. resetPassword
 * then submits the mobile, the hashed new password and the code. Each request is guarded by its
 * own busy flag, so repeated calls while one is pending are ignored, and a running countdown also
 * blocks resending. A successful reset posts a done ResultEvent through the event channel from
 * BaseViewModel, and onCleared stops any timer still running.
 */
package app.password;

import android.app.Application;
import android.os.CountDownTimer;

import androidx.lifecycle.Observer;

import androidx.lifecycle.MutableLiveData;

import com.elvelin.framework.http.BaseResponse;
import com.elvelin.framework.myself.activity.MySelfModifyPasswordActivity;
import com.elvelin.framework.welcome.ForgetPswConfirmReq;
import com.elvelin.framework.welcome.GetForgetPswCodeReq;

import app.boot.PasswordHasher;
import app.http.RequestSender;
import app.ui.event.BaseViewModel;
import app.ui.event.ResultEvent;
import app.util.ToastUtil;

public class ForgetPasswordViewModel extends BaseViewModel {
    public MutableLiveData<Boolean> isReady;
    public MutableLiveData<Boolean> isChecking;
    public CountDownTimer countDownTimer; //Only for code getting
    public MutableLiveData<Boolean> isSendingCode;
    public MutableLiveData<Integer> countdownSeconds;
    public MutableLiveData<Boolean> isConfirming;

    public MutableLiveData<String> mobile;


    public ForgetPasswordViewModel(Application application) {
        super(application);
        isReady = new MutableLiveData<>();
        isChecking = new MutableLiveData<>();
        isSendingCode = new MutableLiveData<>();
        countdownSeconds = new MutableLiveData<>();
        isConfirming = new MutableLiveData<>();
        mobile = new MutableLiveData<>();
        isReady.setValue(false); //default false
        isChecking.setValue(false); //default false
        // Must start non-null because sendCode unboxes it for the > 0 test; zero means a new code
        // may be requested.
        countdownSeconds.setValue(0);
    }

    public static void finishWith(app.password.ForgetPasswordViewModel ev, ResultEvent resultEvent) {
        ev.postEvent(resultEvent);
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // The timer exists only after a successful sendCode, so it may be null; cancelling stops
        // ticks from writing after the view model is cleared.
        if (countDownTimer != null ) {
            countDownTimer.cancel();
        }
    }

    public void resetPassword(String mobile,String newPassword,String verifyCode) {
        // A null flag counts as idle, so the first call proceeds.
        if (Boolean.TRUE.equals(isConfirming.getValue())) return;
        isConfirming.setValue(true);
        // Only the hashed form of the new password is sent; the mobile and code go as given.
        RequestSender.request(new ForgetPswConfirmReq(mobile,PasswordHasher.hash2(newPassword),verifyCode))
                .observeSource(getEvent(), new Observer<BaseResponse>() {

                    @Override
                    public void onChanged(BaseResponse baseResponse) {
                        // Cleared before any check so that a null or failed reply re-enables the
                        // action; failures post no event.
                        isConfirming.setValue(false);
                        if (baseResponse == null) {
                            return;
                        }
                        if (baseResponse.isSuccess()) {
                            ToastUtil.showMessage(baseResponse.Message);
                            finishWith(ForgetPasswordViewModel.this,ResultEvent.done());
                        }
                    }
                });
    }


    public void sendCode(String mobile) {
        if (countdownSeconds.getValue() > 0) return;
        if (Boolean.TRUE.equals(isSendingCode.getValue())) return;
        isSendingCode.setValue(true);

        RequestSender.request(new GetForgetPswCodeReq(mobile))
                .observeSource(getEvent(), new Observer<MySelfModifyPasswordActivity.GetCodeRes>() {

                    @Override
                    public void onChanged(MySelfModifyPasswordActivity.GetCodeRes res) {
                        isSendingCode.setValue(false);
                        if (res == null) {
                            return;
                        }
                        if (res.isSuccess()) {
                            // Counts 60 000 ms down in 1000 ms ticks; a tick with 42 500 ms left
                            // publishes 42 by integer division, and onFinish forces 0.
                            countDownTimer = new CountDownTimer(60000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    countdownSeconds.setValue((int)(millisUntilFinished / 1000));
                                }

                                @Override
                                public void onFinish() {
                                    countdownSeconds.setValue(0);
                                }
                            };
                            countDownTimer.start();
                            MySelfModifyPasswordActivity.GetCodeRes.Data data = res.Data;
                            // Keeps the mobile echoed in the reply, or null when the reply carries
                            // no Data.
                            ForgetPasswordViewModel.this.mobile.setValue(data == null ? null : data.mobile);
                        }
                    }
                });
    }


}
