package app.jalnevel;

import com.elvelin.framework.belvonia.response.SubmitOrderResponse;
import com.elvelin.framework.cloud_sign.Bean.JalneVelActiveInfoRes;
import com.elvelin.framework.cloud_sign.Bean.JalneVelActiveInfoRes2;
import com.elvelin.framework.cloud_sign.Bean.JalneVelApplyInfoRes;
import com.elvelin.framework.cloud_sign.Bean.JalneVelAuthRes;
import com.elvelin.framework.cloud_sign.Bean.JalneVelAuthTypesRes;
import com.elvelin.framework.cloud_sign.Bean.JalneVelAuthorizedPersonRes;
import com.elvelin.framework.cloud_sign.Bean.JalneVelBankRes;
import com.elvelin.framework.cloud_sign.Bean.JalneVelCodeRes;
import com.elvelin.framework.cloud_sign.Bean.JalneVelFaceResData;
import com.elvelin.framework.cloud_sign.Bean.JalneVelGetEpInfoRes;
import com.elvelin.framework.cloud_sign.Bean.JalneVelIsIndividualRes;
import com.elvelin.framework.cloud_sign.Bean.JalneVelRegProtocalRes;
import com.elvelin.framework.cloud_sign.Bean.JalneVelRes;
import com.elvelin.framework.cloud_sign.Bean.ProvinceCitiedRes;
import com.elvelin.framework.cloud_sign.Bean.UploadImageBean;
import com.elvelin.framework.cloud_sign.Bean.UserApplicationInfo;
import com.elvelin.framework.base.SuperActivity;
import com.elvelin.framework.util.AsyncHttpUtils;
import com.elvelin.framework.util.SystemUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.api.ApiUrls;
import app.async.ResultTask;
import app.util.JsonUtil;

/**
 * Cloud signature calls (the YQZ service); the result goes to task: onSuccess(Data) on success, onFail(Message) on failure
 */
public class JalneVelApi {

    /**
     * The client's cloud signature state
     */
    public static void getClientUseState(ResultTask<?, Integer> task) {
        call("Yqz_ClientUseState", null, Integer.class, task);
    }

    /**
     * State of the authorised person's information
     */
    public static void getAuthInfoState(ResultTask<?, Integer> task) {
        call("Yqz_AuthInfoState", null, Integer.class, task);
    }

    /**
     * Whether the client may join the cloud signature
     */
    public static void queryClientJoinable(ResultTask<?, Boolean> task) {
        call("Yqz_ClientJoinable", null, Boolean.class, task);
    }

    /**
     * Company type (individual business / company)
     */
    public static void getCompanyType(ResultTask<?, JalneVelIsIndividualRes.Data> task) {
        call("Yqz_CompanyType", null, JalneVelIsIndividualRes.Data.class, task);
    }

    /**
     * Result of the amount check on the company bank account
     */
    public static void getBankResult(ResultTask<?, JalneVelIsIndividualRes.Data> task) {
        call("Yqz_BankResult", null, JalneVelIsIndividualRes.Data.class, task);
    }

    /**
     * Whether the current user may sign
     */
    public static void checkSignPermission(SuperActivity activity, String message, ResultTask<?, Boolean> task) {
        call("Yqz_CheckSignPermission", null, Boolean.class, task);
    }

    /**
     * Whether the document can be signed
     */
    public static void checkFileStatus(String orderNo, String subType, ResultTask<?, Boolean> task) {
        Map<String, Object> params = new HashMap<>();
        params.put("OrderNo", orderNo);
        params.put("SubType", subType);
        call("Yqz_CheckFileStatus", params, Boolean.class, task);
    }

    /**
     * Refusal: submits the refused goods
     */
    public static void rejectLogisticsCheck(String orderNo, List<?> goods, ResultTask<?, String> task) {
        Map<String, Object> params = new HashMap<>();
        params.put("OrderNo", orderNo);
        params.put("Goods", goods);
        call("Yqz_RejectLogisticsCheck", params, String.class, task);
    }

