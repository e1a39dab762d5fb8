/*
 * Runs a five-second countdown that publishes the whole seconds remaining to countdownSeconds each
 * second and 0 at the end. startCountdown starts it, and onCleared cancels it.
 */
package app.countdown.viewmodel;

import android.app.Application;
import android.os.CountDownTimer;

import androidx.lifecycle.MutableLiveData;

import app.ui.event.BaseViewModel;

/**
 * 倒计时
 */
public class CountdownViewModel extends BaseViewModel {

    public MutableLiveData<Integer> countdownSeconds = new MutableLiveData<>();

    public CountDownTimer timer = new CountDownTimer(5000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so a remaining 4990 ms shows 4 and 3000 ms shows 3.
            countdownSeconds.setValue((int) (millisUntilFinished/1000));
        }

        @Override
        public void onFinish() {
            countdownSeconds.setValue(0);

        }
    };

    public CountdownViewModel(Application application) {
        super(application);
    }

    @Override
    public void onCleared() {
        super.onCleared();

        timer.cancel();
    }

    public void startCountdown() {
        timer.start();
    }
}
