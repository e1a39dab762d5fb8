/*
 * Backs the change-password screen. sendCode requests a verification code without passing a
 * mobile, starts a 60-second resend countdown on success and stores the mobile returned by the
 * server. changePassword sends the old and new passwords, both hashed, together with the code.
 * Each request has a busy flag that drops repeated calls while it is pending. Success shows the
 * server message and posts a done ResultEvent, and onCleared cancels the timer.
 */
package app.password;

import android.app.Application;
import android.os.CountDownTimer;

import androidx.lifecycle.Observer;

import androidx.lifecycle.MutableLiveData;

import com.elvelin.framework.http.BaseResponse;
import com.elvelin.framework.myself.activity.MySelfModifyPasswordActivity;
import com.elvelin.framework.welcome.ModifyPswConfirmReq;

import app.boot.PasswordHasher;
import app.http.RequestSender;
import app.ui.event.BaseViewModel;
import app.ui.event.ResultEvent;
import app.util.ToastUtil;

public class ModifyPasswordViewModel extends BaseViewModel {
    public MutableLiveData<Boolean> isReady;

    public MutableLiveData<Boolean> isLoading;
    public MutableLiveData<Boolean> isSaving;

    public MutableLiveData<Boolean> isSendingCode;
    public MutableLiveData<Integer> countdownSeconds;
    public CountDownTimer countDownTimer; //Only for code getting
    public MutableLiveData<Boolean> isSubmitting;
    public MutableLiveData<String> mobile;

    public ModifyPasswordViewModel(Application application) {
        super(application);
        isReady = new MutableLiveData<>();
        isLoading = new MutableLiveData<>();
        isSaving = new MutableLiveData<>();
        isSendingCode = new MutableLiveData<>();
        countdownSeconds = new MutableLiveData<>();
        isSubmitting = new MutableLiveData<>();
        mobile = new MutableLiveData<>();
        isLoading.setValue(false);
        isSaving.setValue(false);
        // countdownSeconds needs this 0 because sendCode unboxes it directly; isSubmitting and
        // isSendingCode start null, which their checks treat as false.
        countdownSeconds.setValue(0);
    }

    public static void finishWith(ModifyPasswordViewModel ev, ResultEvent resultEvent) {
        ev.postEvent(resultEvent);
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // Null until the first successful sendCode; cancelling keeps a running countdown from
        // updating a cleared view model.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public void changePassword(String oldPassword,String newPassword,String verifyCode) {
        if (Boolean.TRUE.equals(isSubmitting.getValue())) return;
        isSubmitting.setValue(true);
        // Both passwords pass through PasswordHasher.hash2, so neither is sent in plain form by
        // this call.
        RequestSender.request(new ModifyPswConfirmReq(PasswordHasher.hash2(oldPassword),PasswordHasher.hash2(newPassword),verifyCode))
                .observeSource(getEvent(), new Observer<BaseResponse>() {

                    @Override
                    public void onChanged(BaseResponse baseResponse) {
                        // Reset before inspecting the reply so that a null or unsuccessful
                        // response lets the user submit again.
                        isSubmitting.setValue(false);
                        if (baseResponse == null) {
                            return;
                        }
                        if (baseResponse.isSuccess()) {
                            ToastUtil.showMessage(baseResponse.Message);
                            finishWith(ModifyPasswordViewModel.this,ResultEvent.done());
                        }
                    }
                });
    }


    public void sendCode() {
        // Refuses to resend while the last countdown is still above zero or a request is pending.
        if (countdownSeconds.getValue() > 0) return;
        if (Boolean.TRUE.equals(isSendingCode.getValue())) return;
        isSendingCode.setValue(true);

        // GetChangePasswordCodeRequest carries no body, so the server decides which mobile
        // receives the code.
        RequestSender.request(new GetChangePasswordCodeRequest())
                .observeSource(getEvent(), new Observer<MySelfModifyPasswordActivity.GetCodeRes>() {

                    @Override
                    public void onChanged(MySelfModifyPasswordActivity.GetCodeRes res) {
                        isSendingCode.setValue(false);
                        if (res == null) {
                            return;
                        }
                        if (res.isSuccess()) {
                            // Runs 60 s in 1 s steps: with 59 800 ms left, the tick shows 59;
                            // onFinish sets 0, which re-enables sendCode.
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
                            // Publishes the server-returned mobile, or null if the reply has no
                            // Data.
                            mobile.setValue(data == null ? null : data.mobile);
                        }
                    }
                });
    }


}
