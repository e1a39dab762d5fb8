/*
 * Shows a web page, either from a URL or from inline HTML passed in the intent, and on the next
 * button runs a cloud-signing flow followed by a step chosen by the "type" extra. onCreate binds
 * the views, reads the extras in initData and then loads the page in createUI; initData must come
 * first because createUI picks URL or HTML from webUrl. nextAction asks for phone-state and camera
 * permissions, checks signing permission, and then starts fetchUserAndCheck with jalneVelCallback.
 * When signing succeeds, type 9 requests a PDF and opens the address list, types 0 and 19 check
 * the file status and then close with RESULT_OK, and type 23 confirms the resource submission and
 * then closes with RESULT_OK.
 */
package com.elvelin.framework.belvonia.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvelin.framework.base.SuperActivity;
import com.elvelin.framework.cloud_sign.JalneVelCommonwork;
import com.elvelin.framework.cloud_sign.agent.IJalneVelAgent;
import com.elvelin.framework.http.BaseResponse;
import com.elvelin.framework.submit_resources.edit.ResourceSubmitConfirmReq;
import com.elvelin.framework.ui22.address.AddressListActivity;
import com.elvelin.framework.util.AsyncHttpUtils;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.shifeng.vip.R;

import app.shared.AppEvents;
import app.api.ApiUrls;
import app.async.ActivityTask;
import app.jalnevel.JalneVelApi;
import app.jalnevel.JalneVelErrors;
import app.jalnevel.agent.BasicSignResult;
import app.jalnevel.agent.JalneVelCallbackHandler;
import app.jalnevel.agent.ResultWithData;
import app.http.RequestSender;
import app.util.JsonUtil;
import app.util.RoleAddressHelper;
import app.util.StringUtil;
import app.util.ToastUtil;
import app.base.core.util.WebViewUtil;

import java.nio.charset.Charset;
import java.util.List;

import org.json.JSONObject;

public class YqzAuthActivity extends SuperActivity {

    @BindView(R.id.web_view)
    public WebView webView;
    private String webUrl = "";
    private String webData = "";
    private String orderId = "";
    /**
     * Selects the step taken after signing succeeds. It defaults to 9 when the intent carries no
     * "type" extra.
     */
    private int type;
    /**
     * Filled from the Data field of a successful SignAndGetPDF reply and passed on to
     * AddressListActivity.
     */
    private String pdfUrl = "";

    /**
     * The loading dialog shown here is closed in onPageFinished, so it stays up until the first
     * page has loaded.
     */
    private void createUI() {
        WebViewUtil.initSettings(webView);
        showProgressDialog(R.string.loading);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                hideProgressDialog();
            }

