/*
 * Drives payment for an order. It fetches the payment channels when created, runs an optional
 * countdown to the payment deadline, and checks the payment status whenever a login result event
 * arrives. A paySource of "2" switches both the channel request and the status check to their
 * alternate form, and any other value uses the order-based form. Results reach the UI through
 * payChannelData, countdownMillis and posted ResultEvents, and onCleared stops the timer and drops
 * the event subscription.
 */
package app.belvonia.viewmodel;

import android.app.Application;
import android.os.CountDownTimer;

import androidx.lifecycle.Observer;

import androidx.core.util.Pair;
import androidx.lifecycle.MediatorLiveData;

import com.elvelin.framework.boot.App;
import com.elvelin.framework.http.BaseResponse;
import com.elvelin.framework.http.response.PayChannelResponse;
import com.elvelin.framework.belvonia.ui.PaySituationReq;
import com.elvelin.framework.util.AsyncHttpUtils;
import com.shifeng.vip.R;

import app.api.ApiUrls;
import app.http.RequestSender;
import app.shared.AppEvents;
import app.ui.event.BaseViewModel;
import app.ui.event.ResultEvent;
import app.util.JsonUtil;
import app.util.StringUtil;
import app.util.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.json.JSONObject;

public class PayViewModel extends BaseViewModel {
    /**
     * The timer is set only when the deadline is still ahead and stays null otherwise, which
     * cancelTimer tolerates.
     */
    public CountDownTimer timer;
    public String orderId;

    public String paySource;

    public MediatorLiveData<PayChannelResponse.PayChannelData> payChannelData = new MediatorLiveData<>();
    public MediatorLiveData<PayChannelResponse.PayChannelEntity> payChannelEntity = new MediatorLiveData<>();
    /**
     * Milliseconds left until the deadline: 0 means expired, and null means there is no deadline
     * or it could not be parsed.
     */
    public MediatorLiveData<Long> countdownMillis = new MediatorLiveData<>();

    public PayViewModel(Application application, String orderId, String paySource, String endTimeStr) {
        super(application);

        this.orderId = orderId;
        this.paySource = paySource;

        requestPayChannels();

        // The login event stream is keyed on this view model and released in onCleared, and each
        // emitted pair triggers a status check.
        payChannelData.addSource(AppEvents.loginResultEvent.getLiveData(this), pair -> checkPaySituation(pair));

        if (StringUtil.isNotEmpty(endTimeStr)) {
            try {
                // The text is parsed in the device's default time zone, and the global timeOffset
                // is subtracted. With an offset of 0, an end of 10:00:00 seen at 09:58:00 gives a
                // 120000 ms countdown ticking every second.
                long endTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(endTimeStr).getTime() - App.getInstance().getGlobalData().timeOffset;
                long now = System.currentTimeMillis();
                if (now < endTime) {
                    timer = new CountDownTimer(endTime - now, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            countdownMillis.setValue(millisUntilFinished);
                        }

                        @Override
                        public void onFinish() {
                            countdownMillis.setValue(0L);
                        }
                    };
                    timer.start();
                } else {
                    // A deadline that has already passed reports 0 straight away, without a timer.
                    countdownMillis.setValue(0L);
                }
            } catch (ParseException e) {
                countdownMillis.setValue(null);
                e.printStackTrace();
            }
        } else {
            countdownMillis.setValue(null);
        }
    }

    @Override
    public void onCleared() {
        cancelTimer();
        AppEvents.loginResultEvent.removeKey(this);
        super.onCleared();
    }

    public final void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * 获取支付渠道
     */
    public final void requestPayChannels() {
        try {
            JSONObject map = new JSONObject();
            map.put("ISNEW", 1);
            // Only the order-based form sends OrderId. A paySource of "2" sends PaySource "2"
            // without it, and any other value, null included, sends PaySource "1".
            if (!"2".equals(paySource)) {
                map.put("OrderId", this.orderId);
            }
            map.put("PaySource", !"2".equals(paySource) ? "1" : "2");

            new AsyncHttpUtils().sendRequest(map.toString(), "GetPayChannel", ApiUrls.orderHandlerUrl, new AsyncHttpUtils.OnResponseListener() {
                @Override
                public void onResponse(int errorType, String result, Throwable error) {
                    try {
                        PayChannelResponse response = JsonUtil.fromJson(result, PayChannelResponse.class);
                        // An unparseable reply gives a null response and a generic data-error
                        // toast, and a server failure shows its message. payChannelData changes
                        // only on success.
                        if (response == null) {
                            ToastUtil.showToast(R.string.dataerr);
                            return;
                        }
                        if (!response.isSuccess()) {
                            ToastUtil.showMessage(response.Message);
                            return;
                        }

                        payChannelData.setValue(response.Data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查支付情况
     *
     * @param pair
     */
    public final void checkPaySituation(Pair<String, Boolean> pair) {
        // The check runs only for a pair whose first element is non-null.
        if (pair != null && pair.first != null) {
            // The method code follows paySource in the same way as the channel request.
            String method = "2".equals(paySource) ? "ASDP" : "ASDM";
            RequestSender.request(new PaySituationReq(orderId, method)).observeSource(getEvent(), new Observer<BaseResponse>() {
                @Override
                public void onChanged(BaseResponse response) {
                    // SUCCESS posts done and FAIL posts idle; any other message is shown and posts
                    // loading. A failed or null response posts nothing.
                    if (response != null && response.isSuccess()) {
                        if ("SUCCESS".equals(response.Message)) {
                            postEvent(ResultEvent.done());
                        } else if ("FAIL".equals(response.Message)) {
                            postEvent(ResultEvent.idle());
                        } else {
                            ToastUtil.showMessage(response.Message);
                            postEvent(ResultEvent.loading());
                        }
                    }
                }
            });
        }
    }
}