    /**
     * The signature of a receipt (type 1) or a confirmed refusal (type -1) is done
     */
    public static void logisticsCheck(String orderNo, int type, ResultTask<?, Boolean> task) {
        Map<String, Object> params = new HashMap<>();
        params.put("OrderNo", orderNo);
        params.put("Type", type);
        call("Yqz_LogisticsCheck", params, Boolean.class, task);
    }

    /**
     * Result of submitting the order once its contract is signed
     */
    public static void getFileSubmitResult(String orderNo, String subType, ResultTask<?, SubmitOrderResponse> task) {
        Map<String, Object> params = new HashMap<>();
        params.put("OrderNo", orderNo);
        params.put("SubType", subType);
        call("Yqz_FileSubmitResult", params, SubmitOrderResponse.class, task);
    }

    /**
     * Audits the authorisation once the authorisation letter is signed
     */
    public static void auditAuthInfo(String orderNo, ResultTask<?, Boolean> task) {
        Map<String, Object> params = new HashMap<>();
        params.put("OrderNo", orderNo);
        call("Yqz_AuditAuthInfo", params, Boolean.class, task);
    }

    /**
     * The data to sign when logging in to the cloud signature
     */
    public static void getSignData(ResultTask<?, String> task) {
        call("Yqz_SignData", null, String.class, task);
    }

    /**
     * MsspID of the current user's certificate (isManagement: the company administrator's)
     */
    public static void getMsspId(boolean isManagement, ResultTask<?, String> task) {
        Map<String, Object> params = new HashMap<>();
        params.put("IsManagement", isManagement);
        call("Yqz_MsspId", params, String.class, task);
    }

    /**
     * The company/person information needed to recover the certificate
     */
    public static void getClientCertificate(ResultTask<?, JalneVelGetEpInfoRes.Data> task) {
        call("Yqz_ClientCertificate", null, JalneVelGetEpInfoRes.Data.class, task);
    }

    /**
     * Face comparison (the face photo from the liveness check, Base64)
     */
    public static void checkFaceRecognition(String faceData, int type, ResultTask<?, JalneVelFaceResData> task) {
        Map<String, Object> params = new HashMap<>();
        params.put("FaceData", faceData);
        params.put("Type", type);
        call("Yqz_CheckFaceRecognition", params, JalneVelFaceResData.class, task);
    }

    /**
     * Submits the face photo (of the legal person/administrator when isMaster)
     */
    public static void addFaceRecognition(boolean isMaster, String faceData, int type, ResultTask<?, JalneVelFaceResData> task) {
        Map<String, Object> params = new HashMap<>();
        params.put("IsMaster", isMaster);
        params.put("FaceData", faceData);
        params.put("Type", type);
        call("Yqz_AddFaceRecognition", params, JalneVelFaceResData.class, task);
    }

    /**
     * The registration agreement (result true: agreed)
     */
    public static void getRegisterProtocol(ResultTask<?, JalneVelRegProtocalRes.Data> task) {
        call("Yqz_RegisterProtocol", null, JalneVelRegProtocalRes.Data.class, task);
    }

    /**
     * The risk notice (result true: agreed)
     */
    public static void getRiskBookProtocol(ResultTask<?, JalneVelRegProtocalRes.Data> task) {
        call("Yqz_RiskBookProtocol", null, JalneVelRegProtocalRes.Data.class, task);
    }

    /**
     * Agrees to the registration agreement
     */
    public static void registerJalneVel(ResultTask<?, Boolean> task) {
        call("Yqz_Register", null, Boolean.class, task);
    }

    /**
     * Agrees to the risk notice
     */
    public static void addRiskBook(ResultTask<?, Boolean> task) {
        call("Yqz_AddRiskBook", null, Boolean.class, task);
    }

