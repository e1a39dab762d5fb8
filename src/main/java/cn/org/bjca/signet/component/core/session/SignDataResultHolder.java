/*
 * Builds the SignDataResult for a data-signing request from entries left in the static
 * SignetSessionState.resultMap, then clears the session. The REQ_CODE entry picks the branch.
 * REQUEST_CODE_1051 copies the offline signature and certificate, and any other code copies the
 * job id, user certificate and signature list.
 */
package cn.org.bjca.signet.component.core.session;

import cn.org.bjca.signet.component.core.bean.results.OfflineSignResult;
import cn.org.bjca.signet.component.core.bean.results.SignDataResult;
import cn.org.bjca.signet.component.core.constant.CoreConstants.RequestCodes;
import cn.org.bjca.signet.component.core.constant.SignDataResultProvider;

import java.util.List;

public class SignDataResultHolder extends SignetSessionState implements SignDataResultProvider {

    private static volatile SignDataResultHolder instance;

    private SignDataResultHolder() {
    }

    /**
     * Synchronized on the class, so concurrent first calls still create only one instance.
     */
    public static synchronized SignDataResultHolder getInstance() {
        if (instance == null)
            instance = new SignDataResultHolder();
        return instance;
    }

    @Override
    public SignDataResult buildSignDataResult() {
        SignDataResult signDataResult = new SignDataResult();
        signDataResult.setErrCode(String.valueOf(resultMap.get(ERR_CODE_KEY)));
        signDataResult.setErrMsg(String.valueOf(resultMap.get(ERR_MSG_KEY)));
        // A missing REQ_CODE becomes the text "null", and parseInt then throws
        // NumberFormatException before clearSessionState runs.
        if (Integer.parseInt(String.valueOf(resultMap.get(REQ_CODE_KEY))) == RequestCodes.REQUEST_CODE_1051) {
            OfflineSignResult offlineSignResult = new OfflineSignResult();
            offlineSignResult.setSignatrue(String.valueOf(resultMap.get("OFFLINE_SIGNATURE")));
            offlineSignResult.setSignCert(String.valueOf(resultMap.get("OFFLINE_CERT")));
            signDataResult.setOfflineSignResult(offlineSignResult);
        } else {
            signDataResult.setSignDataJobId(String.valueOf(resultMap.get("SIGN_DATA_JOB_ID")));
            signDataResult.setCert(String.valueOf(resultMap.get("USER_CERT")));
            signDataResult.setSignDataInfos((List) resultMap.get("SIGN_DATA_LIST"));
        }
        // Clearing happens after the copy, so a second call without new entries throws at the
        // REQ_CODE parse.
        clearSessionState();
        return signDataResult;
    }

}
