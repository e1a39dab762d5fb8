/*
 * Shows a document as a PDF with one action button. The "signType" extra sets the button's label
 * and what happens after a successful signature. A tap branches on the user's role: role "12"
 * checks the guarantor's bank card state, other roles except role six go through the permission
 * and auth-state checks, and role six either audits the auth info or requests device permissions.
 * Most paths reach JalneVelCommonwork.fetchUserAndCheck with jalneVelCallback, whose success
 * handler runs the server step that matches signType and closes the screen. When the "contextID"
 * extra is 1, a help entry is also loaded into the title bar option.
 */
package com.elvelin.framework.cloud_sign;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elvelin.framework.bank_card.BankCardsAddActivity;
import com.elvelin.framework.base.SuperActivity;
import com.elvelin.framework.boot.App;
import com.elvelin.framework.cloud_sign.agent.IJalneVelAgent;
import com.elvelin.framework.cloud_sign.sign_doc.JalneVelDocFragment;
import com.elvelin.framework.myself.activity.OrderSignHelpRes;
import com.elvelin.framework.belvonia.response.SubmitOrderResponse;
import com.elvelin.framework.belvonia.ui.ConfirmOrderActivity;
import com.elvelin.framework.ui22.order.submit.SubmitOrderActivity;
import com.elvelin.framework.ui22.personal.bankcard.BankCardValidateActivity;
import com.elvelin.framework.ui22.widget.TitleBarWithTextOption;
import com.elvelin.framework.util.AsyncHttpUtils;
import com.elvelin.framework.boot.SimpleWebActivity;
import com.elvelin.framework.webservices.req.GetGuarantorBankInfoReq;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.shifeng.vip.R;

import app.shared.AppEvents;
import app.api.ApiUrls;
import app.async.ActivityTask;
import app.async.WeakRunnable;
import app.jalnevel.JalneVelApi;
import app.jalnevel.JalneVelErrors;
import app.jalnevel.agent.BasicSignResult;
import app.jalnevel.agent.JalneVelCallbackHandler;
import app.jalnevel.agent.ResultWithData;
import app.http.RequestSender;
import app.http.ObserveOnceLiveData;
import app.util.JsonUtil;
import app.util.RoleAddressHelper;
import app.util.StringUtil;
import app.util.ToastUtil;

import java.util.List;

