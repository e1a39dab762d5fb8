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
 * 云签章接口 (YQZ 服务)，结果交给 task：成功 onSuccess(Data)，失败 onFail(Message)
 */
public class JalneVelApi {

    /**
     * 客户的云签章使用状态
     */
    public static void getClientUseState(ResultTask<?, Integer> task) {
        call("Yqz_ClientUseState", null, Integer.class, task);
    }

    /**
     * 授权人信息状态
     */
    public static void getAuthInfoState(ResultTask<?, Integer> task) {
        call("Yqz_AuthInfoState", null, Integer.class, task);
    }

    /**
     * 是否可以加入云签章
     */
    public static void queryClientJoinable(ResultTask<?, Boolean> task) {
        call("Yqz_ClientJoinable", null, Boolean.class, task);
    }

    /**
     * 企业类型 (个体/企业)
     */
    public static void getCompanyType(ResultTask<?, JalneVelIsIndividualRes.Data> task) {
        call("Yqz_CompanyType", null, JalneVelIsIndividualRes.Data.class, task);
    }

    /**
     * 对公账户打款验证的结果
     */
    public static void getBankResult(ResultTask<?, JalneVelIsIndividualRes.Data> task) {
        call("Yqz_BankResult", null, JalneVelIsIndividualRes.Data.class, task);
    }

    /**
     * 当前用户是否有签章权限
     */
    public static void checkSignPermission(SuperActivity activity, String message, ResultTask<?, Boolean> task) {
        call("Yqz_CheckSignPermission", null, Boolean.class, task);
    }

    /**
     * 文件是否可以签署
     */
    public static void checkFileStatus(String orderNo, String subType, ResultTask<?, Boolean> task) {
        Map<String, Object> params = new HashMap<>();
        params.put("OrderNo", orderNo);
        params.put("SubType", subType);
        call("Yqz_CheckFileStatus", params, Boolean.class, task);
    }

    /**
     * 拒收：提交拒收的商品
     */
    public static void rejectLogisticsCheck(String orderNo, List<?> goods, ResultTask<?, String> task) {
        Map<String, Object> params = new HashMap<>();
        params.put("OrderNo", orderNo);
        params.put("Goods", goods);
        call("Yqz_RejectLogisticsCheck", params, String.class, task);
    }

    /**
     * 签收（type 1）或确认拒收（type -1）的签章完成
     */
    public static void logisticsCheck(String orderNo, int type, ResultTask<?, Boolean> task) {
        Map<String, Object> params = new HashMap<>();
        params.put("OrderNo", orderNo);
        params.put("Type", type);
        call("Yqz_LogisticsCheck", params, Boolean.class, task);
    }

    /**
     * 订单合同签章后的订单提交结果
     */
    public static void getFileSubmitResult(String orderNo, String subType, ResultTask<?, SubmitOrderResponse> task) {
        Map<String, Object> params = new HashMap<>();
        params.put("OrderNo", orderNo);
        params.put("SubType", subType);
        call("Yqz_FileSubmitResult", params, SubmitOrderResponse.class, task);
    }

    /**
     * 授权函签章后审核授权信息
     */
    public static void auditAuthInfo(String orderNo, ResultTask<?, Boolean> task) {
        Map<String, Object> params = new HashMap<>();
        params.put("OrderNo", orderNo);
        call("Yqz_AuditAuthInfo", params, Boolean.class, task);
    }

    /**
     * 登录云签章时要签名的数据
     */
    public static void getSignData(ResultTask<?, String> task) {
        call("Yqz_SignData", null, String.class, task);
    }

    /**
     * 当前用户（isManagement：企业管理员）证书的 MsspID
     */
    public static void getMsspId(boolean isManagement, ResultTask<?, String> task) {
        Map<String, Object> params = new HashMap<>();
        params.put("IsManagement", isManagement);
        call("Yqz_MsspId", params, String.class, task);
    }

    /**
     * 找回证书所需的企业/个人信息
     */
    public static void getClientCertificate(ResultTask<?, JalneVelGetEpInfoRes.Data> task) {
        call("Yqz_ClientCertificate", null, JalneVelGetEpInfoRes.Data.class, task);
    }

