package com.shifeng.vip.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.ui.base.PayActions;

/**
 * WeChat hands the app's pay result to this screen; it tells the cashier (PayActivity) by the
 * matching pay action, sent inside the app, and closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID").handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            String action = resp.errCode == BaseResp.ErrCode.ERR_OK ? PayActions.actionSuccess
                    : resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? PayActions.actionCancel : PayActions.actionFail;
            sendBroadcast(new Intent(action).setPackage(getPackageName()));
        }
    }
}