public class JalneVelPdfActivity extends PdfActivity2 {
    /**
     * Intent extra key for the sign type. The SIGN_TYPE_* values below select the button label in
     * initView and the step taken after a successful check.
     */
    public static final String SIGN_TYPE = "signType";
    public static final int SIGN_TYPE_AUTH = 4;
    public static final int SIGN_TYPE_DENY_LOGISTICS = 3;
    public static final int SIGN_TYPE_DOC = 2;
    public static final int SIGN_TYPE_LOGISTICS = 1;
    public static final int SIGN_TYPE_ORDER = 5;
    /**
     * Request code for the activation screen. onActivityResult signs only when it comes back with
     * RESULT_OK.
     */
    public static final int REQ_ACTIVE = 1;
    /**
     * Values for the "contextID" extra. getContextInt produces them and initOther reads them.
     */
    public static final int INT_ZERO = 0;
    public static final int INT_CONFIRM_ORDER = 1;
    /**
     * Read once in initView, defaulting to SIGN_TYPE_LOGISTICS, and read again by the callback
     * below when a result arrives.
     */
    public int signType;
    /**
     * Built with two callbacks. The first, on success, runs the server call for the current
     * signType. The second takes the account ID from a successful result and calls
     * JalneVelCommonwork.loginUser with this same callback, so the login result comes back into
     * this handler.
     */
    public JalneVelCommonwork.JalneVelCallback jalneVelCallback = new JalneVelCallbackHandler(this, new IJalneVelAgent.Callback() {
        @Override
        public void onResult(BasicSignResult checkResult) {
            if (checkResult.isSuccess()) {
                final ActivityTask fileStatusU;
                // SIGN_TYPE_AUTH has no case here, so a successful check does nothing for it.
                switch (signType){
                    case SIGN_TYPE_LOGISTICS:
                    case SIGN_TYPE_DENY_LOGISTICS:
                        // The logistics call gets 1 for a normal sign-off and -1 for a denial.
                        // Both share this branch.
                        int logisticstype = 1;
                        if (signType == SIGN_TYPE_DENY_LOGISTICS) {
                            logisticstype = -1;
                        }
                        final String orderNo = getIntent().getStringExtra("orderNo");
                        fileStatusU = new ActivityTask<Boolean>(JalneVelPdfActivity.this, getString(R.string.loading)) {
                            @Override
                            public void onData(Boolean aBoolean) {
                                // Before closing, the order cache is notified for this order
                                // number and two broadcasts are sent so that order lists and order
                                // details can refresh.
                                AppEvents.OrderCacheHelper.postToAll(orderNo);
                                ((SuperActivity) getTarget()).sendBroadcast(new Intent("com.shifeng.vip.ACTION_ORDER_FINISH"));
                                ((SuperActivity) getTarget()).sendBroadcast(new Intent("com.shifeng.vip.ORDER_DETAIL_REFRESH"));
                                finishActivity();
                            }
                        };
                        JalneVelApi.logisticsCheck(orderNo, logisticstype, fileStatusU);
                        break;
                    case SIGN_TYPE_DOC:
                        fileStatusU = new ActivityTask<Boolean>(JalneVelPdfActivity.this, getString(R.string.loading)) {
                            @Override
                            public void onData(Boolean aBoolean) {
                                // A local broadcast lets the document list refresh once the file
                                // status is confirmed.
                                LocalBroadcastManager.getInstance((Context) getTarget()).sendBroadcast(new Intent(JalneVelDocFragment.REFRESH_ACTION));
                                finishActivity();
                            }
                        };
                        JalneVelApi.checkFileStatus(getIntent().getStringExtra("orderNo"), getIntent().getStringExtra("signSubType"), fileStatusU);
                        break;
                    case SIGN_TYPE_ORDER:
                        fileStatusU = new ActivityTask<SubmitOrderResponse>(JalneVelPdfActivity.this, getString(R.string.loading)) {
                            @Override
                            public void onData(SubmitOrderResponse res) {
                                // The response is checked in layers. A null response gives a
                                // data-error toast, a failed outer result goes to onFail with its
                                // Message, and null Data stops with no feedback and leaves the
                                // screen open. A failed inner result shows its msg in a dialog.
                                // Only full success broadcasts SIGN_ORDER_SUCEESS with the Data
                                // and finishes.
                                if (null==res) {
                                    showToastRes(R.string.dataerr);
                                    return;
                                }

                                if (!res.isSuccess()) {
                                    onFail(res.Message);
                                    return;
                                }

                                if (null==res.Data) {
                                    return;
                                }

                                if (!res.Data.isSuccess()) {
                                    new AlertDialog.Builder(JalneVelPdfActivity.this)
                                    .setMessage(res.Data.msg)
                                    .setPositiveButton(R.string.confirm,null)
                                    .show();
                                    return;
                                }
                                LocalBroadcastManager.getInstance((Context) getTarget()).sendBroadcast(new Intent(ConfirmOrderActivity.SIGN_ORDER_SUCEESS).putExtra("data",res.Data));
                                finishActivity();
                            }
                        };
                        JalneVelApi.getFileSubmitResult(getIntent().getStringExtra("orderNo"), getIntent().getStringExtra("signSubType"), fileStatusU);
                        break;
                }
            } else {
                JalneVelErrors.showError(JalneVelPdfActivity.this, checkResult.errMsg);
            }
        }
    }, new IJalneVelAgent.Callback() {
        @Override
        public void onResult(BasicSignResult loginResult) {
            if (loginResult.isSuccess()) {
                // A successful login result is cast to ResultWithData and expected to carry the
                // account ID as a String.
                String accountID = (String) ((ResultWithData) loginResult).data;
                JalneVelCommonwork.loginUser(accountID, JalneVelPdfActivity.this.jalneVelCallback);
            } else {
                JalneVelErrors.showError(JalneVelPdfActivity.this, loginResult.errMsg);
            }
        }
    });
    /**
     * Assigned in initView. updateMoreView uses it, so it must be set before the help response
     * arrives.
     */
    public TitleBarWithTextOption titleBar;

