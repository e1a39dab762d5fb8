/*
 * Signs the string passed as the "data" extra under the signer ID in
 * JalneVelCommonwork.currentMsspID, and closes itself once the signing attempt ends. After a
 * sign-permission check it asks JalneVelCommonwork.selectUserAndProceed to pick the signer,
 * passing its callback handler and signDataCallback. A known signer then goes on to sign(), after
 * protocol acceptance for role 6. Protocol screens return through onActivityResult, whose request
 * codes 0 and 1 continue the same chain, and recovery results come back to the handler's two
 * callbacks.
 */
package com.elvelin.framework.cloud_sign;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.async.ActivityTask;
import app.async.WeakRunnable;
import app.jalnevel.JalneVelApi;
import app.jalnevel.JalneVelErrors;
import app.jalnevel.agent.BasicSignResult;
import app.jalnevel.agent.JalneVelCallbackHandler;
import app.jalnevel.agent.ResultWithData;
import app.util.RoleAddressHelper;

import com.elvelin.framework.base.SuperActivity;
import com.elvelin.framework.cloud_sign.Bean.JalneVelRegProtocalRes;
import com.elvelin.framework.cloud_sign.agent.IJalneVelAgent;
import com.shifeng.vip.R;

public class JalneVelDataActivity extends SuperActivity {

    /**
     * The payload from the intent, read by sign() when it finally runs.
     */
    private String data;

    /**
     * 执行创建签名
     */
    private void sign() {
        // Uses whatever currentMsspID holds at this moment, so the selection or recovery step has
        // to store it before signing.
        jalneVelCallback.agent.signData(JalneVelCommonwork.currentMsspID, data, new IJalneVelAgent.Callback() {
            @Override
            public void onResult(BasicSignResult response) {
                if (response.isSuccess()) {
                    showToast("签名成功");
                } else {
                    JalneVelErrors.showError(JalneVelDataActivity.this, response.errMsg);
                }
                // The activity finishes after both success and failure.
                finish();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 0 is the registration protocol; once it is accepted, the risk book is still checked
        // before signing. Results other than RESULT_OK leave the activity open without signing.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            JalneVelApi.getRiskBookProtocol(new ActivityTask<JalneVelRegProtocalRes.Data>(this, getString(R.string.loading)) {
                @Override
                public void onData(JalneVelRegProtocalRes.Data data) {
                    if (data.result) {
                        signDataCallback.run();
                    } else {
                        // Request code 1 brings the acceptance back to the branch below, which
                        // signs.
                        startActivityForResult(new Intent(getApplicationContext(), JalneVelProtocalActivity.class).putExtra("url", data.contenturl).putExtra("type", 1).putExtra("openManagement", false), 1);
                    }
                }
            });
        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            signDataCallback.run();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTrans(false);
        setContentView(R.layout.framelayout_empty);
        initView();
        initData();
    }

    private void initView() {

    }

    private void initData() {
        data = getIntent().getStringExtra("data");
        if (TextUtils.isEmpty(data)) {
            finish();
            showToast("没有需要签名的数据");
        } else {
            JalneVelApi.checkSignPermission(this, getString(R.string.loading), new ActivityTask<Boolean>(this, null) {
                @Override
                public void onData(Boolean aBoolean) {
                    // A false result leads to finishActivity, and nothing is signed.
                    if (aBoolean) {
                        JalneVelCommonwork.selectUserAndProceed(jalneVelCallback, signDataCallback);
                    } else {
                        finishActivity();
                    }
                }
            });
        }
    }

    /**
     * Field initializers run before onCreate, so this and jalneVelCallback exist before initData
     * uses them.
     */
    private WeakRunnable<Activity> signDataCallback = new WeakRunnable<Activity>(JalneVelDataActivity.this) {
        @Override
        public void execute() {
            sign();
        }
    };

    /**
     * The first callback signs right away on success. The second stores the signer ID it carries,
     * then for role 6 checks the protocols before signing. Either failure shows the error and
     * closes the activity.
     */
    public JalneVelCallbackHandler jalneVelCallback = new JalneVelCallbackHandler(JalneVelDataActivity.this, new IJalneVelAgent.Callback() {
        @Override
        public void onResult(BasicSignResult response) {
            if (response.isSuccess()) {
                sign();
            } else {
                JalneVelErrors.showError(JalneVelDataActivity.this, response.errMsg);
                finish();
            }
        }
    }, new IJalneVelAgent.Callback() {
        @Override
        public void onResult(BasicSignResult response) {
            if (response.isSuccess()) {
                // The cast requires a string-carrying result, and its data becomes the signer ID
                // that sign() uses.
                JalneVelCommonwork.currentMsspID = ((ResultWithData<String>) response).data;
                if ("6".equals(RoleAddressHelper.getRoleId())) {
                    JalneVelCommonwork.checkProtocol(JalneVelDataActivity.this, signDataCallback);
                } else {
                    signDataCallback.run();
                }
            } else {
                JalneVelErrors.showError(JalneVelDataActivity.this, response.errMsg);
                finish();
            }
        }
    });

}
