/*
 * Cancels an order by its number. cancelOrder posts a CancelOrder request to the order handler
 * URL, with the number in a JSON body. The response callback dismisses the progress dialog, sends
 * two refresh broadcasts on success and toasts the server's message. The context must be a
 * SuperActivity, because both toasts cast it.
 */
package f.a.a.cancelorder;

import android.content.Context;
import android.content.Intent;

import com.elvelin.framework.base.SuperActivity;
import com.elvelin.framework.myself.activity.entiy.UserEntity;
import com.elvelin.framework.util.AsyncHttpUtils;
import com.shifeng.vip.R;

import app.api.ApiUrls;
import app.util.ProgressDialogHelper;
import app.util.UserHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderCancelTask {

    public UserEntity user;
    public Context context;

    public OrderCancelTask(Context context) {
        this.context = context;
        this.user = UserHelper.getCurrentUser();
    }

    public void cancelOrder(String orderNo) {
        // Any exception while building the body or sending is printed and dropped, so the caller
        // gets no signal.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("OrderNO", orderNo);
            String postData = jsonObject.toString();
            AsyncHttpUtils.sendRequestSafely(postData, "CancelOrder", ApiUrls.orderHandlerUrl,
                    new AsyncHttpUtils.OnResponseListener() {
                        @Override
                        public void onResponse(int status, String response, Throwable throwable) {
                            try {
                                // The HTTP status and throwable are ignored. Parse errors,
                                // including a missing Code or Message key, are printed and
                                // swallowed, so a malformed reply shows no server message.
                                handleResponse(response);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleResponse(String response) throws JSONException {
        // Dismissed first, so the dialog closes even when the response is null or fails to parse.
        ProgressDialogHelper.dismiss();
        if (response == null) {
            ((SuperActivity) context).showToast(R.string.dataerr);
            return;
        }
        JSONObject responseJson = new JSONObject(response);
        // Only code 0000 counts as success; the server message is toasted either way.
        if (responseJson.getString("Code").equals("0000")) { // 请求成功
            context.sendBroadcast(new Intent("com.shifeng.vip.ACTION_ORDER_FINISH")); // 更新我的订单界面
            context.sendBroadcast(new Intent("com.shifeng.vip.ORDER_DETAIL_REFRESH")); // 更新订单详情
        }
        ((SuperActivity) context).showToast(responseJson.getString("Message"));
    }

}