    /**
     * Returns INT_CONFIRM_ORDER only for ConfirmOrderActivity or SubmitOrderActivity and INT_ZERO
     * for any other context. This matches the "contextID" value that initOther checks.
     */
    public static int getContextInt(Context context) {
        if (!(context instanceof ConfirmOrderActivity) && !(context instanceof SubmitOrderActivity)) {
            return INT_ZERO;
        }
        return INT_CONFIRM_ORDER;
    }

    @Override
    public int getContentResId() {
        return R.layout.pdf_view_cloud_sign2;
    }

    @Override
    public void initOther() {
        super.initOther();

        // A missing extra reads as 0, so the help entry is loaded only when a caller passes
        // INT_CONFIRM_ORDER.
        int contextID = getIntent().getIntExtra("contextID", 0);
        if (contextID == INT_CONFIRM_ORDER) {
            initDataAboutConfirmOrder();
        }
    }

    @Override
    public void initView() {
        super.initView();

        titleBar= (TitleBarWithTextOption) findViewById(R.id.titleBar);
        signType = getIntent().getIntExtra(SIGN_TYPE, SIGN_TYPE_LOGISTICS);
        final TextView actionV = (TextView) findViewById(R.id.action);
        // The default label covers logistics and the logistics denial. The doc and order types
        // share a second label, and the auth type has a third.
        String action = "签收";
        if (signType == SIGN_TYPE_DOC) {
            action = "签章";
        }else if(signType==SIGN_TYPE_ORDER){
            action = "签章";
        }
        else if (signType == SIGN_TYPE_AUTH){
            action = "确认";
        }
        actionV.setText(action);
        actionV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Role "12" asks the server for guarantor bank info and ignores null Data. State 0
                // opens the add-card screen and state 2 goes to the permission flow. State 1 opens
                // card validation only when both orderId and bankNo are non-empty. Any other state
                // does nothing.
                if ("12".equals(RoleAddressHelper.getRoleId())) {
                    RequestSender.requestInternal(new GetGuarantorBankInfoReq(), false)
                            .observeNonNull(JalneVelPdfActivity.this,
                                    new ObserveOnceLiveData.ResponseCallback<GetGuarantorBankInfoReq.GetGuarantorBankInfoRes>() {
                                        @Override
                                        public void onValue(GetGuarantorBankInfoReq.GetGuarantorBankInfoRes res) {
                                            if (null == res.Data) return;
                                            switch (res.Data.state) {
                                                case 0:
                                                    startActivity(new Intent(JalneVelPdfActivity.this, BankCardsAddActivity.class));
                                                    break;
                                                case 2:
                                                    onManagerOrResponsibility();
                                                    break;
                                                case 1:
                                                    if (StringUtil.isNotEmpty(res.Data.orderId) && StringUtil.isNotEmpty(res.Data.bankNo)) {
                                                        startActivity(new Intent(JalneVelPdfActivity.this, BankCardValidateActivity.class)
                                                                .putExtra("orderId", res.Data.orderId)
                                                                .putExtra("bank", res.Data.bankNo));
                                                    }
                                                    break;
                                            }
                                        }
                                    });
                } else if (!RoleAddressHelper.isRoleSix()) {
                    // Roles other than "12" and six first confirm permissions and auth state, and
                    // may register before signing.
                    checkStateAndSignOrRegister();
                } else {
                    // For role six, the auth type audits the auth info and closes only on a true
                    // result. Every other type goes through the permission flow.
                    if (signType==SIGN_TYPE_AUTH) {
                        JalneVelApi.auditAuthInfo(getIntent().getStringExtra("orderNo"), new ActivityTask<Boolean>(JalneVelPdfActivity.this, getString(R.string.loading)) {
                            @Override
                            public void onData(Boolean aBoolean) {
                                if (aBoolean)finishActivity();
                            }
                        });
                    }else{
                        onManagerOrResponsibility();
                    }
                }
            }
        });
    }

    /**
     * The role flag from hasRoleSixOrTwelve is passed on. onManagerOrResponsibility always passes
     * true instead.
     */
    private void sign() {
        JalneVelCommonwork.fetchUserAndCheck(RoleAddressHelper.hasRoleSixOrTwelve(), jalneVelCallback);
    }

    /**
     * Requests phone-state and camera permissions. Once they are granted, it asks the server for
     * sign permission and calls fetchUserAndCheck(true) only when the answer is true. A denial
     * shows a toast listing the denied permissions.
     */
    private void onManagerOrResponsibility() {
        // 申请手机状态和相机权限，通过后检查签章权限
        Acp.getInstance(this).request(
                new AcpOptions.Builder().setPermissions(
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.CAMERA)
                        .build(),
                new AcpListener() {
                    @Override
                    public void onGranted() {
                        JalneVelApi.checkSignPermission(JalneVelPdfActivity.this, getString(R.string.loading), new ActivityTask<Boolean>(JalneVelPdfActivity.this, getString(R.string.loading)) {
                            @Override
                            public void onData(final Boolean checkResult) {
                                if (checkResult) {
                                    JalneVelCommonwork.fetchUserAndCheck(true, jalneVelCallback);
                                }
                            }
                        });
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        ToastUtil.showMessage("应用需要" + permissions.toString() + "权限才能使用云签章");
                    }
                });
    }

    /**
     * After JalneVelCommonwork.requireSignPermissions runs the runnable, the auth state decides
     * the next step. -1 means no permission, 0 means not yet activated and opens the activation
     * screen for a result, 1 signs at once, and any other value is reported as a failure to get
     * the state.
     */
    private void checkStateAndSignOrRegister() {
        JalneVelCommonwork.requireSignPermissions(this, new WeakRunnable<JalneVelPdfActivity>(this) {
            @Override
            public void execute() {
                JalneVelApi.getAuthInfoState(new ActivityTask<Integer>(JalneVelPdfActivity.this, getString(R.string.loading)) {
                    @Override
                    public void onData(Integer integer) {
                        if (integer == -1) {
                            onFail("抱歉，您暂时没有使用云签章的权限，请联系管理员");
                        } else if (integer == 0) {
                            // The activation screen's result is handled in onActivityResult, which
                            // signs on RESULT_OK.
                            startActivityForResult(new Intent(getTarget(), ActiveJalneVelInfoActivity.class)
                                    .putExtra("isSlave", true)
                                    .putExtra("slavePhone", App.getInstance().getGlobalData().activeRequest.account)
                                    .putExtra("isInSlaveProcess", true)
                                    .putExtra("notLoginAfterRegister",true)
                                    , REQ_ACTIVE);
                        } else if (integer == 1) {
                            sign();
                        } else {
                            onFail("状态获取失败");
                        }
                    }
                });
            }
        });
    }

    /**
     * Posts a "GetHelpLogi" request to the other-handler URL. Any exception thrown while parsing
     * or applying the response is printed and otherwise ignored, so the screen works without the
     * help entry.
     */
    private void initDataAboutConfirmOrder() {
        AsyncHttpUtils.sendRequestSafely("", "GetHelpLogi", ApiUrls.otherHandlerUrl,
                new AsyncHttpUtils.OnResponseListener() {
                    @Override
                    public void onResponse(int statusCode, String content, Throwable error) {
                        try {
                            parseHelpResponse(content);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // The same layered checks as the order branch, reported as toasts. Null Data
                    // stops with no message. Only a fully successful response reaches
                    // updateMoreView.
                    private void parseHelpResponse(String content) {
                        final OrderSignHelpRes helpRes = JsonUtil.fromJson(content, OrderSignHelpRes.class);
                        if (null==helpRes) {
                            showToast(R.string.dataerr);
                            return;
                        }

                        if (!helpRes.isSuccess()) {
                            showToast(helpRes.Message);
                            return;
                        }

                        if (null==helpRes.Data) {
                            return;
                        }

                        if (!helpRes.Data.isSuccess()) {
                            showToast(helpRes.Data.msg);
                            return;
                        }

                        updateMoreView(helpRes);
                    }
                });
    }

    private void updateMoreView(final OrderSignHelpRes helpRes) {
        // The option text is the help entry's Name. Tapping it opens LinkUrl in SimpleWebActivity.
        titleBar.setOption(helpRes.Data.Name);
        titleBar.setOptionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(JalneVelPdfActivity.this, SimpleWebActivity.class)
                        .putExtra("url", helpRes.Data.LinkUrl));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes and results are ignored. Signing resumes only after activation
        // succeeds.
        if (requestCode == REQ_ACTIVE && resultCode == RESULT_OK) {
            sign();
        }
    }
}