    /**
     * The application information and ID photos filled in before
     */
    public static void getApplyInfo(ResultTask<?, JalneVelApplyInfoRes.Data> task) {
        call("Yqz_ApplyInfo", null, JalneVelApplyInfoRes.Data.class, task);
    }

    /**
     * List of account banks
     */
    public static void getBankList(ResultTask<?, List<JalneVelBankRes.Bank>> task) {
        call("Yqz_BankList", null, new TypeToken<List<JalneVelBankRes.Bank>>() {
        }.getType(), task);
    }

    /**
     * Province and city of the account bank
     */
    public static void getProvinceCities(ResultTask<?, List<ProvinceCitiedRes.Province>> task) {
        call("Yqz_ProvinceCities", null, ProvinceCitiedRes.ProvinceCitiedData.class, new DataTask<ProvinceCitiedRes.ProvinceCitiedData, List<ProvinceCitiedRes.Province>>(task) {
            @Override
            public List<ProvinceCitiedRes.Province> get(ProvinceCitiedRes.ProvinceCitiedData data) {
                return data.provinces;
            }
        });
    }

    /**
     * Submits the company/individual business application
     */
    public static void addClientInfo(UserApplicationInfo info, ResultTask<?, Object> task) {
        call("Yqz_AddClientInfo", clientInfo(info), Object.class, task);
    }

    /**
     * Submits the application (free signing, no ID photos needed)
     */
    public static void addClientInfoFreeSign(UserApplicationInfo info, ResultTask<?, Object> task) {
        call("Yqz_AddClientInfoFreeSign", clientInfo(info), Object.class, task);
    }

    /**
     * Changes the company bank account
     */
    public static void updateBankCard(UserApplicationInfo info, ResultTask<?, Object> task) {
        call("Yqz_UpdateBankCard", clientInfo(info), Object.class, task);
    }

    /**
     * Uploads the ID photos (of the legal person/administrator when isMaster)
     */
    public static void uploadAllImages(boolean isMaster, UploadImageBean[] images, ResultTask<?, Object> task) {
        Map<String, Object> params = new HashMap<>();
        params.put("IsMaster", isMaster);
        params.put("Images", images(images));
        call("Yqz_UploadImages", params, Object.class, task);
    }

    /**
     * Amount check: SMS code, amount sent, registration code
     */
    public static void checkBankMoney(String mobileCode, String money, String code, ResultTask<?, Boolean> task) {
        Map<String, Object> params = new HashMap<>();
        params.put("Mcode", mobileCode);
        params.put("Money", money);
        params.put("Code", code);
        call("Yqz_ClientBankCheckMoney", params, Boolean.class, task);
    }

    /**
     * Sends an SMS code (to the registered phone when phone is empty)
     */
    public static void sendMobileCode(int type, String phone, ResultTask<?, JalneVelCodeRes.Data> task) {
        Map<String, Object> params = new HashMap<>();
        params.put("Type", type);
        params.put("Phone", phone);
        call("Yqz_SendMobileCode", params, JalneVelCodeRes.Data.class, task);
    }

    /**
     * The registered authorised person's information
     */
    public static void getClientInfo(ResultTask<?, JalneVelActiveInfoRes.Data> task) {
        call("Yqz_ClientInfo", null, JalneVelActiveInfoRes.Data.class, task);
    }

    /**
     * Authorised person's information (by phone number and authorisation type)
     */
    public static void getAuthInfo(String authPhone, String type, ResultTask<?, JalneVelActiveInfoRes2.Data> task) {
        Map<String, Object> params = new HashMap<>();
        params.put("AuthPhone", authPhone);
        params.put("Type", type);
        call("Yqz_AuthInfo", params, JalneVelActiveInfoRes2.Data.class, task);
    }

    /**
     * Information of an authorised person not yet activated (by ID number)
     */
    public static void getAuthInfoNoActive(String authCart, ResultTask<?, JalneVelActiveInfoRes.Data> task) {
        Map<String, Object> params = new HashMap<>();
        params.put("AuthCart", authCart);
        call("Yqz_AuthInfoNoActive", params, JalneVelActiveInfoRes.Data.class, task);
    }

