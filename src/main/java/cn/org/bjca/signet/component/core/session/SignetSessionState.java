/*
 * Holds the state of the current request for the signing component in static fields that every
 * caller shares. These are the string and result maps, two pending lists, and the key names used
 * in the maps. Entries go into resultMap under these keys; putDefaultSuccess writes the success
 * pair. A builder such as buildBaseResult or SignDataResultHolder.buildSignDataResult copies them
 * into a result object and then calls clearSessionState. Because the fields are static, only one
 * request's state exists at a time. Clearing it also drops the activity's callback and current
 * request and resets CoreApiState.inProgress.
 */
package cn.org.bjca.signet.component.core.session;

import cn.org.bjca.signet.component.core.activity.SignetCoreApiActivity;
import cn.org.bjca.signet.component.core.base.CoreApiState;
import cn.org.bjca.signet.component.core.bean.results.SignetBaseResult;
import cn.org.bjca.signet.component.core.constant.CoreConstants.ErrorCodes;
import cn.org.bjca.signet.component.core.constant.CoreConstants.ResultMessages;
import cn.org.bjca.signet.component.core.utils.TempDataCleaner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SignetSessionState {
    public static final String USER_CERT_KEY = "USER_CERT";
    public static final String SIGN_DATA_LIST_KEY = "SIGN_DATA_LIST";
    public static final String OFFLINE_CERT_KEY = "OFFLINE_CERT";
    public static final String OFFLINE_SIGNATURE_KEY = "OFFLINE_SIGNATURE";
    public static final String ENTERPRISE_SEAL_IMAGE_KEY = "ENTERPRISE_SEAL_IMAGE";
    public static final String ENTERPRISE_NAME_KEY = "ENTERPRISE_NAME";
    public static final String ENTERPRISE_SEAL_LIST_KEY = "ENTERPRISE_SEAL_LIST";
    public static final String ENTERPRISE_SEAL_TOTAL_KEY = "ENTERPRISE_SEAL_TOTAL";
    public static final String DOCU_STATUS_KEY = "DOCU_STATUS";
    public static final String DOCU_URL_KEY = "DOCU_URL";
    public static final String SEAL_LOCATION_KEY = "SEAL_LOCATIONA";
    public static final String DOCU_SEAL_IMAGE_KEY = "DOCU_SEAL_IMAGE";
    public static final String LIVECHECK_BEST_FACE_IMAGE_KEY = "LIVECHECK_BEST_FACE_IMAGE";
    public static final String LIVECHECK_HACK_INFO_KEY = "LIVECHECK_HACK_INFO";
    public static final String DEVICE_LIST_KEY = "DEVICE_LIST";
    public static final String USER_PIN_KEY = "USER_PIN";
    public static final String USER_STATE_CODE_KEY = "USER_STATE_CODE";
    public static final String QR_SCAN_CODE_KEY = "QR_SCAN_CODE";
    public static final String QR_GENERAL_REQUEST_CODE_KEY = "QR_GENERAL_REQUESTCODE";
    public static final String QR_GENERAL_REGISTER_CODE_KEY = "QR_GENERAL_REGISTERCODE";
    /**
     * SignDataResultHolder reads this entry with Integer.parseInt, so the stored value must print
     * as a plain integer such as 1051.
     */
    public static final String REQ_CODE_KEY = "REQ_CODE";
    public static final String QR_GENERAL_SIGN_CODE_KEY = "QR_GENERAL_SIGNCODE";
    public static final String ERR_CODE_KEY = "ERR_CODE";
    public static final String ERR_MSG_KEY = "ERR_MSG";
    public static final String USER_MSSP_ID_KEY = "USER_MSSPID";
    public static final String USER_NAME_KEY = "USER_NAME";
    public static final String USER_MOBILE_KEY = "USER_MOBILE";
    public static final String USER_SELF_REGISTER_KEY = "USER_SELFREGISTER";
    public static final String USER_ID_CARD_NUMBER_KEY = "USER_ID_CARD_NUMBER";
    public static final String USER_ID_CARD_TYPE_KEY = "USER_ID_CARD_TYPE";
    public static final String USER_SIGN_IMAGE_KEY = "USER_SIGN_IMAGE";
    public static final String USER_SEX_KEY = "USER_SEX";
    public static final String USER_FOLK_KEY = "USER_FOLK";
    public static final String USER_BIRTHDAY_KEY = "USER_BIRTHDAY";
    public static final String USER_ADDRESS_KEY = "USER_ADDRESS";
    public static final String USER_ID_CARD_ISSUE_KEY = "USER_ID_CARD_ISSUE";
    public static final String USER_ID_CARD_PERIOD_KEY = "USER_ID_CARD_PERIOD";
    public static final String USER_ID_CARD_HEAD_IMG_KEY = "USER_ID_CARD_HEAD_IMGBASE64";
    public static final String USER_ID_CARD_INFOSIDE_IMG_KEY = "USER_ID_CARD_INFOSIDE_IMGBASE64";
    public static final String USER_ID_CARD_FLAGSIDE_IMG_KEY = "USER_ID_CARD_FLAGSIDE_IMGBASE64";
    public static final String TEMP_PRECHECK_RESULT_KEY = "TEMP_PRECHECK_RESULT";
    public static final String TEMP_SIGNINIT_RESULT_KEY = "TEMP_SIGNINIT_RESULT";
    public static final String TEMP_ADD_SIGN_RESULT_KEY = "TEMP_ADD_SIGN_RESULT";
    public static final String TEMP_SIGNDOC_INIT_RESULT_KEY = "TEMP_SIGNDOC_INIT_RESULT";
    public static final String TEMP_DOCU_ID_KEY = "TEMP_DOCU_ID";
    public static final String TEMP_BESTFACE_PATH_KEY = "TEMP_BESTFACE_PATH";
    public static final String TEMP_OCR_CONFIG_KEY = "TEMP_OCR_CONFIG";
    public static final String TEMP_OCR_CURRENT_TIME_KEY = "TEMP_OCR_CURRENT_TIME";
    public static final String TEMP_ID_POSPIC_FIELD_KEY = "TEMP_ID_POSPIC_FIELD";
    public static final String TEMP_ID_NEGPIC_FIELD_KEY = "TEMP_ID_NEGPIC_FIELD";
    /**
     * These file names begin with "/" so they can be appended directly to a directory path; both
     * name JPEG files.
     */
    public static final String TEMP_USER_IDCARD_INFOSIDE_FILE = "/TEMP_USER_IDCARD_INFOSIDE.jpg";
    public static final String TEMP_USER_IDCARD_FLAGSIDE_FILE = "/TEMP_USER_IDCARD_FLAGSIDE.jpg";
    /**
     * This key has the same text as the literal SignDataResultHolder reads. USER_CERT_KEY,
     * SIGN_DATA_LIST_KEY, OFFLINE_CERT_KEY and OFFLINE_SIGNATURE_KEY also match literals there, so
     * changing any of these values means changing both places.
     */
    public static final String SIGN_DATA_JOB_ID_KEY = "SIGN_DATA_JOB_ID";

    /**
     * volatile covers only the field references; the lists and maps are plain ArrayList and
     * HashMap objects. clearSessionState empties stringMap and resultMap, but leaves these two
     * lists and extraMap as they are.
     */
    public static volatile ArrayList<String> pendingStrings = new ArrayList<String>();
    public static volatile ArrayList<String> pendingIds = new ArrayList<String>();
    public static volatile Map<String, String> stringMap = new HashMap<String, String>();
    public static volatile Map<String, Object> resultMap = new HashMap<String, Object>();
    public static volatile Map<String, String> extraMap = new HashMap<String, String>();

    /**
     * Copies only the error code and message. String.valueOf turns a missing entry into the text
     * "null". Because the session is cleared after reading, a second call with no new entries
     * returns "null" for both fields. Being static final, the method cannot be hidden by a
     * subclass.
     */
    public static final SignetBaseResult buildBaseResult() {
        SignetBaseResult signetBaseResult = new SignetBaseResult();
        signetBaseResult.setErrCode(String.valueOf(resultMap.get(ERR_CODE_KEY)));
        signetBaseResult.setErrMsg(String.valueOf(resultMap.get(ERR_MSG_KEY)));
        clearSessionState();
        return signetBaseResult;
    }

    /**
     * Stores "0x00000000" and the success message under the error keys. A later put under the same
     * keys replaces them, so the result reports success only if nothing records an error
     * afterwards.
     */
    public static void putDefaultSuccess() {
        SignetSessionState.resultMap.put(SignetSessionState.ERR_CODE_KEY, ErrorCodes.ERR_CODE_00000000);
        SignetSessionState.resultMap.put(SignetSessionState.ERR_MSG_KEY, ResultMessages.SUCCESS_MESSAGE);
    }

    /**
     * inProgress is reset last, after the callback, the request, both maps and the three
     * TempDataCleaner calls. If any earlier step throws, inProgress stays true.
     */
    public static final void clearSessionState() {
        SignetCoreApiActivity.resultCallback = null;
        SignetCoreApiActivity.currentRequest = null;
        stringMap.clear();
        resultMap.clear();
        TempDataCleaner.clearCache();
        TempDataCleaner.clearFiles();
        TempDataCleaner.clearListeners();
        CoreApiState.inProgress = false;
    }
}
