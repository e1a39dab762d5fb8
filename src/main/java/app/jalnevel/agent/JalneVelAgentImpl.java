/*
 * Each asynchronous operation hands an SDK callback object to SignetCoreApi.useCoreFunc and then
 * logs the operation's name through JalneVelApi.addSdkApiLog. That log entry is written once the
 * request is handed over, not when its result arrives. clearCert and getUserList call
 * SignetToolApi directly and log before the call. The context given at construction is passed to
 * every SDK call.
 */
package app.jalnevel.agent;

import android.content.Context;

import cn.org.bjca.signet.component.core.activity.SignetCoreApi;
import cn.org.bjca.signet.component.core.activity.SignetToolApi;
import cn.org.bjca.signet.component.core.bean.results.EnterpriseSealTotalInfo;
import cn.org.bjca.signet.component.core.bean.results.FindBackUserResult;
import cn.org.bjca.signet.component.core.bean.results.LiveCheckResult;
import cn.org.bjca.signet.component.core.bean.results.LoginResult;
import cn.org.bjca.signet.component.core.bean.results.RegisterResult;
import cn.org.bjca.signet.component.core.bean.results.SignDataResult;
import cn.org.bjca.signet.component.core.callback.EnterpriseSealTotalCallBack;
import cn.org.bjca.signet.component.core.callback.FindBackUserCallBack;
import cn.org.bjca.signet.component.core.callback.LiveCheckCallBack;
import cn.org.bjca.signet.component.core.callback.LoginCallBack;
import cn.org.bjca.signet.component.core.callback.RegisterCallBack;
import cn.org.bjca.signet.component.core.callback.SignDataCallBack;
import cn.org.bjca.signet.component.core.enums.CertType;
import cn.org.bjca.signet.component.core.enums.FindBackType;
import cn.org.bjca.signet.component.core.enums.IdCardType;
import cn.org.bjca.signet.component.core.enums.RegisterType;

import app.jalnevel.JalneVelApi;

import com.elvelin.framework.cloud_sign.agent.IJalneVelAgent;

import java.util.HashMap;

/**
 * Adapts Signet SDK callbacks to IJalneVelAgent.Callback. Each result is wrapped with its errCode
 * and errMsg. Results that carry a payload use ResultWithData; login and signing use
 * BasicSignResult.
 */
public class JalneVelAgentImpl implements IJalneVelAgent {

    /**
     * Passed to every SDK call, and the factory supplies an Activity here.
     */
    public Context context;

    public JalneVelAgentImpl(Context c) {
        context = c;
    }

    @Override
    public void clearCert(String mspsid) {
        JalneVelApi.addSdkApiLog("本地注销证书");
        // CertType.ALL_CERT clears every certificate type held locally for this id.
        SignetToolApi.clearCert(this.context, mspsid, CertType.ALL_CERT);
    }

    @Override
    public void enterpriseSeal(String mspsid, Callback callback) {
        // The result arrives later through onEnterpriseSealTotal, and the enterprise seal info
        // becomes the payload.
        SignetCoreApi.useCoreFunc(new EnterpriseSealTotalCallBack(context, mspsid) {
            @Override
            public void onEnterpriseSealTotal(EnterpriseSealTotalInfo info) {
                callback.onResult(new ResultWithData<>(info.getErrCode(), info.getErrMsg(), info.getEnterPriseResultInfo()));
            }
        });
        JalneVelApi.addSdkApiLog("查询企业完整签章信息");
    }

    @Override
    public void face(Callback callback) {
        // The best face image from the live check is the payload.
        SignetCoreApi.useCoreFunc(new LiveCheckCallBack(context, 3) {
            @Override
            public void onLiveCheckResult(LiveCheckResult result) {
                callback.onResult(new ResultWithData<>(result.getErrCode(), result.getErrMsg(), result.getBestFace()));
            }
        });
        JalneVelApi.addSdkApiLog("活体检测");
    }

