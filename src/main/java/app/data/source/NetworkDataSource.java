/*
 * Runs each DataSource operation as an HTTP request through AsyncHttpUtils and turns the reply
 * into the expected response class with Gson. Every overridden method builds a RequestTask from a
 * module URL, an API name, the request object, the callback and the response class, and runs it at
 * once. The Gson held by the lazily created singleton serializes the params and parses the replies
 * of all its tasks. Callbacks always get onStart first, followed by one of the outcome paths
 * described in execute.
 */
package app.data.source;

import androidx.annotation.NonNull;

import com.elvelin.framework.base.ICallback;
import com.elvelin.framework.http.BaseResponse;
import com.elvelin.framework.repository.bean.request.AdviceRequest;
import com.elvelin.framework.repository.bean.request.GetSignDocListReq;
import com.elvelin.framework.repository.bean.request.GetSignedDocListReq;
import com.elvelin.framework.repository.bean.request.UploadPicRequest;
import com.elvelin.framework.repository.bean.response.BooleanResponse;
import com.elvelin.framework.repository.bean.response.GetSignDocListRes;
import com.elvelin.framework.repository.bean.response.GetSignedDocFiltersRes;
import com.elvelin.framework.repository.bean.response.UploadPicRes;
import com.elvelin.framework.util.AsyncHttpUtils;
import com.google.gson.JsonSyntaxException;

import app.api.ApiUrls;
import com.google.gson.Gson;

/**
 * 网络数据源
 */
public class NetworkDataSource extends EmptyDataSource {

    public static NetworkDataSource instance;
    public Gson gson;

    public NetworkDataSource() {
        gson = new Gson();
    }

    public static NetworkDataSource getInstance() {
        if (instance == null) {
            instance = new NetworkDataSource();
        }
        return instance;
    }

    /**
     * An inner, non-static class, so each task uses the enclosing source's gson.
     */
    public class RequestTask<T> {
        public String module;
        public String api;
        public Object params;
        public ICallback<T> callback;
        public Class<T> responseType;

        public RequestTask(String module, String api, Object params, ICallback<T> callback, Class<T> responseType) {
            this.module = module;
            this.api = api;
            this.params = params;
            this.callback = callback;
            this.responseType = responseType;
        }

        /**
         * onStart runs before the request is sent. A transport error gives only onError; a parsed
         * body gives onCall then onEnd; a parse failure gives only onError; a null body with no
         * error gives only onEnd, with no onCall.
         */
        public void execute() {
            callback.onStart();
            AsyncHttpUtils.sendRequestSafely(gson.toJson(params), api, module, new AsyncHttpUtils.OnResponseListener() {
                @Override
                public void onResponse(int statusCode, String responseString, Throwable error) {
                    if (error != null) {
                        callback.onError(error);
                        return;
                    }
                    if (responseString != null) {
                        try {
                            T response = gson.fromJson(responseString, responseType);
                            callback.onCall(response);
                            callback.onEnd();
                        } catch (JsonSyntaxException e) {
                            // The body is reread as a generic BaseResponse. If that response
                            // reports success, the original parse exception is passed on; if it
                            // reports failure, the server's Message is wrapped in a
                            // RuntimeException; if this parse fails too, the first exception is
                            // reported.
                            try {
                                // 解析失败时再转BaseResponse
                                BaseResponse r = gson.fromJson(responseString, BaseResponse.class);
                                if (r.isSuccess())
                                    callback.onError(e);
                                else
                                    // 回调服务端返回的message
                                    callback.onError(new RuntimeException(r.Message));
                            } catch (JsonSyntaxException ex) {
                                // 还是返回原来的报错信息
                                callback.onError(e);
                            }
                        }
                    } else {
                        callback.onEnd();
                    }
                }
            });
        }
    }

    @Override
    public void getSignedDocFilters(@NonNull ICallback<GetSignedDocFiltersRes> callback) {
        // The bare new Object() is serialized by Gson as an empty JSON object, so this request
        // carries no parameters.
        new RequestTask<>(ApiUrls.yqzHandlerUrl, "Yqz_Condition_YQ",
                new Object(), callback, GetSignedDocFiltersRes.class).execute();
    }

    @Override
    public void getUnSignDocList(@NonNull GetSignDocListReq request, @NonNull ICallback<GetSignDocListRes> callback) {
        new RequestTask<>(ApiUrls.yqzHandlerUrl, "Yqz_FileList_DQ",
                request, callback, GetSignDocListRes.class).execute();
    }

    @Override
    public void getSignedDocList(@NonNull GetSignDocListReq request, @NonNull ICallback<GetSignDocListRes> callback) {
        new RequestTask<>(ApiUrls.yqzHandlerUrl, "Yqz_FileList_YQ",
                request, callback, GetSignDocListRes.class).execute();
    }

    /**
     * This overload differs from the one above only in the request type and the API name it sends.
     */
    @Override
    public void getSignedDocList(@NonNull GetSignedDocListReq request, @NonNull ICallback<GetSignDocListRes> callback) {
        new RequestTask<>(ApiUrls.yqzHandlerUrl, "Yqz_FileList_YQ_New",
                request, callback, GetSignDocListRes.class).execute();
    }

    @Override
    public void advice(@NonNull AdviceRequest request, @NonNull ICallback<BooleanResponse> callback) {
        // advice and uploadImg go to otherPageUrl, while the document list and filter requests go
        // to yqzHandlerUrl.
        new RequestTask<>(ApiUrls.otherPageUrl, "AddReBackInfo",
                request, callback, BooleanResponse.class).execute();
    }

    @Override
    public void uploadImg(@NonNull UploadPicRequest request, @NonNull ICallback<UploadPicRes> callback) {
        new RequestTask<>(ApiUrls.otherPageUrl, "AddReBackImgs",
                request, callback, UploadPicRes.class).execute();
    }
}
