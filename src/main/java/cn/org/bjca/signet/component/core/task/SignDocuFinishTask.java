/*
 * Completes a document signing that SignDocuInitTask started. It reads the stored init response
 * and document ID from stringMap, signs the server-supplied hash locally with SignUtil.signHash,
 * and sends the raw signature to m2/signdocufinish. On success it puts the matching signing
 * certificate and a one-entry SignDataInfos list into resultMap and posts message 2020. A server
 * rejection posts 2111 instead of raising, while a SignetException raised along the way reaches
 * the handler as an error.
 */
package cn.org.bjca.signet.component.core.task;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.signet.component.core.bean.params.SignDataInfos;
import cn.org.bjca.signet.component.core.bean.protocols.UserSignDocuFinishRequest;
import cn.org.bjca.signet.component.core.bean.protocols.UserSignDocuFinishResponse;
import cn.org.bjca.signet.component.core.bean.protocols.UserSignDocuInitResponse;
import cn.org.bjca.signet.component.core.constant.CoreConstants.ApiPaths;
import cn.org.bjca.signet.component.core.constant.CoreConstants.CryptoConstants;
import cn.org.bjca.signet.component.core.db.UserDataStore;
import cn.org.bjca.signet.component.core.exception.SignetException;
import cn.org.bjca.signet.component.core.session.SignetSessionState;
import cn.org.bjca.signet.component.core.util.ContextUtil;
import cn.org.bjca.signet.component.core.util.JsonUtil;
import cn.org.bjca.signet.component.core.util.MessageUtil;
import cn.org.bjca.signet.component.core.util.NetworkUtil;
import cn.org.bjca.signet.component.core.util.PreferenceUtil;
import cn.org.bjca.signet.component.core.util.SignUtil;
import cn.org.bjca.signet.component.core.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class SignDocuFinishTask implements CryptoConstants, ApiPaths, Runnable {

    private Context context;
    private Handler handler;
    /**
     * Read once in the constructor, so the account used is the one current when the task was
     * built, not when it runs.
     */
    private String msspId;
    private String userSignKey;

    private SignDocuFinishTask() {}

    public SignDocuFinishTask(Context context, String userSignKey, Handler handler) {
        this.context = context;
        this.handler = handler;
        this.userSignKey = userSignKey;
        msspId = PreferenceUtil.getString(context, "CURRENT_MSSP_ID");
        ContextUtil.init(context);
    }

    @Override
    public void run() {
        try {
            String id = SignetSessionState.stringMap.get("TEMP_DOCU_ID");
            UserSignDocuInitResponse userSignDocuInitResponse = JsonUtil.fromJson(SignetSessionState.stringMap.get("TEMP_SIGNDOC_INIT_RESULT"),
                    UserSignDocuInitResponse.class);
            UserSignDocuFinishRequest request = new UserSignDocuFinishRequest();
            // The signature is computed on this device from the algorithm and hash the init step
            // returned; these same bytes are sent and later Base64-encoded into the result.
            byte[] signData = SignUtil.signHash(context, userSignDocuInitResponse.getSignAlgo(),
                    userSignDocuInitResponse.getHash(), userSignKey, msspId);
            request.setAccessToken(UserDataStore.getInstance(context).getValue(msspId, "_TOKEN"));
            request.setSignData(signData);
            request.setTaskID(id);
            request.setVersion("2.0");
            UserSignDocuFinishResponse response = NetworkUtil.sendRequest(context,
                    "m2/signdocufinish", request, UserSignDocuFinishResponse.class);
            // Unlike SignDataJobTask, a rejection here posts 2111 with no message text rather than
            // throwing.
            if (response.getErrCode().equalsIgnoreCase("0")) {
                // Any algorithm name without "RSA" selects the SM2 certificate, and the sign
                // certificate is always chosen, never the auth one.
                String algoName = "_RSA_SIGN_CERT";
                if (!userSignDocuInitResponse.getSignAlgo().contains("RSA")) {
                    algoName = "_SM2_SIGN_CERT";
                }
                SignetSessionState.resultMap.put("USER_CERT",
                        UserDataStore.getInstance(context).getValue(msspId, algoName));
                // Mirrors SignDataJobTask's SIGN_DATA_LIST shape: a single entry keyed by the
                // document ID, holding the hash as its data and the Base64 signature.
                List<SignDataInfos> list = new ArrayList<>();
                SignDataInfos temp = new SignDataInfos();
                temp.setSignDataJobID(id);
                temp.setData(userSignDocuInitResponse.getHash());
                temp.setSignature(StringUtil.encodeBase64(signData));
                list.add(temp);
                SignetSessionState.resultMap.put("SIGN_DATA_LIST", list);
                MessageUtil.sendMessage(2020, null, handler);
            } else {
                MessageUtil.sendMessage(2111, null, handler);
            }
        } catch (SignetException e) {
            MessageUtil.sendError(e, handler);
        }

    }
}
