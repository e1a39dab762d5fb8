/*
 * Sends server actions and exposes each reply as LiveData. requestRaw turns the asynchronous
 * callback into an ApiResult holding the error or raw string; requestInternal feeds that into an
 * ObserveOnceLiveData, shows a toast for each failure, parses the string into the request's
 * response class and emits it. Mock requests skip the network and emit buildMockResponse after a
 * delay.
 */
package app.http;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import androidx.lifecycle.MutableLiveData;

import com.elvelin.framework.http.BaseResponse;
import com.elvelin.framework.util.AsyncHttpUtils;
import com.elvelin.framework.web.WithSpecialCode;
import com.shifeng.vip.R;

import app.util.JsonUtil;
import app.util.ToastUtil;

public class RequestSender {

    public static <T extends BaseResponse> ObserveOnceLiveData<T> request(final BaseRequest<T> request) {
        // With notifyResult on, observers get the parsed response, successful or not, or null when
        // nothing usable arrived.
        return requestInternal(request, true);
    }

    public static LiveData<ApiResult<String>> requestRaw(final BaseRequest request) {
        final MutableLiveData<ApiResult<String>> result = new MutableLiveData<>();
        AsyncHttpUtils.sendRequestSafely(request.paramsJson(), request.action, request.baseUrl, new AsyncHttpUtils.OnResponseListener() {
            @Override
            public void onResponse(int code, String data, Throwable e) {
                result.setValue(new ApiResult<>(e, data));
            }
        });
        return result;
    }

    public static <T extends BaseResponse> ObserveOnceLiveData<T> requestInternal(final BaseRequest<T> request, final boolean notifyResult) {
        final ObserveOnceLiveData<T> result = new ObserveOnceLiveData<>();
        if (!request.mock) {
            // requestRaw has already sent the request, but its value reaches this observer only
            // while result has active observers; MediatorLiveData then delivers the latest stored
            // ApiResult.
            result.addSource(requestRaw(request), new Observer<ApiResult<String>>() {
                @Override
                public void onChanged(ApiResult<String> apiResult) {
                    if (apiResult != null) {
                        if (apiResult.error != null) {
                            ToastUtil.showMessage(apiResult.error.getMessage());
                        } else if (TextUtils.isEmpty(apiResult.data)) {
                            ToastUtil.showToast(R.string.dataerr);
                        } else {
                            T response = JsonUtil.fromJson(apiResult.data, request.responseType);
                            if (response != null) {
                                // A successful reply is emitted regardless of notifyResult and
                                // returns before the null notification below.
                                if (response.isSuccess()) {
                                    result.setValue(response);
                                    return;
                                }
                                // Responses implementing WithSpecialCode skip the message toast
                                // but are still emitted when notifyResult is set.
                                if (!(response instanceof WithSpecialCode)) {
                                    ToastUtil.showMessage(response.Message);
                                }
                                if (notifyResult) {
                                    result.setValue(response);
                                }
                                return;
                            } else {
                                ToastUtil.showToast(R.string.data_format_error);
                            }
                        }
                    }
                    // Reached after a transport error, an empty body, an unparsable body or a null
                    // wrapper; with notifyResult false the observer gets nothing on these paths.
                    if (notifyResult) {
                        result.setValue(null);
                    }
                }
            });
        } else {
            // test data
            Log.e("Web", request.baseUrl + ":" + request.action + ":" + request.paramsJson());
            // new Handler() binds to the calling thread's Looper, so mock requests must start on a
            // Looper thread such as the main thread; the value is set 500 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    result.setValue(request.buildMockResponse());
                }
            }, 500);
        }
        return result;
    }
}
