/*
 * Encrypts a piece of liveness text into a PKCS#7 envelope using a key held in SignetSessionState.
 * It then Base64-encodes the envelope and uploads it with the account's token to
 * m2/uploadliveimageEncrypt. An error code of "0" posts message 2023, and any other code becomes a
 * SignetException carrying both code and message. An unsupported-encoding failure is wrapped in a
 * SignetException, and either kind is sent to the handler as an error.
 */
package cn.org.bjca.signet.component.core.task;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.signet.component.core.activity.SignetToolApi;
import cn.org.bjca.signet.component.core.bean.protocols.MsspResponseBase;
import cn.org.bjca.signet.component.core.bean.protocols.UploadEncodeLiveFaceRequest;
import cn.org.bjca.signet.component.core.bean.results.EncryptEnvlopeResult;
import cn.org.bjca.signet.component.core.db.UserDataStore;
import cn.org.bjca.signet.component.core.exception.SignetException;
import cn.org.bjca.signet.component.core.session.SignetSessionState;
import cn.org.bjca.signet.component.core.util.ContextUtil;
import cn.org.bjca.signet.component.core.util.MessageUtil;
import cn.org.bjca.signet.component.core.util.NetworkUtil;
import cn.org.bjca.signet.component.core.util.PreferenceUtil;
import cn.org.bjca.signet.component.core.util.StringUtil;

import java.io.UnsupportedEncodingException;

public class UploadLiveFaceTask implements Runnable {

    private Context context;
    private Handler handler;
    /**
     * Sent only as the content of the encrypted envelope.
     */
    private String plainText;

    public UploadLiveFaceTask(Context context, String plainText, Handler handler) {
        this.context = context;
        this.handler = handler;
        this.plainText = plainText;
        ContextUtil.init(context);
    }

    @Override
    public void run() {


        UploadEncodeLiveFaceRequest request = new UploadEncodeLiveFaceRequest();
        try {
            // The key comes from LIVECHECK_HACK_INFO in resultMap and must already be there as a
            // String; an absent entry makes getBytes throw NullPointerException, which neither
            // catch handles.
            String smartKey = (String) SignetSessionState.resultMap.get("LIVECHECK_HACK_INFO");
            // Both lengths are UTF-8 byte counts, not character counts: "é" is one character but
            // two bytes.
            EncryptEnvlopeResult encryptEnvlopeResult = SignetToolApi.Pkcs7EncryptEnvlope(plainText,
                    plainText.getBytes("UTF-8").length, smartKey.getBytes("UTF-8"), smartKey.getBytes("UTF-8").length);
            String msspId = PreferenceUtil.getString(context, "CURRENT_MSSP_ID");
            String accessToken = UserDataStore.getInstance(context).getValue(msspId, "_TOKEN");
            request.setImage(StringUtil.encodeBase64(encryptEnvlopeResult.getEnvlope()));
            request.setAppVersion("Signet");
            request.setVersion("2.0");
            request.setAccessToken(accessToken);

            ContextUtil.init(context);
            MsspResponseBase uploadLiveFaceResponse = NetworkUtil.sendRequest(context, "m2/uploadliveimageEncrypt", request,
                    MsspResponseBase.class);
            if (uploadLiveFaceResponse.getErrCode().equalsIgnoreCase("0")) {
                MessageUtil.sendMessage(2023, null, handler);
            } else {
                throw new SignetException(uploadLiveFaceResponse.getErrCode(),uploadLiveFaceResponse.getErrMsg());
            }
        } catch (UnsupportedEncodingException e) {
            // Only the exception's message is kept; this error has no server error code.
            MessageUtil.sendError(new SignetException(e.getMessage()), handler);

        } catch (SignetException e) {
            MessageUtil.sendError(e, handler);
        }
    }
}