    /**
     * 人脸比对（活体检测得到的人脸照片，Base64）
     */
    public static void checkFaceRecognition(String faceData, int type, ResultTask<?, JalneVelFaceResData> task) {
        Map<String, Object> params = new HashMap<>();
        params.put("FaceData", faceData);
        params.put("Type", type);
        call("Yqz_CheckFaceRecognition", params, JalneVelFaceResData.class, task);
    }

    /**
     * 提交人脸照片（法人/管理员 isMaster）
     */
    public static void addFaceRecognition(boolean isMaster, String faceData, int type, ResultTask<?, JalneVelFaceResData> task) {
        Map<String, Object> params = new HashMap<>();
        params.put("IsMaster", isMaster);
        params.put("FaceData", faceData);
        params.put("Type", type);
        call("Yqz_AddFaceRecognition", params, JalneVelFaceResData.class, task);
    }

    /**
     * 注册协议（result 为 true 表示已同意）
     */
    public static void getRegisterProtocol(ResultTask<?, JalneVelRegProtocalRes.Data> task) {
        call("Yqz_RegisterProtocol", null, JalneVelRegProtocalRes.Data.class, task);
    }

    /**
     * 风险告知书（result 为 true 表示已同意）
     */
    public static void getRiskBookProtocol(ResultTask<?, JalneVelRegProtocalRes.Data> task) {
        call("Yqz_RiskBookProtocol", null, JalneVelRegProtocalRes.Data.class, task);
    }

    /**
     * 同意注册协议
     */
    public static void registerJalneVel(ResultTask<?, Boolean> task) {
        call("Yqz_Register", null, Boolean.class, task);
    }

    /**
     * 同意风险告知书
     */
    public static void addRiskBook(ResultTask<?, Boolean> task) {
        call("Yqz_AddRiskBook", null, Boolean.class, task);
    }

    /**
     * 之前填过的申请信息和证件照片
     */
    public static void getApplyInfo(ResultTask<?, JalneVelApplyInfoRes.Data> task) {
        call("Yqz_ApplyInfo", null, JalneVelApplyInfoRes.Data.class, task);
    }

    /**
     * 开户行列表
     */
    public static void getBankList(ResultTask<?, List<JalneVelBankRes.Bank>> task) {
        call("Yqz_BankList", null, new TypeToken<List<JalneVelBankRes.Bank>>() {
        }.getType(), task);
    }

    /**
     * 开户行所在省市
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
     * 提交企业/个体申请信息
     */
    public static void addClientInfo(UserApplicationInfo info, ResultTask<?, Object> task) {
        call("Yqz_AddClientInfo", clientInfo(info), Object.class, task);
    }

    /**
     * 提交申请信息（免签，不需证件照片）
     */
    public static void addClientInfoFreeSign(UserApplicationInfo info, ResultTask<?, Object> task) {
        call("Yqz_AddClientInfoFreeSign", clientInfo(info), Object.class, task);
    }

    /**
     * 修改对公账户
     */
    public static void updateBankCard(UserApplicationInfo info, ResultTask<?, Object> task) {
        call("Yqz_UpdateBankCard", clientInfo(info), Object.class, task);
    }

    /**
     * 上传证件照片（法人/管理员 isMaster）
     */
    public static void uploadAllImages(boolean isMaster, UploadImageBean[] images, ResultTask<?, Object> task) {
        Map<String, Object> params = new HashMap<>();
        params.put("IsMaster", isMaster);
        params.put("Images", images(images));
        call("Yqz_UploadImages", params, Object.class, task);
    }

    /**
     * 打款验证：短信验证码、打款金额、注册码
     */
    public static void checkBankMoney(String mobileCode, String money, String code, ResultTask<?, Boolean> task) {
        Map<String, Object> params = new HashMap<>();
        params.put("Mcode", mobileCode);
        params.put("Money", money);
        params.put("Code", code);
        call("Yqz_ClientBankCheckMoney", params, Boolean.class, task);
    }

