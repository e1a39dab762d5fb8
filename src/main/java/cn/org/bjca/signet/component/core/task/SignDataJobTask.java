/*
 * Signs a pending batch of data with the user's key and reports it to the server. The batch comes
 * from one of two JSON results held in SignetSessionState. run reads REQ_CODE to choose the
 * source, signs the entries through SignUtil.signDataList and posts them to m2/signdatafinish. For
 * code 1050 it then hands off to a SignDataGroupTask on a new thread; otherwise it writes the
 * certificate, group ID and merged entries into resultMap and posts message 2020. The init result
 * must already be in stringMap, as SignInitTask and SignDocuInitTask leave it, and any
 * SignetException reaches the handler as an error.
 */
package cn.org.bjca.signet.component.core.task;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.signet.component.core.activity.SignetCoreApiActivity;
import cn.org.bjca.signet.component.core.bean.params.SignDataInfos;
import cn.org.bjca.signet.component.core.bean.protocols.AddSignDataJobResponse;
import cn.org.bjca.signet.component.core.bean.protocols.UserSignInitDataFinishRequest;
import cn.org.bjca.signet.component.core.bean.protocols.UserSignInitDataFinishResponse;
import cn.org.bjca.signet.component.core.bean.protocols.UserSignInitResponse;
import cn.org.bjca.signet.component.core.constant.CoreConstants.ApiPaths;
import cn.org.bjca.signet.component.core.constant.CoreConstants.CryptoConstants;
import cn.org.bjca.signet.component.core.constant.CoreConstants.RequestCodes;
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

import java.util.List;

public class SignDataJobTask implements CryptoConstants, RequestCodes, ApiPaths, Runnable {

    private Context context;
    private Handler handler;
    /**
     * Passed unchanged to SignUtil.signDataList and, for code 1050, to the follow-up
     * SignDataGroupTask.
     */
    private String userSignKey;

    private SignDataJobTask() {}

