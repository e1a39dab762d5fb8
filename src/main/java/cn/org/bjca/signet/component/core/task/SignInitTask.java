/*
 * Opens a signing session for a known data group. It queries the user's key state at
 * m2/getuserkeystate and stops if the PIN is locked or the query failed. It then calls m2/signinit
 * with the group ID. A successful reply is stored as JSON under TEMP_SIGNINIT_RESULT, where
 * SignDataJobTask reads it, and its group ID goes into resultMap as QR_GENERAL_SIGNCODE before
 * message 2118 is posted; failures surface as a SignetException passed to the handler.
 */
package cn.org.bjca.signet.component.core.task;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.signet.component.core.bean.protocols.GetKeyStateRequest;
import cn.org.bjca.signet.component.core.bean.protocols.GetKeyStateResponse;
import cn.org.bjca.signet.component.core.bean.protocols.RequestBase;
import cn.org.bjca.signet.component.core.bean.protocols.UserSignInitRequest;
import cn.org.bjca.signet.component.core.bean.protocols.UserSignInitResponse;
import cn.org.bjca.signet.component.core.constant.CoreConstants.ApiPaths;
import cn.org.bjca.signet.component.core.constant.CoreConstants.BundleKeys;
import cn.org.bjca.signet.component.core.constant.CoreConstants.EventCodes;
import cn.org.bjca.signet.component.core.db.UserDataStore;
import cn.org.bjca.signet.component.core.exception.SignetException;
import cn.org.bjca.signet.component.core.session.SignetSessionState;
import cn.org.bjca.signet.component.core.util.ContextUtil;
import cn.org.bjca.signet.component.core.util.JsonUtil;
import cn.org.bjca.signet.component.core.util.MessageUtil;
import cn.org.bjca.signet.component.core.util.NetworkUtil;
import cn.org.bjca.signet.component.core.util.PreferenceUtil;

public class SignInitTask implements BundleKeys, EventCodes, ApiPaths, Runnable {

    private Context context;
    private Handler handler;
    /**
     * Sent as given; the group ID later written to resultMap is taken from the server's reply
     * instead.
     */
    private String signDataGroupId;
    /**
     * Fixed at construction from CURRENT_MSSP_ID, so the token belongs to the account current
     * then.
     */
    private String msspId;
    private final String pinLockedState = "PIN_LOCKED";

    private SignInitTask() {}

    public SignInitTask(Context context, Handler handler, String signDataGroupId) {
        ContextUtil.init(context);
        this.context = context;
        this.handler = handler;
        this.signDataGroupId = signDataGroupId;
        msspId = PreferenceUtil.getString(context, "CURRENT_MSSP_ID");
    }

    @Override
    public void run() {


        try {
            String accessToken = UserDataStore.getInstance(context).getValue(msspId, "_TOKEN");
            RequestBase keyStateRequest = new GetKeyStateRequest();
            keyStateRequest.setAccessToken(accessToken);
            GetKeyStateResponse keyStateResponse = NetworkUtil.sendRequest(context, "m2/getuserkeystate", keyStateRequest, GetKeyStateResponse.class);
            // The lock check runs before the error-code check, so a reply carrying the locked
            // state yields the lock-time message even when its error code is not "0".
            if (keyStateResponse.getState().equalsIgnoreCase(pinLockedState)) {
                throw new SignetException("密钥已冻结,请 " + MessageUtil.formatLockTime(keyStateResponse.getLockTime()) + "后重试");
            }
            if (!keyStateResponse.getErrCode().equalsIgnoreCase("0")) {
                throw new SignetException(keyStateResponse.getErrMsg());
            }
            UserSignInitRequest request = new UserSignInitRequest();
            request.setAccessToken(accessToken);
            request.setVersion("2.0");
            request.setSignDataGroupId(signDataGroupId);
            UserSignInitResponse response = NetworkUtil.sendRequest(context, "m2/signinit", request, UserSignInitResponse.class);
            if (response.getErrCode().equalsIgnoreCase("0")) {
                // Both values are stored before message 2118 is posted, so they are in place when
                // the handler reacts.
                SignetSessionState.resultMap.put("QR_GENERAL_SIGNCODE", response.getSignDataGroupId());
                SignetSessionState.stringMap.put("TEMP_SIGNINIT_RESULT", JsonUtil.toJson(response));
                MessageUtil.sendMessage(2118, null, handler);
            } else {
                throw new SignetException(response.getErrCode(), response.getErrMsg());
            }
        } catch (SignetException e) {
            MessageUtil.sendError(e, handler);
        }
    }
}
