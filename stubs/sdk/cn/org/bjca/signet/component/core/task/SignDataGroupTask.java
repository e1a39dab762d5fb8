/*
 * Stand-in for the BJCA signet SDK (cn.org.bjca.signet), which no registry serves: signs the
 * items of one sign-data group: fetches them from m2/signinit, signs them on the device and
 * sends the signatures to m2/signdatafinish; reports EVENT_CODE_2020 or the error to the
 * handler.
 */
package cn.org.bjca.signet.component.core.task;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.signet.component.core.bean.params.SignDataInfos;
import cn.org.bjca.signet.component.core.bean.protocols.UserSignInitDataFinishRequest;
import cn.org.bjca.signet.component.core.bean.protocols.UserSignInitDataFinishResponse;
import cn.org.bjca.signet.component.core.bean.protocols.UserSignInitRequest;
import cn.org.bjca.signet.component.core.bean.protocols.UserSignInitResponse;
import cn.org.bjca.signet.component.core.constant.CoreConstants.ApiPaths;
import cn.org.bjca.signet.component.core.constant.CoreConstants.EventCodes;
import cn.org.bjca.signet.component.core.db.UserDataStore;
import cn.org.bjca.signet.component.core.exception.SignetException;
import cn.org.bjca.signet.component.core.session.SignetSessionState;
import cn.org.bjca.signet.component.core.util.MessageUtil;
import cn.org.bjca.signet.component.core.util.NetworkUtil;
import cn.org.bjca.signet.component.core.util.PreferenceUtil;
import cn.org.bjca.signet.component.core.util.SignUtil;

import java.util.List;

public class SignDataGroupTask implements Runnable {
    private final Context context;
    private final Handler handler;
    private final String signDataGroupId;
    private final String userSignKey;

    public SignDataGroupTask(Context context, Handler handler, String signDataGroupId, String userSignKey) {
        this.context = context;
        this.handler = handler;
        this.signDataGroupId = signDataGroupId;
        this.userSignKey = userSignKey;
    }

    @Override
    public void run() {
        try {
            String msspId = PreferenceUtil.getString(context, "CURRENT_MSSP_ID");
            String accessToken = UserDataStore.getInstance(context).getValue(msspId, "_TOKEN");
            UserSignInitRequest initRequest = new UserSignInitRequest();
            initRequest.setAccessToken(accessToken);
            initRequest.setVersion("2.0");
            initRequest.setSignDataGroupId(signDataGroupId);
            UserSignInitResponse init = NetworkUtil.sendRequest(context, ApiPaths.SIGN_INIT_PATH, initRequest, UserSignInitResponse.class);
            if (!"0".equals(init.getErrCode())) {
                throw new SignetException(init.getErrCode(), init.getErrMsg());
            }
            List<SignDataInfos> list = SignUtil.signDataList(context, init.getSignDataInfos(), init.getAlgoPolicy(),
                    init.getSignType(), init.getDataType(), msspId, userSignKey);
            UserSignInitDataFinishRequest finishRequest = new UserSignInitDataFinishRequest();
            finishRequest.setAccessToken(accessToken);
            finishRequest.setVersion("2.0");
            finishRequest.setSignDataGroupId(signDataGroupId);
            finishRequest.setSignDataInfos(list);
            UserSignInitDataFinishResponse finish = NetworkUtil.sendRequest(context, ApiPaths.SIGN_DATA_FINISH_PATH, finishRequest,
                    UserSignInitDataFinishResponse.class);
            if (!"0".equals(finish.getErrCode())) {
                throw new SignetException(finish.getErrCode(), finish.getErrMsg());
            }
            SignetSessionState.resultMap.put(SignetSessionState.USER_CERT_KEY, SignUtil.getCert(context, msspId));
            SignetSessionState.resultMap.put(SignetSessionState.SIGN_DATA_JOB_ID_KEY, signDataGroupId);
            SignetSessionState.resultMap.put(SignetSessionState.SIGN_DATA_LIST_KEY, list);
            MessageUtil.sendMessage(EventCodes.EVENT_CODE_2020, null, handler);
        } catch (SignetException e) {
            MessageUtil.sendError(e, handler);
        }
    }
}