    /**
     * Authorisation types
     */
    public static void getAuthTypes(ResultTask<?, List<JalneVelAuthTypesRes.AuthType>> task) {
        call("Yqz_AuthTypes", null, JalneVelAuthTypesRes.Data.class, new DataTask<JalneVelAuthTypesRes.Data, List<JalneVelAuthTypesRes.AuthType>>(task) {
            @Override
            public List<JalneVelAuthTypesRes.AuthType> get(JalneVelAuthTypesRes.Data data) {
                return data.TypeList;
            }
        });
    }

    /**
     * The authorised persons to choose from
     */
    public static void getAuthorizedPersons(ResultTask<?, List<JalneVelAuthorizedPersonRes.AuthorizedPerson>> task) {
        call("Yqz_AuthorizedPersons", null, JalneVelAuthorizedPersonRes.Data.class, new DataTask<JalneVelAuthorizedPersonRes.Data, List<JalneVelAuthorizedPersonRes.AuthorizedPerson>>(task) {
            @Override
            public List<JalneVelAuthorizedPersonRes.AuthorizedPerson> get(JalneVelAuthorizedPersonRes.Data data) {
                return data.AuthInfoList;
            }
        });
    }

    /**
     * Submits the authorised person's information (isMaster: the legal person/administrator himself; isModify: changes the existing one)
     */
    public static void addAuthInfo(boolean isMaster, boolean isModify, UserApplicationInfo info, ResultTask<?, Object> task) {
        Map<String, Object> params = authInfo(info);
        params.put("IsMaster", isMaster);
        params.put("IsModify", isModify);
        call("Yqz_AddAuthInfo", params, Object.class, task);
    }

    /**
     * Submits the authorised person's information and ID photos; answers the authorisation letter
     */
    public static void addAuthInfoAll(UserApplicationInfo info, UploadImageBean[] images, ResultTask<?, JalneVelAuthRes.Data> task) {
        Map<String, Object> params = authInfo(info);
        params.put("Images", images(images));
        call("Yqz_AddAuthInfoAll", params, JalneVelAuthRes.Data.class, task);
    }

    /**
     * Changes the authorised person (information and ID photos)
     */
    public static void changeAuthInfo(UserApplicationInfo info, UploadImageBean[] images, ResultTask<?, Boolean> task) {
        Map<String, Object> params = authInfo(info);
        params.put("Images", images(images));
        call("Yqz_ChangeAuthInfo", params, Boolean.class, task);
    }

    /**
     * Changes the authorised person's phone number
     */
    public static void changeAuthPhone(String newPhone, ResultTask<?, Boolean> task) {
        Map<String, Object> params = new HashMap<>();
        params.put("NewPhone", newPhone);
        call("Yqz_ChangeAuthPhone", params, Boolean.class, task);
    }

    /**
     * Saves the activated state once the certificate is issued
     */
    public static void activateClient(boolean isMaster, ResultTask<?, JalneVelRes.JalneVelResData> task) {
        Map<String, Object> params = new HashMap<>();
        params.put("IsMaster", isMaster);
        call("Yqz_ActivateClient", params, JalneVelRes.JalneVelResData.class, task);
    }

    /**
     * Resets the cloud signature
     */
    public static void resetSigning(ResultTask<?, Boolean> task) {
        call("Yqz_ResetSigning", null, Boolean.class, task);
    }

    /**
     * Logs one cloud signature SDK call (sent only, the reply is not handled)
     */
    public static void addSdkApiLog(String content) {
        Map<String, Object> params = new HashMap<>();
        params.put("Content", content);
        AsyncHttpUtils.sendRequestSafely(JsonUtil.toJson(params), "Yqz_AddSdkApiLog", ApiUrls.yqzHandlerUrl, new AsyncHttpUtils.OnResponseListener() {
            @Override
            public void onResponse(int statusCode, String responseBody, Throwable error) {
            }
        });
    }

