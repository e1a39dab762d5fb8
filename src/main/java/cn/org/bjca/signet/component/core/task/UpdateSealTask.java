/*
 * Replaces the user's handwritten seal image on the server and, once the server accepts it,
 * mirrors it locally. run posts the image with the current account's token to m/updatepersonalseal
 * as pre-serialized JSON. On an error code of "0" it marks the session successful, records the
 * image under USER_SIGN_IMAGE, saves it in UserDataStore under _HANDWRITE_IMG and posts message
 * 2110. A rejection or any SignetException is reported to the handler as an error.
 */
package cn.org.bjca.signet.component.core.task;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.signet.component.core.bean.protocols.UpdateUserSealRequest;
import cn.org.bjca.signet.component.core.bean.protocols.UpdateUserSealResponse;
import cn.org.bjca.signet.component.core.constant.CoreConstants.ApiPaths;
import cn.org.bjca.signet.component.core.constant.CoreConstants.EventCodes;
import cn.org.bjca.signet.component.core.constant.CoreConstants.ResultMessages;
import cn.org.bjca.signet.component.core.constant.CoreConstants.StorageKeys;
import cn.org.bjca.signet.component.core.db.UserDataStore;
import cn.org.bjca.signet.component.core.exception.SignetException;
import cn.org.bjca.signet.component.core.session.SignetSessionState;
import cn.org.bjca.signet.component.core.util.ContextUtil;
import cn.org.bjca.signet.component.core.util.JsonUtil;
import cn.org.bjca.signet.component.core.util.MessageUtil;
import cn.org.bjca.signet.component.core.util.NetworkUtil;
import cn.org.bjca.signet.component.core.util.PreferenceUtil;

//更换印章
public class UpdateSealTask implements StorageKeys, ResultMessages, EventCodes, ApiPaths, Runnable {

    private Context context;
    private Handler handler;
    /**
     * Image data passed unchanged to the request, resultMap and the local store.
     */
    private String signImage;

    public UpdateSealTask(Context context, Handler handler, String signImage) {
        this.context = context;
        this.handler = handler;
        this.signImage = signImage;
        ContextUtil.init(context);
    }

    @Override
    public void run() {
        try {
            String msspId = PreferenceUtil.getString(context, "CURRENT_MSSP_ID");
            UpdateUserSealRequest request = new UpdateUserSealRequest();
            request.setAccessToken(UserDataStore.getInstance(context).getValue(msspId, "_TOKEN"));
            request.setImage(signImage);
            // This call uses sendJson with already serialized text and an m/ path, and sets no
            // version on the request, unlike the m2/ tasks.
            UpdateUserSealResponse response = NetworkUtil.sendJson(context, "m/updatepersonalseal", JsonUtil.toJson(request), UpdateUserSealResponse.class);
            if (response.getErrCode().equalsIgnoreCase("0")) {
                SignetSessionState.putDefaultSuccess();
                SignetSessionState.resultMap.put("USER_SIGN_IMAGE", signImage);
                // The local copy is written only after the server accepts the image, so a rejected
                // update leaves the stored seal as it was.
                UserDataStore.getInstance(context).setValue(msspId, "_HANDWRITE_IMG", signImage);
                MessageUtil.sendMessage(2110, null, handler);
            } else {
                throw new SignetException(response.getErrMsg());

            }
        } catch (SignetException e) {
            e.printStackTrace();
            MessageUtil.sendError(e, handler);
        }
    }
}