    @Override
    public void findbackEnterprise(String name, String no, String password, Callback callback) {
        // Finds back an enterprise certificate from name, number and password, with the MsspID as
        // the payload.
        SignetCoreApi.useCoreFunc(new FindBackUserCallBack(context, name, no, password) {
            @Override
            public void onFindBackResult(FindBackUserResult result) {
                callback.onResult(new ResultWithData<>(result.getErrCode(), result.getErrMsg(), result.getMsspID()));
            }
        });
        JalneVelApi.addSdkApiLog("企业信息下证");
    }

    @Override
    public void findbackEnterpriseBySignet(Callback callback) {
        // Uses FindBackType.FINDBACK_ENTERPRISE without caller-supplied details, and the result
        // shape matches findbackEnterprise.
        SignetCoreApi.useCoreFunc(new FindBackUserCallBack(context, FindBackType.FINDBACK_ENTERPRISE) {
            @Override
            public void onFindBackResult(FindBackUserResult result) {
                callback.onResult(new ResultWithData<>(result.getErrCode(), result.getErrMsg(), result.getMsspID()));
            }
        });
        JalneVelApi.addSdkApiLog("填写信息下证");
    }

    @Override
    public void findbackUser(String name, String no, String idType, Callback callback) {
        // IdCardType.valueOf throws before the SDK is called if idType is not the exact name of an
        // enum constant, and it throws NullPointerException if idType is null.
        SignetCoreApi.useCoreFunc(new FindBackUserCallBack(context, name, no, IdCardType.valueOf(idType)) {
            @Override
            public void onFindBackResult(FindBackUserResult result) {
                callback.onResult(new ResultWithData<>(result.getErrCode(), result.getErrMsg(), result.getMsspID()));
            }
        });
        JalneVelApi.addSdkApiLog("个人信息下证");
    }

    @Override
    public HashMap<String, String> getUserList() {
        JalneVelApi.addSdkApiLog("获取本地用户列表");
        // Runs synchronously and returns the map taken from the SDK's user list result.
        return SignetToolApi.getUserList(context).getUserListMap();
    }


    @Override
    public void login(String userId, String no, Callback callback) {
        // Login carries no payload, so only the code and message are wrapped.
        SignetCoreApi.useCoreFunc(new LoginCallBack(context, userId, no) {
            @Override
            public void onLoginResult(LoginResult loginResult) {
                callback.onResult(new BasicSignResult(loginResult.getErrCode(), loginResult.getErrMsg()));
            }
        });
        JalneVelApi.addSdkApiLog("登录认证");
    }

    @Override
    public void qrSignData(String qrCode, Callback callback) {
        // Signs from a scanned QR code alone, unlike signData, which takes an id and plain data.
        SignetCoreApi.useCoreFunc(new SignDataCallBack(context, qrCode) {
            @Override
            public void onSignDataResult(SignDataResult signDataResult) {
                callback.onResult(new BasicSignResult(signDataResult.getErrCode(), signDataResult.getErrMsg()));
            }
        });
        JalneVelApi.addSdkApiLog("扫描二维码签名");
    }

    @Override
    public void register(String orderId, Callback callback) {
        // Registers with an order id using RegisterType.COORDINATE, and the resulting MsspID is
        // the payload.
        SignetCoreApi.useCoreFunc(new RegisterCallBack(context, orderId, RegisterType.COORDINATE) {
            @Override
            public void onRegisterResult(RegisterResult registerResult) {
                callback.onResult(new ResultWithData<>(registerResult.getErrCode(), registerResult.getErrMsg(), registerResult.getMsspID()));
            }
        });
        JalneVelApi.addSdkApiLog("邀请码下证");
    }

    @Override
    public void signData(String mspsId, String plainData, Callback callback) {
        // Signs plainData under the given mspsId, and only the code and message are reported back.
        SignetCoreApi.useCoreFunc(new SignDataCallBack(context, mspsId, plainData) {
            @Override
            public void onSignDataResult(SignDataResult signDataResult) {
                callback.onResult(new BasicSignResult(signDataResult.getErrCode(), signDataResult.getErrMsg()));
            }
        });
        JalneVelApi.addSdkApiLog("数据签名");
    }
}