            // Returning false lets this same WebView load every link, so navigation stays on this
            // screen.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        if (StringUtil.isEmpty(webUrl)) {
            // The HTML is turned into UTF-8 bytes, then Base64 without line breaks, and loaded
            // with the "base64" encoding, so its characters reach the WebView intact without
            // percent-escaping.
            webView.loadData(Base64.encodeToString(webData.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP),
                    "text/html;charset=UTF-8", "base64");
        } else {
            webView.loadUrl(webUrl);
        }

    }


    private void initData() {
        orderId = getIntent().getStringExtra("orderId");
        webUrl = getIntent().getStringExtra("webUrl");
        type = getIntent().getIntExtra("type", 9);
        if (StringUtil.isEmpty(webUrl)) {
            // webData is read only when there is no URL; otherwise it keeps its empty default.
            webData = getIntent().getStringExtra("webData");
        }
    }

    /**
     * Posts orderId and type to the SignAndGetPDF method. The dialog is hidden whatever the
     * outcome, and any exception while building or parsing only prints a stack trace.
     */
    private void signAndGetPDF() {
        try {
            showProgressDialog(R.string.loading);
            JSONObject json = new JSONObject();
            json.put("orderId", orderId);
            json.put("type", type);
            AsyncHttpUtils.sendRequestSafely(json.toString(), "SignAndGetPDF", ApiUrls.userHandlerUrl, new AsyncHttpUtils.OnResponseListener() {
                @Override
                public void onResponse(int statusCode, String content, Throwable error) {
                    hideProgressDialog();
                    try {
                        BaseResponse response = JsonUtil.fromJson(content, BaseResponse.class);
                        // Code "0000" is the success case. Any other code shows the server's
                        // Message as a toast.
                        if (response.Code.equals("0000")) {
                            JSONObject jsonObject = new JSONObject(content);
                            pdfUrl = jsonObject.getString("Data");

                            Intent intent = new Intent(YqzAuthActivity.this, AddressListActivity.class)
                                    .putExtra("pdfUrl", pdfUrl);
                            // With CLEAR_TOP, if AddressListActivity is already in the task, the
                            // activities above it, this one included, are removed instead of a new
                            // copy being stacked.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        } else {
                            showToast(response.Message);
                        }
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
     * observeOnce delivers a single result. On success it broadcasts true on networkErrorEvent,
     * returns RESULT_OK and closes; on a null or failed reply only the dialog is hidden and the
     * screen stays open.
     */
    private void signResource() {
        showProgressDialog(R.string.loading);
        RequestSender.requestInternal(new ResourceSubmitConfirmReq(orderId), true).observeOnce(this, new Observer<BaseResponse>() {
            @Override
            public void onChanged(BaseResponse baseResponse) {
                hideProgressDialog();
                if (baseResponse != null && baseResponse.isSuccess()) {
                    AppEvents.networkErrorEvent.postToAll(true);
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_yqz_auth);
        ButterKnife.bind(this);
        initData();
        createUI();
    }

    /**
     * The click on R.id.next is routed here by the generated view binding.
     */
    @OnClick
    public void nextAction() {
        Acp.getInstance(this)
                .request(new AcpOptions.Builder().setPermissions(
                        Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA).build(),
                        new AcpListener() {
                            @Override
                            public void onGranted() {
                                JalneVelApi.checkSignPermission(YqzAuthActivity.this, getString(R.string.loading), new ActivityTask<Boolean>(YqzAuthActivity.this, getString(R.string.loading)) {
                                    @Override
                                    public void onData(Boolean data) {
                                        // A false result from the permission check ends the flow
                                        // without any message here.
                                        if (data) {
                                            com.elvelin.framework.cloud_sign.JalneVelCommonwork.fetchUserAndCheck(RoleAddressHelper.hasRoleSixOrTwelve(), jalneVelCallback);
                                        }
                                    }
                                });

                            }

                            @Override
                            public void onDenied(List<String> permissions) {
                                // Lists the denied permissions inside the message shown to the
                                // user.
                                ToastUtil.showMessage("应用需要" + permissions.toString() + "权限才能使用云签章");
                            }
                        });
    }

    /**
     * The first callback receives the signing result and branches on type. A successful result
     * with any type other than 9, 0, 19 or 23 does nothing.
     */
    public JalneVelCommonwork.JalneVelCallback jalneVelCallback = new JalneVelCallbackHandler(this,
            new IJalneVelAgent.Callback() {
                @Override
                public void onResult(BasicSignResult baseData) {
                    if (baseData.isSuccess()) {
                        if (type == 9) {
                            signAndGetPDF();
                        } else if (type == 0 || type == 19) {
                            // type is sent as text, for example 19 becomes "19". onData ignores
                            // the Boolean it receives and finishes in every case.
                            JalneVelApi.checkFileStatus(orderId, type + "", new ActivityTask<Boolean>(YqzAuthActivity.this, getString(R.string.loading)) {
                                @Override
                                public void onData(Boolean data) {
                                    setResult(RESULT_OK);
                                    finishActivity();
                                }
                            });
                        } else if (type == 23) {
                            signResource();
                        }
                    } else {
                        JalneVelErrors.showError(YqzAuthActivity.this, baseData.errMsg);
                    }
                }

            }, new IJalneVelAgent.Callback() {
        // The second callback handles login. Its data is passed to loginUser together with this
        // same jalneVelCallback, so signing resumes after login.
        @Override
        public void onResult(BasicSignResult baseData) {
            if (baseData.isSuccess()) {
                ResultWithData loginRet = (ResultWithData) baseData;
                com.elvelin.framework.cloud_sign.JalneVelCommonwork.loginUser((String) loginRet.data, jalneVelCallback);
            } else {
                JalneVelErrors.showError(YqzAuthActivity.this, baseData.errMsg);
            }
        }
    });
}
