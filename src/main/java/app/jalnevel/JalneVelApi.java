package app.jalnevel;

import com.elvelin.framework.cloud_sign.Bean.JalneVelIsIndividualRes;
import com.elvelin.framework.base.SuperActivity;
import com.elvelin.framework.util.AsyncHttpUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import app.api.ApiUrls;
import app.async.ResultTask;
import app.util.JsonUtil;

/**
 * 云签章接口 (YQZ 服务)，结果交给 task：成功 onSuccess(Data)，失败 onFail(Message)
 */
public class JalneVelApi {

    /**
     * 客户的云签章使用状态
     */
    public static void getClientUseState(ResultTask<?, Integer> task) {
        call("Yqz_ClientUseState", null, Integer.class, task);
    }

    /**
     * 授权人信息状态
     */
    public static void getAuthInfoState(ResultTask<?, Integer> task) {
        call("Yqz_AuthInfoState", null, Integer.class, task);
    }

    /**
     * 是否可以加入云签章
     */
    public static void queryClientJoinable(ResultTask<?, Boolean> task) {
        call("Yqz_ClientJoinable", null, Boolean.class, task);
    }

    /**
     * 企业类型 (个体/企业)
     */
    public static void getCompanyType(ResultTask<?, JalneVelIsIndividualRes.Data> task) {
        call("Yqz_CompanyType", null, JalneVelIsIndividualRes.Data.class, task);
    }

    /**
     * 对公账户打款验证的结果
     */
    public static void getBankResult(ResultTask<?, JalneVelIsIndividualRes.Data> task) {
        call("Yqz_BankResult", null, JalneVelIsIndividualRes.Data.class, task);
    }

    /**
     * 当前用户是否有签章权限
     */
    public static void checkSignPermission(SuperActivity activity, String message, ResultTask<?, Boolean> task) {
        call("Yqz_CheckSignPermission", null, Boolean.class, task);
    }

    /**
     * 文件是否可以签署
     */
    public static void checkFileStatus(String orderNo, String subType, ResultTask<?, Boolean> task) {
        Map<String, Object> params = new HashMap<>();
        params.put("OrderNo", orderNo);
        params.put("SubType", subType);
        call("Yqz_CheckFileStatus", params, Boolean.class, task);
    }

    public static <T> void call(String action, Object params, final Type dataType, final ResultTask<?, T> task) {
        task.showLoading();
        String json = params == null ? "" : JsonUtil.toJson(params);
        AsyncHttpUtils.sendRequestSafely(json, action, ApiUrls.yqzHandlerUrl, new AsyncHttpUtils.OnResponseListener() {
            @Override
            public void onResponse(int statusCode, String responseBody, Throwable error) {
                task.hideLoading();
                JsonObject res = null;
                try {
                    res = JsonParser.parseString(responseBody).getAsJsonObject();
                } catch (Exception e) {
                    // 网络错误或返回的不是 JSON
                }
                if (res == null) {
                    task.onFail(error != null ? error.getMessage() : "数据错误");
                } else if ("0000".equals(res.has("Code") ? res.get("Code").getAsString() : null)) {
                    JsonElement data = res.get("Data");
                    T value = data == null ? null : JsonUtil.<T>fromJsonType(data.toString(), dataType);
                    task.onSuccess(value);
                } else {
                    task.onFail(res.has("Message") ? res.get("Message").getAsString() : "");
                }
            }
        });
    }
}