    public SignDataJobTask(Context context, String userSignKey, Handler handler) {
        ContextUtil.init(context);
        this.context = context;
        this.userSignKey = userSignKey;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            // The account ID and token are read when run starts, not at construction, so the
            // account current at run time is the one used.
            String msspId = PreferenceUtil.getString(context, "CURRENT_MSSP_ID");
            String accessToken = UserDataStore.getInstance(context).getValue(msspId, "_TOKEN");
            // REQ_CODE may be stored as any object, so it is turned into text and parsed; a
            // missing entry becomes "null", which parseInt rejects with NumberFormatException, and
            // only SignetException is caught below.
            int confirmCode =Integer.parseInt( String.valueOf(SignetSessionState.resultMap.get("REQ_CODE")));
            String algoPloicy;
            String signType;
            String signDataJobGroupId;
            String dataType;
            List<SignDataInfos> list;
            // 1036、1050 读取追加签名任务的结果，其余读取签名初始化结果
            if (confirmCode==1036 || confirmCode==1050) {
                AddSignDataJobResponse tempAddInitSignDataJobResponse;
                tempAddInitSignDataJobResponse = JsonUtil.fromJson(SignetSessionState.stringMap.get("TEMP_ADD_SIGN_RESULT"), AddSignDataJobResponse.class);
                list = tempAddInitSignDataJobResponse.getSignDataInfos();
                algoPloicy = tempAddInitSignDataJobResponse.getAlgoPolicy();
                signType = tempAddInitSignDataJobResponse.getSignType();
                dataType=tempAddInitSignDataJobResponse.getDataType();
                signDataJobGroupId=tempAddInitSignDataJobResponse.getSignDataGroupId();
            } else {
                UserSignInitResponse tempInitSignResponse = JsonUtil.fromJson(SignetSessionState.stringMap.get("TEMP_SIGNINIT_RESULT"), UserSignInitResponse.class);
                //代签数据结构
                list = tempInitSignResponse.getSignDataInfos();
                algoPloicy = tempInitSignResponse.getAlgoPolicy();
                signType=tempInitSignResponse.getSignType();
                dataType=tempInitSignResponse.getDataType();
                signDataJobGroupId=tempInitSignResponse.getSignDataGroupId();
            }
            // The returned list replaces the parsed one, and this list feeds both the request and
            // the later merge.
            list=SignUtil.signDataList(context,list,algoPloicy,signType,dataType,msspId,userSignKey);

            // 申明签名数据请求对象，将签名数据全部放入数组，请求
            UserSignInitDataFinishRequest finishRequest = new UserSignInitDataFinishRequest();
            finishRequest.setVersion("2.0");
            finishRequest.setAccessToken(accessToken);
            finishRequest.setSignDataGroupId(signDataJobGroupId);
            finishRequest.setSignDataInfos(list);

            UserSignInitDataFinishResponse finishResponse = NetworkUtil.sendRequest(context,
                    "m2/signdatafinish", finishRequest,
                    UserSignInitDataFinishResponse.class);
            //验证结果，是否签名成功
            if (finishResponse.getErrCode().equalsIgnoreCase("0")) {
                // For 1050 the signed group is passed on by the server's group ID to a
                // SignDataGroupTask on a fresh thread kept in SignetCoreApiActivity.workThread,
                // and this task posts nothing itself; 1036 takes the normal result path below.
                if (confirmCode==1050) {
                    SignetCoreApiActivity.workThread = new Thread(new SignDataGroupTask(context, handler, finishResponse.getSignDataGroupId(), userSignKey));
                    SignetCoreApiActivity.workThread.start();
                } else{
                    // The certificate key is a suffix built from policy and sign type, e.g. policy
                    // "SM2" with type "auth" gives "_SM2_AUTH_CERT"; RSA is tested first, so a
                    // policy naming both RSA and SM2 picks the RSA certificate.
                    String signAlgo = "";
                    if (algoPloicy.contains("RSA")) {
                        if (signType.equalsIgnoreCase("AUTH")) {
                            signAlgo = "_RSA_AUTH_CERT";
                        }else {
                            signAlgo = "_RSA_SIGN_CERT";
                        }
                    } else if (algoPloicy.contains("SM2")) {
                        if (signType.equalsIgnoreCase("AUTH")) {
                            signAlgo = "_SM2_AUTH_CERT";
                        }else {
                            signAlgo = "_SM2_SIGN_CERT";
                        }
                    }
                    SignetSessionState.resultMap.put("USER_CERT",
                            UserDataStore.getInstance(context).getValue(msspId, signAlgo));

                    SignetSessionState.resultMap.put("SIGN_DATA_JOB_ID", finishResponse.getSignDataGroupId());
                    //设置签名结果
                    for (int i = 0; i < list.size(); i++) {
                        for (int j = 0; j < finishResponse.getSignDataInfos().size(); j++) {
                            if (list.get(i).getSignDataJobID().equalsIgnoreCase(((SignDataInfos) finishResponse.getSignDataInfos().get(j)).getSignDataJobID())) {
                                list.get(i).setSignature(((SignDataInfos) finishResponse.getSignDataInfos().get(j)).getSignature());
                                list.get(i).setErrCode(((SignDataInfos) finishResponse.getSignDataInfos().get(j)).getErrCode());
                                list.get(i).setBusinessId(((SignDataInfos) finishResponse.getSignDataInfos().get(j)).getBusinessId());
                                // A local signing parameter is kept; the server's value only fills
                                // an empty one.
                                if(StringUtil.isEmpty(list.get(i).getSignParame())){
                                    list.get(i).setSignParame(((SignDataInfos) finishResponse.getSignDataInfos().get(j)).getSignParame());
                                }
                            }
                        }
                    }
                    // Callers read back the merged local list, not the server's list.
                    SignetSessionState.resultMap.put("SIGN_DATA_LIST", list);

                    MessageUtil.sendMessage(2020, null, handler);
                }
            } else {
                throw new SignetException(finishResponse.getErrMsg());
            }
        } catch (SignetException e) {
            MessageUtil.sendError(e, handler);
        }

    }
}
