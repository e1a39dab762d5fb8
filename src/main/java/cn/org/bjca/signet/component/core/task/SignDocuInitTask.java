/*
 * Starts signing a document. It first asks m2/getuserkeystate whether the user's key is usable,
 * then sends the document ID and image to m2/signdocuinit to get the hash to sign. The bundle
 * supplies the ID and image, and the token is looked up for the account current at construction.
 * On success the JSON response is stored under both TEMP_SIGNINIT_RESULT and
 * TEMP_SIGNDOC_INIT_RESULT, with the ID under TEMP_DOCU_ID, for the finish step to read, and
 * message 2118 is posted. Any SignetException is sent to the handler as an error.
 */
package cn.org.bjca.signet.component.core.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import cn.org.bjca.signet.component.core.bean.protocols.GetKeyStateRequest;
import cn.org.bjca.signet.component.core.bean.protocols.GetKeyStateResponse;
import cn.org.bjca.signet.component.core.bean.protocols.RequestBase;
import cn.org.bjca.signet.component.core.bean.protocols.UserSignDocuInitRequest;
import cn.org.bjca.signet.component.core.bean.protocols.UserSignDocuInitResponse;
import cn.org.bjca.signet.component.core.constant.CoreConstants.ApiPaths;
import cn.org.bjca.signet.component.core.constant.CoreConstants.BundleKeys;
import cn.org.bjca.signet.component.core.db.UserDataStore;
import cn.org.bjca.signet.component.core.exception.SignetException;
import cn.org.bjca.signet.component.core.session.SignetSessionState;
import cn.org.bjca.signet.component.core.util.ContextUtil;
import cn.org.bjca.signet.component.core.util.JsonUtil;
import cn.org.bjca.signet.component.core.util.MessageUtil;
import cn.org.bjca.signet.component.core.util.NetworkUtil;
import cn.org.bjca.signet.component.core.util.PreferenceUtil;

// 获取摘要
public class SignDocuInitTask implements BundleKeys, ApiPaths, Runnable {

    private Context context;
    private Handler handler;
    private Bundle bundle;
    private String msspId;
    /**
     * Key state reported by the server when the PIN is locked; compared ignoring case.
     */
    private final String pinLockedState="PIN_LOCKED";

    private SignDocuInitTask() {}

    public SignDocuInitTask(Context context, Handler handler, Bundle bundle) {
        ContextUtil.init(context);
        this.context = context;
        this.handler = handler;
        this.bundle = bundle;
        msspId = PreferenceUtil.getString(context, "CURRENT_MSSP_ID");

    }

    @Override
    public void run() {
        try {
            String id = bundle.getString("BUNDLE_KEY_DOCU_ID");
            String image = bundle.getString("BUNDLE_KEY_DOCU_IMAGE");
            String accessToken = UserDataStore.getInstance(context).getValue(msspId, "_TOKEN");
            RequestBase keyStateRequest = new GetKeyStateRequest();
            keyStateRequest.setAccessToken(accessToken);
            GetKeyStateResponse keyStateResponse = NetworkUtil.sendRequest(context, "m2/getuserkeystate",
                    keyStateRequest, GetKeyStateResponse.class);
            // The error code is checked before the state, so a failed query reports its own
            // message and the state is read only from a successful reply.
            if (!keyStateResponse.getErrCode().equalsIgnoreCase("0")) {
                throw new SignetException(keyStateResponse.getErrMsg());
            }
            if (keyStateResponse.getState().equalsIgnoreCase(pinLockedState)) {
                // The wait shown to the user is the server's lock time formatted by
                // MessageUtil.formatLockTime.
                throw new SignetException("密钥已冻结,请 " + MessageUtil.formatLockTime(keyStateResponse.getLockTime()) + "后重试");
            }
            UserSignDocuInitRequest request = new UserSignDocuInitRequest(accessToken);
            request.setId(id);
            request.setImage(image);
            request.setVersion("2.0");
            UserSignDocuInitResponse response = NetworkUtil.sendRequest(context,"m2/signdocuinit",request,UserSignDocuInitResponse.class);
            if(response.getErrCode().equalsIgnoreCase("0")){
                // Storing the same response under the general sign-init key too lets code reading
                // that key, such as SignDataJobTask's default branch, find it.
                SignetSessionState.stringMap.put("TEMP_SIGNINIT_RESULT", JsonUtil.toJson(response));
                SignetSessionState.stringMap.put("TEMP_SIGNDOC_INIT_RESULT", JsonUtil.toJson(response));
                SignetSessionState.stringMap.put("TEMP_DOCU_ID",id);
                MessageUtil.sendMessage(2118,null,handler);
            }else{
                // This exception carries the server's error code as well as its message.
                throw new SignetException(response.getErrCode(),response.getErrMsg());
            }

        } catch (SignetException e) {
            MessageUtil.sendError(e, handler);
        }
    }
}