    /**
     * Application information, field names as in the infodata getApplyInfo answers
     */
    private static Map<String, Object> clientInfo(UserApplicationInfo info) {
        Map<String, Object> params = new HashMap<>();
        params.put("CORNAME", info.name);
        params.put("CORCART", info.id);
        params.put("CORPHONE", info.phone);
        params.put("COMPANYNAME", info.enterpriseName);
        params.put("ORGCODE", info.orgCode);
        params.put("CORBANKNO", info.bankCard);
        params.put("CORBANKNAME", info.bank);
        params.put("CRTPVC", info.bankProvince);
        params.put("CRTCTY", info.bankCity);
        // 0 company account, 1 personal account; a company has only a company account
        params.put("BANKTYPE", info.isIndividual ? String.valueOf(info.bankAccountType) : "0");
        params.put("IsIndividual", info.isIndividual);
        return params;
    }

    /**
     * Authorised person's information, field names as in the authdata getAuthInfo answers
     */
    private static Map<String, Object> authInfo(UserApplicationInfo info) {
        Map<String, Object> params = new HashMap<>();
        params.put("AuthName", info.name);
        params.put("AuthCart", info.id);
        params.put("AuthPhone", info.phone);
        params.put("Type", info.type);
        params.put("TypeName", info.typeName);
        params.put("IsSlave", info.isSlave);
        return params;
    }

    /**
     * The ID photos not uploaded yet, read as Base64; those without a path (uploaded before) are not sent again
     */
    private static List<Map<String, Object>> images(UploadImageBean[] images) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (UploadImageBean image : images) {
            if (image == null || image.uploadSuccess || image.path == null) {
                continue;
            }
            Map<String, Object> item = new HashMap<>();
            item.put("Type", image.type);
            item.put("Style", image.style);
            item.put("Phone", image.phone);
            item.put("ImgBase64", SystemUtil.pathToBase64(image.path));
            list.add(item);
        }
        return list;
    }

    /**
     * When the reply's Data wraps a list, hands the list to task
     */
    private abstract static class DataTask<D, T> extends ResultTask<Object, D> {
        private final ResultTask<?, T> task;

        DataTask(ResultTask<?, T> task) {
            super(task.getTarget());
            this.task = task;
        }

        public abstract T get(D data);

        @Override
        public void showLoading() {
            task.showLoading();
        }

        @Override
        public void hideLoading() {
            task.hideLoading();
        }

        @Override
        public void execute() {
            task.execute();
        }

        @Override
        public void onSuccess(D data) {
            task.onSuccess(data == null ? null : get(data));
        }

        @Override
        public void onFail(String msg) {
            task.onFail(msg);
        }
    }

    public static <T> void call(String action, Object params, final Type dataType, final ResultTask<?, T> task) {
        task.showLoading();
        String json = params == null ? "" : JsonUtil.toJson(params);
        AsyncHttpUtils.sendRequestSafely(json, action, ApiUrls.yqzHandlerUrl, new AsyncHttpUtils.OnResponseListener() {
            @Override
            public void onResponse(int statusCode, String responseBody, Throwable error) {
                task.hideLoading();
                JsonObject res = null;
                try {
                    res = JsonParser.parseString(responseBody).getAsJsonObject();
                } catch (Exception e) {
                    // network error, or the reply is not JSON
                }
                if (res == null) {
                    task.onFail(error != null ? error.getMessage() : "数据错误");
                } else if ("0000".equals(res.has("Code") ? res.get("Code").getAsString() : null)) {
                    JsonElement data = res.get("Data");
                    T value = data == null ? null : JsonUtil.<T>fromJsonType(data.toString(), dataType);
                    task.onSuccess(value);
                } else {
                    task.onFail(res.has("Message") ? res.get("Message").getAsString() : "");
                }
            }
        });
    }
}