    /**
     * 发送短信验证码（phone 为空时发到已登记的手机）
     */
    public static void sendMobileCode(int type, String phone, ResultTask<?, JalneVelCodeRes.Data> task) {
        Map<String, Object> params = new HashMap<>();
        params.put("Type", type);
        params.put("Phone", phone);
        call("Yqz_SendMobileCode", params, JalneVelCodeRes.Data.class, task);
    }

    /**
     * 已登记的授权人信息
     */
    public static void getClientInfo(ResultTask<?, JalneVelActiveInfoRes.Data> task) {
        call("Yqz_ClientInfo", null, JalneVelActiveInfoRes.Data.class, task);
    }

    /**
     * 授权人信息（按手机号和授权类型）
     */
    public static void getAuthInfo(String authPhone, String type, ResultTask<?, JalneVelActiveInfoRes2.Data> task) {
        Map<String, Object> params = new HashMap<>();
        params.put("AuthPhone", authPhone);
        params.put("Type", type);
        call("Yqz_AuthInfo", params, JalneVelActiveInfoRes2.Data.class, task);
    }

    /**
     * 未激活的授权人信息（按身份证号）
     */
    public static void getAuthInfoNoActive(String authCart, ResultTask<?, JalneVelActiveInfoRes.Data> task) {
        Map<String, Object> params = new HashMap<>();
        params.put("AuthCart", authCart);
        call("Yqz_AuthInfoNoActive", params, JalneVelActiveInfoRes.Data.class, task);
    }

    /**
     * 授权类型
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
     * 可选的授权人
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
     * 提交授权人信息（isMaster：法人/管理员本人；isModify：修改已有的）
     */
    public static void addAuthInfo(boolean isMaster, boolean isModify, UserApplicationInfo info, ResultTask<?, Object> task) {
        Map<String, Object> params = authInfo(info);
        params.put("IsMaster", isMaster);
        params.put("IsModify", isModify);
        call("Yqz_AddAuthInfo", params, Object.class, task);
    }

    /**
     * 提交授权人信息和证件照片，返回授权函
     */
    public static void addAuthInfoAll(UserApplicationInfo info, UploadImageBean[] images, ResultTask<?, JalneVelAuthRes.Data> task) {
        Map<String, Object> params = authInfo(info);
        params.put("Images", images(images));
        call("Yqz_AddAuthInfoAll", params, JalneVelAuthRes.Data.class, task);
    }

    /**
     * 更换授权人（信息和证件照片）
     */
    public static void changeAuthInfo(UserApplicationInfo info, UploadImageBean[] images, ResultTask<?, Boolean> task) {
        Map<String, Object> params = authInfo(info);
        params.put("Images", images(images));
        call("Yqz_ChangeAuthInfo", params, Boolean.class, task);
    }

    /**
     * 更换授权人手机号
     */
    public static void changeAuthPhone(String newPhone, ResultTask<?, Boolean> task) {
        Map<String, Object> params = new HashMap<>();
        params.put("NewPhone", newPhone);
        call("Yqz_ChangeAuthPhone", params, Boolean.class, task);
    }

    /**
     * 下证后保存激活状态
     */
    public static void activateClient(boolean isMaster, ResultTask<?, JalneVelRes.JalneVelResData> task) {
        Map<String, Object> params = new HashMap<>();
        params.put("IsMaster", isMaster);
        call("Yqz_ActivateClient", params, JalneVelRes.JalneVelResData.class, task);
    }

    /**
     * 重置云签章
     */
    public static void resetSigning(ResultTask<?, Boolean> task) {
        call("Yqz_ResetSigning", null, Boolean.class, task);
    }

    /**
     * 记录一次云签章 SDK 调用（只发送，不处理回复）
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
     * 申请信息，字段名同 getApplyInfo 返回的 infodata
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
        // 0 对公账户 1 对私账户；企业只有对公账户
        params.put("BANKTYPE", info.isIndividual ? String.valueOf(info.bankAccountType) : "0");
        params.put("IsIndividual", info.isIndividual);
        return params;
    }

    /**
     * 授权人信息，字段名同 getAuthInfo 返回的 authdata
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
     * 还没上传的证件照片，读成 Base64；没有 path 的（之前已上传的）不再发送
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
     * 回复的 Data 包着列表时，取出列表交给 task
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
                    // 网络错误或返回的不是 JSON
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
