/*
 * Collects the constants the signing component shares: error code and message texts, Android
 * bundle and local-storage keys, algorithm and data-type names, request, result and event codes,
 * plugin class and method names held as text, and server API paths. The nested interfaces only
 * group values, and every field is implicitly public static final. All values but one are
 * compile-time constants that javac copies into each class that reads them, so an edit here
 * reaches those classes only after they are recompiled. The exception is OFFLINE_SIGN_CACHE_DIR,
 * which ByteEncoder computes when ApiPaths is first initialized.
 */
package cn.org.bjca.signet.component.core.constant;

import cn.org.bjca.signet.component.core.utils.ByteEncoder;

public interface CoreConstants {

    /**
     * Activation type names kept as case-sensitive text, so code that matches them should use
     * these constants rather than retyped literals.
     */
    interface ActiveUserTypes {
        String ACTIVE_USER = "ActiveUser";
        String ACTIVE_ENTERPRISE = "ActiveEnterprise";
        @Deprecated
        String ACTIVE_ENTERPRISE_OPERATOR = "ActiveEnterpriseOperator";
        String ACTIVE_ANONY_USER = "ActiveAnonyUser";
    }

    /**
     * Each code is a string made of a lowercase "0x" prefix and eight uppercase hex digits, for
     * example "0x8000100D". Compare codes with equals on the exact text, because "0x8000100d"
     * would not match. ERR_CODE_00000000 is the success value that
     * SignetSessionState.putDefaultSuccess stores, and every other code here differs from it.
     */
    interface ErrorCodes {
        String ERR_CODE_12200000 = "0x12200000";

        String ERR_CODE_18000002 = "0x18000002";

        String ERR_CODE_81100002 = "0x81100002";

        String ERR_CODE_80001003 = "0x80001003";

        String ERR_CODE_81200001 = "0x81200001";

        String ERR_CODE_12100000 = "0x12100000";

        String ERR_CODE_14100001 = "0x14100001";
        String ERR_CODE_14100002 = "0x14100002";

        String ERR_CODE_15100001 = "0x15100001";

        String ERR_CODE_8000100D = "0x8000100D";

        String ERR_CODE_8000100C = "0x8000100C";

        String ERR_CODE_8000100E = "0x8000100E";

        String ERR_CODE_80001008 = "0x80001008";

        String ERR_CODE_80001012 = "0x80001012";

        String ERR_CODE_14300001 = "0x14300001";

        String ERR_CODE_8000300A = "0x8000300A";

        String ERR_CODE_80004004 = "0x80004004";

        String ERR_CODE_8000402C = "0x8000402C";

        String ERR_CODE_80001009 = "0x80001009";

        String ERR_CODE_14200004 = "0x14200004";

        String ERR_CODE_14200007 = "0x14200007";

        String ERR_CODE_14200008 = "0x14200008";

        String ERR_CODE_80000000 = "0x80000000";

        //成功
        String ERR_CODE_00000000 = "0x00000000";

        String ERR_CODE_12200001 = "0x12200001";

        String ERR_CODE_11000001 = "0x11000001";
    }

    /**
     * User-facing Chinese messages. SUCCESS_MESSAGE is what putDefaultSuccess stores under ERR_MSG
     * together with ERR_CODE_00000000. The two prefix messages end with a colon, and the parameter
     * one also ends with a space, so text placed after them follows directly.
     */
    interface ResultMessages {
        /**
         * 成功
         */
        String SUCCESS_MESSAGE = "成功";
        /**
         * 参数不能为空
         */
        String PARAM_EMPTY_MESSAGE = "参数不能为空";
        /**
         * 用户取消操作
         */
        String USER_CANCEL_MESSAGE = "用户取消操作";
        /**
         * 网络不可用
         */
        String NETWORK_UNAVAILABLE_MESSAGE = "网络不可用，请检查网络设置";
        /**
         * 预验证信息失败
         */
        String PRECHECK_FAILED_MESSAGE = "预验证信息失败";
        /**
         * 异常:
         */
        String EXCEPTION_PREFIX_MESSAGE = "异常:";

        /**
         * 参数异常 :
         */
        String PARAM_EXCEPTION_PREFIX_MESSAGE = "参数异常 : ";
        /**
         * 用户不存在或已注销
         */
        String USER_NOT_EXIST_MESSAGE = "用户不存在或已注销";
        /**
         * 用户未激活
         */
        String USER_NOT_ACTIVE_MESSAGE = "用户未激活";
        /**
         * 用户被冻结
         */
        String USER_FROZEN_MESSAGE = "用户被冻结";
        /**
         * 用户设备证书已注销
         */
        String DEVICE_CERT_REVOKED_MESSAGE = "用户设备证书已注销";
        /**
         * 短信验证码错误
         */
        String SMS_CODE_ERROR_MESSAGE = "短信验证码错误";
        /**
         * 本地无证书
         */
        String NO_LOCAL_CERT_MESSAGE = "本地无证书";
        /**
         * 设备不支持指纹
         */
        String DEVICE_NO_FINGERPRINT_SUPPORT_MESSAGE = "设备不支持指纹";
        /**
         * 设备内无指纹
         */
        String DEVICE_NO_FINGERPRINT_MESSAGE = "设备内无指纹";
        /**
         * 服务异常,请检查激活码或用户信息等参数是否正确
         */
        String SERVICE_ERROR_MESSAGE = "服务异常,请检查激活码或用户信息等参数是否正确";
        /**
         * 暂不支持此功能
         */
        String FEATURE_UNSUPPORTED_MESSAGE = "暂不支持此功能";
        /**
         * 用户不接受隐私协议，功能无法正常执行
         */
        String PRIVACY_DECLINED_MESSAGE = "用户不接受隐私协议，功能无法正常执行";
        /**
         * 二维码格式不正确
         */
        String QR_FORMAT_ERROR_MESSAGE = "二维码格式不正确";
        /**
         * 企业用户不支持此功能
         */
        String ENTERPRISE_UNSUPPORTED_MESSAGE = "企业用户不支持此功能";
    }

    interface ConfigConstants {

        //域名
        String DOMAIN_NAME = "esign.example";

        String APP_NAME = "Signet";

        String APP_PACKAGE_NAME = "SignetApp";

        /**
         * Each flag's name gives the decimal form of its hex value: 0X60000001 = 6·16^7 + 1 =
         * 1610612737, and 0x20000001 = 536870913. The values fall into blocks by leading hex digit
         * (6, 4, 2, 5), counted upward in the low digit, and the 6 block has no ...0003. The
         * uppercase 0X and lowercase 0x prefixes are equivalent in Java.
         */
        int FLAG_1610612737 = 0X60000001;
        int FLAG_1610612738 = 0X60000002;
        int FLAG_1610612740 = 0X60000004;
        int FLAG_1610612741 = 0X60000005;
        int FLAG_1073741825 = 0x40000001;
        int FLAG_1073741826 = 0x40000002;
        int FLAG_1073741827 = 0x40000003;
        int FLAG_1073741828 = 0x40000004;
        int FLAG_1073741829 = 0x40000005;
        int FLAG_536870913 = 0x20000001;
        int FLAG_536870914 = 0x20000002;
        int FLAG_536870915 = 0x20000003;
        int FLAG_536870916 = 0x20000004;
        int FLAG_1342177281 = 0x50000001;
        int FLAG_1342177282 = 0x50000002;
        int FLAG_1342177283 = 0x50000003;
        int FLAG_1342177284 = 0x50000004;
        int FLAG_1342177285 = 0x50000005;

    }

    interface UserTypes {
        /**
         * 个人用户
         */
        String PERSONAL_TYPE = "PERSONAL";
        /**
         * 企业用户
         */
        String ENTERPRISE_TYPE = "ENTERPRISE";
    }

    interface AssetUrls {
        /**
         * 老用户页面
         */
        String OLD_USER_PAGE_URL = "file:///android_asset/MsspClient/olduser.html";

        String OLD_USER_ENTERPRISE_PAGE_URL = "file:///android_asset/MsspClient/olduseren.html";
        /**
         * 激活pin码页面
         */
        String ACTIVE_PIN_PAGE_URL = "file:///android_asset/MsspClient/active_pin.html";
        /**
         * 激活非pin码页面
         */
        String ACTIVE_NO_PIN_PAGE_URL = "file:///android_asset/MsspClient/active_nopin.html";
        /**
         * 输入手机号页面
         */
        String INPUT_PHONE_PAGE_URL = "file:///android_asset/MsspClient/inputPhoneNum.html";

        /**
         * 身份证确认页面
         */
        String CONFIRM_ID_PAGE_URL = "file:///android_asset/MsspClient/confirmID.html";

        String AGREEMENT_JSON_URL = "https://files.esign.example/MSSPFileServer/agreement.json";

    }

    interface RegionCodes {
        String CODE_HZ = "HZ";
        String CODE_JG = "JG";
        String CODE_JL = "JL";
        String CODE_SB = "SB";
        String CODE_SG = "SG";
        String CODE_JI = "JI";
        String CODE_SF = "SF";
        String CODE_WZ = "WZ";
        String CODE_HK = "HK";
    }

    /**
     * Keys for Android Bundle extras. Sender and receiver must use the same constant, because a
     * Bundle lookup under any other text returns null or the default. Most values are the field
     * name with BUNDLE_ turned into BUNDLE_KEY_. USER_CARD_NUMBER and IMAGE_ID lose an underscore
     * in their values, so values cannot be rebuilt from the names.
     */
    interface BundleKeys {
        String BUNDLE_LIVEACTION_NUMBER = "BUNDLE_KEY_LIVEACTION_NUMBER";
        String BUNDLE_GEN_CERT_PIN = "BUNDLE_KEY_GEN_CERT_PIN";
        String BUNDLE_CARD_TYPE = "BUNDLE_KEY_CARD_TYPE";
        String BUNDLE_FINDBACK_BY_SIGNET = "BUNDLE_KEY_FINDBACK_BY_SIGNET";
        String BUNDLE_ACTIVE_CODE = "BUNDLE_KEY_ACTIVE_CODE";
        String BUNDLE_REQ_CODE = "BUNDLE_KEY_REQ_CODE";
        String BUNDLE_USER_NAME = "BUNDLE_KEY_USER_NAME";
        String BUNDLE_USER_CARD_NUMBER = "BUNDLE_KEY_USER_CARDNUMBER";
        String BUNDLE_ENTER_ORG = "BUNDLE_KEY_ENTER_ORG";
        String BUNDLE_MSSP_ID = "BUNDLE_KEY_MSSP_ID";
        String BUNDLE_SIGN_ID = "BUNDLE_KEY_SIGN_ID";
        String BUNDLE_ANONYMOUS_ID = "BUNDLE_KEY_ANONYMOUS_ID";
        String BUNDLE_ANONYMOUS_AUTHCODE = "BUNDLE_KEY_ANONYMOUS_AUTHCODE";
        String BUNDLE_ADD_SIGN_ALGO = "BUNDLE_KEY_ADD_SIGN_ALGO";
        String BUNDLE_ADD_SIGN_DATATYPE = "BUNDLE_KEY_ADD_SIGN_DATATYPE";
        String BUNDLE_ADD_SIGN_TYPE = "BUNDLE_KEY_ADD_SIGN_TYPE";
        String BUNDLE_ADD_MEMO = "BUNDLE_KEY_ADD_MEMO";
        String BUNDLE_DOCU_ID = "BUNDLE_KEY_DOCU_ID";
        String BUNDLE_DOCU_IMAGE = "BUNDLE_KEY_DOCU_IMAGE";
        String BUNDLE_IDCARD_POSPIC_FIELD = "BUNDLE_KEY_IDCARD_POSPIC_FIELD";
        String BUNDLE_IDCARD_NEGPIC_FIELD = "BUNDLE_KEY_IDCARD_NEGPIC_FIELD";
        String BUNDLE_USER_MOBILE = "BUNDLE_KEY_USER_MOBILE";
        String BUNDLE_OFFLINE_SIGN_TEXT = "BUNDLE_KEY_OFFLINE_SIGN_TEXT";

        String BUNDLE_IMAGE_ID = "BUNDLE_KEY_IMAGEID";
        String BUNDLE_DEVICE_ID = "BUNDLE_KEY_DEVICE_ID";
        String BUNDLE_PIN = "BUNDLE_KEY_PIN";

    }

    /**
     * 事件传递
     */
    interface EventCodes {
        /**
         * The codes run 2110–2119 and then 2020–2032 instead of continuing at 2120. All of them
         * are distinct, so a switch over them has no duplicate case labels, and any new code must
         * avoid every value already listed.
         */
        int EVENT_CODE_2110 = 2110;
        int EVENT_CODE_2111 = 2111;
        int EVENT_CODE_2112 = 2112;
        int EVENT_CODE_2113 = 2113;
        int EVENT_CODE_2114 = 2114;
        int EVENT_CODE_2115 = 2115;
        int EVENT_CODE_2116 = 2116;
        int EVENT_CODE_2117 = 2117;
        int EVENT_CODE_2118 = 2118;
        int EVENT_CODE_2119 = 2119;
        int EVENT_CODE_2020 = 2020;
        int EVENT_CODE_2021 = 2021;
        int EVENT_CODE_2022 = 2022;
        int EVENT_CODE_2023 = 2023;
        int EVENT_CODE_2024 = 2024;
        int EVENT_CODE_2025 = 2025;
        int EVENT_CODE_2026 = 2026;
        int EVENT_CODE_2027 = 2027;
        int EVENT_CODE_2028 = 2028;
        int EVENT_CODE_2029 = 2029;
        int EVENT_CODE_2030 = 2030;
        int EVENT_CODE_2031 = 2031;
        int EVENT_CODE_2032 = 2032;
    }

    interface UserEventCodes {
        String MOBILE_CHANGED_EVENT = "MOBILE_CHANGED";
        String NEW_USER_EVENT = "NEW_USER";
        String USER_GEN_KEY_EVENT = "USER_GEN_KEY";
        String OLD_DEVICE_EVENT = "OLD_DEVICE";
        String REPLACE_DEVICE_EVENT = "REPLACE_DEVICE";
        String NO_USER_EVENT = "NO_USER";
        /**
         * Booleans carried as the lowercase text "true" and "false". Boolean.parseBoolean accepts
         * them, but equals against these constants is case-sensitive.
         */
        String TRUE_TEXT = "true";
        String FALSE_TEXT = "false";
        String ADD_DEVICE_EVENT = "ADD_DEVICE";
        String AUTHCODE_RIGHT_EVENT = "AUTHCODE_RIGHT";
    }

    /**
     * 本地存储密钥定义
     */
    interface StorageKeys {

        /**
         * Local-storage key names. Most carry a KEY_ prefix, while the certificate and APP_POLICY
         * keys do not, so take each key from here rather than building it from a pattern. A lookup
         * under a changed value will not find entries written under the old one.
         */
        String RSA_LOGIN_CERT_KEY = "RSA_LOGIN_CERT";
        String SM2_LOGIN_CERT_KEY = "SM2_LOGIN_CERT";
        String USER_LIST_KEY = "KEY_USER_LIST";
        String SEED_RANDOM_KEY = "KEY_SEED_RANDOM";

        String OFFLINE_SIGN_RSA_KEY = "KEY_OFFLINE_SIGN_RSA";
        String OFFLINE_LOGIN_RSA_KEY = "KEY_OFFLINE_LOGIN_RSA";

        String OFFLINE_SIGN_SM2_KEY = "KEY_OFFLINE_SIGN_SM2";
        String OFFLINE_LOGIN_SM2_KEY = "KEY_OFFLINE_LOGIN_SM2";

        String USER_NAME_INFO_KEY = "KEY_USER_NAME_INFO";

        String USER_IDNUM_INFO_KEY = "KEY_USER_IDNUM_INFO";

        String SIGN_RSA_KEY = "KEY_SIGN_RSA";

        String SIGN_SM2_KEY = "KEY_SIGN_SM2";

        String LOGIN_RSA_KEY = "KEY_LOGIN_RSA";

        String LOGIN_SM2_KEY = "KEY_LOGIN_SM2";

        String LOGIN_RANDOM_KEY = "KEY_LOGIN_RANDOM";

        String FINGER_IV_KEY = "KEY_FINGER_IV";

        String FINGER_ENC_RESULT_KEY = "KEY_FINGER_ENC_RESULT";

        String ACCESS_TOKEN_KEY = "KEY_ACCESS_TOKEN";

        String USER_NAME_KEY = "KEY_USER_NAME";

        String SIGN_IMAGE_KEY = "KEY_SIGN_IMAGE";

        String APP_POLICY_KEY = "APP_POLICY";

        /**
         * These four values are the same strings as the CERT_OFFLINE_*_TYPE values in
         * CryptoConstants, so a type name doubles as its storage key. Editing only one side breaks
         * that equality.
         */
        String CERT_OFFLINE_SIGN_RSA_KEY = "CERT_OFFLINE_SIGN_RSA";
        String CERT_OFFLINE_LOGIN_RSA_KEY = "CERT_OFFLINE_LOGIN_RSA";

        String CERT_OFFLINE_SIGN_SM2_KEY = "CERT_OFFLINE_SIGN_SM2";
        String CERT_OFFLINE_LOGIN_SM2_KEY = "CERT_OFFLINE_LOGIN_SM2";

        String USER_MOBILE_KEY = "KEY_USER_MOBILE";

        String RSA_SIGN_CERT_KEY = "RSA_SIGN_CERT";
        String SM2_SIGN_CERT_KEY = "SM2_SIGN_CERT";
    }

    /**
     * Algorithm, data-type, policy and signature-type names passed as text. The digest names are
     * written without a hyphen (SHA1, SHA256), so match them exactly as they appear here.
     */
    interface CryptoConstants {

        String CERT_OFFLINE_LOGIN_SM2_TYPE = "CERT_OFFLINE_LOGIN_SM2";

        /**
         * 摘要算法
         */
        String SHA1_ALGO = "SHA1";

        String SHA256_ALGO = "SHA256";

        String SM3_ALGO = "SM3";

        /**
         * 数据类型
         */
        String TEXT_DATA_TYPE = "TEXT";

        String HASH_DATA_TYPE = "HASH";

        String CLEAR_DATA_TYPE = "CLEAR_DATA";

        /**
         * 签章策略字段
         */
        String CERT_POLICY_COUNT_KEY = "CERT_POLICY_COUNT";

        String CERT_POLICY_KEY = "CERT_POLICY";

        String USE_PIN_POLICY = "USE_PIN";

        String NO_PIN_POLICY = "NO_PIN";

        /**
         * 密钥类型
         */
        String RSA_ALGO = "RSA";

        String SM2_ALGO = "SM2";

        /**
         * 签名类型
         */
        String SIGN_TYPE = "SIGN";
        String AUTH_TYPE = "AUTH";
        String COORDINATION_TYPE = "COORDINATION";
        String SOFT_CERT_TYPE = "SOFT_CERT";
        String AUTHORIZE_TYPE = "AUTHORIZE";

        String CERT_OFFLINE_SIGN_RSA_TYPE = "CERT_OFFLINE_SIGN_RSA";
        String CERT_OFFLINE_LOGIN_RSA_TYPE = "CERT_OFFLINE_LOGIN_RSA";

        String CERT_OFFLINE_SIGN_SM2_TYPE = "CERT_OFFLINE_SIGN_SM2";
    }

    interface CryptoFlags {
        int OPTION_272 = 272;
        int OPTION_256 = 256;
        int OPTION_257 = 257;
        int OPTION_16777474 = 16777474;
        int OPTION_16777475 = 16777475;
    }

    /**
     * PRIVACY_INTRO_TEXT ends with a newline, so text shown after it begins on its own line.
     */
    interface PrivacyAgreementTexts {
        /**
         * 隐私声明介绍
         */
        String PRIVACY_INTRO_TEXT = "感谢您使用云签名服务。以下政策将帮助您了解云签名收集、使用、保存、共享您的个人信息的情况，以及您所享有的相关权利。\n";
        /**
         * 隐私提示
         */
        String PRIVACY_PROMPT_TEXT = "请您阅读个人信息保护政策和用户服务协议，点击“允许”后开始接受我们的服务。";
    }

    /**
     * The codes are distinct but not listed in numeric order. REQUEST_CODE_1051 is the value
     * SignDataResultHolder checks to return the offline signature and certificate instead of the
     * online job fields.
     */
    interface RequestCodes {
        int REQUEST_CODE_1010 = 1010;
        int REQUEST_CODE_1065 = 1065;
        int REQUEST_CODE_1066 = 1066;
        int REQUEST_CODE_1079 = 1079;
        int REQUEST_CODE_1078 = 1078;
        int REQUEST_CODE_1080 = 1080;
        int REQUEST_CODE_2201 = 2201;
        int REQUEST_CODE_2202 = 2202;

        int REQUEST_CODE_1081 = 1081;
        int REQUEST_CODE_1008 = 1008;
        int REQUEST_CODE_1001 = 1001;
        int REQUEST_CODE_1009 = 1009;
        int REQUEST_CODE_1036 = 1036;
        int REQUEST_CODE_1042 = 1042;
        int REQUEST_CODE_1031 = 1031;
        int REQUEST_CODE_1032 = 1032;
        int REQUEST_CODE_1005 = 1005;
        int REQUEST_CODE_1003 = 1003;
        int REQUEST_CODE_1012 = 1012;
        int REQUEST_CODE_1015 = 1015;
        int REQUEST_CODE_1016 = 1016;
        int REQUEST_CODE_1020 = 1020;
        int REQUEST_CODE_1007 = 1007;
        int REQUEST_CODE_1011 = 1011;
        int REQUEST_CODE_1002 = 1002 ;
        int REQUEST_CODE_1013 = 1013 ;
        int REQUEST_CODE_1050 = 1050 ;
        int REQUEST_CODE_1051  = 1051 ;
        int REQUEST_CODE_1052  = 1052 ;
        int REQUEST_CODE_1060  = 1060 ;
        int REQUEST_CODE_1061  = 1061 ;
        int REQUEST_CODE_1062 = 1062 ;
        int REQUEST_CODE_1063 = 1063 ;
        int REQUEST_CODE_1064 = 1064 ;
    }

    /**
     * -1 lies outside the positive result codes below, so it can mark a code that was never set
     * without colliding with 2001 or 2002.
     */
    interface ResultCodes {
        /**
         * 结果码
         */
        int NOT_SET_CODE = -1;

        int RESULT_CODE_2001 = 2001;

        int RESULT_CODE_2002 = 2002;
    }

    /**
     * Activity跳转指引类型（插件入口、方法名称）
     */
    interface PluginEntryPoints {

        /**
         * Class and method names are held only as strings. Renaming or moving those classes or
         * methods raises no compile error here, and the mismatch shows up only at run time when
         * the name is looked up.
         */
        String SEAL_API_CLASS_NAME = "cn.org.bjca.signet.component.seal.activity.SignetSealApi";

        String SEAL_FUNC_INVOKE_METHOD = "useSealFuncInvoke";

        String SEAL_PICTURE_FUNC_INVOKE_METHOD = "useSealPictureFuncInvoke";

        String LIVECHECK_API_CLASS_NAME = "cn.org.bjca.livecheckplugin.LiveCheckApi";

        String LIVECHECK_START_METHOD = "startLiveCheckFrameWorkInvoke";

        String OCR_API_CLASS_NAME = "cn.org.bjca.signet.component.ocr.activity.SignetOcrApi";

        String OCR_FUNC_INVOKE_METHOD = "useOcrFuncInvoke";

        String QR_API_CLASS_NAME = "cn.org.bjca.signet.component.qr.activity.SignetQrApi";

        String QR_FUNC_INVOKE_METHOD = "useQrFuncInvoke";


    }

    /**
     * 签名图片等前缀定键义
     */
    interface ImagePrefixes {
        String ENDOCG_PREFIX = "ENDOCG_";
        String DOCU_PREFIX = "DOCU_";
        String ENA_PREFIX = "ENA_";
        String SD_PREFIX = "SD_";
        String SDG_PREFIX = "SDG_";
        /**
         * A data URI header: base64 PNG data appended to it forms a URI that an Android WebView
         * can display directly.
         */
        String PNG_BASE64_PREFIX = "data:image/png;base64,";
    }

    /**
     * 接口路径定义
     */
    interface ApiPaths {
        /**
         * Paths relative to a server base, in two families, m/ and m2/. The same action name can
         * exist in both, as with SIGN_DATA_FINISH_PATH and SIGN_DATA_FINISH_M_PATH, so the prefix
         * decides which endpoint is called.
         */
        String SIGN_LOCATION_PATH = "m2/getsignlocation";

        String ID_CARD_IMAGE_UPLOAD_PATH = "m2/uploadidcardimage";

        String LIVE_IMAGE_UPLOAD_PATH = "m2/uploadliveimage";

        String LIVE_IMAGE_ENCRYPT_UPLOAD_PATH = "m2/uploadliveimageEncrypt";

        String APP_CONFIG_PATH = "m2/getappconfig";

        String FILE_UPLOAD_PATH = "m2/uploadfile";

        String DEVICE_LIST_PATH = "m2/getdevicelist";

        String REMOVE_USER_DEVICE_PATH = "m2/removeuserdevice";

        /**
         * Unlike the other paths, this one begins with "/" and its own service root, so joining it
         * onto a base that already ends in "/" yields a double slash unless the join removes one.
         */
        String APPLET_SHORT_CODE_PATH = "/WechatAppletServer/applet/v1/getDataByShortCode";

        String REPORT_BUG_PATH = "m/reportbug";

        String SELF_REGISTER_PATH = "m2/selfreg";

        String ACTIVE_DEVICE_PATH = "m2/activedevice";

        String USER_ACTIVE_PATH = "m2/useractive";

        String USER_LOGIN_PATH = "m2/userlogin";

        String REG_WITH_AUTHCODE_PATH = "m2/regwithauthcode";

        String CHECK_PIN_PATH = "m2/checkpin";

        String UPDATE_PERSONAL_SEAL_PATH = "m/updatepersonalseal";

        String USER_KEY_STATE_PATH = "m2/getuserkeystate";

        String REG_WITH_USER_ACCOUNT_PATH = "m2/regwithuseraccount";

        String REACTIVE_PATH = "m/reactive";

        String ENTERPRISE_SEAL_PATH = "m2/getenterpriseseal";

        String ENTERPRISE_SEAL_IMAGE_PATH = "m2/getenterprisesealimage";

        String CHALLENGE_SIGN_PATH = "m2/reqchallengesign";

        String APP_POLICY_PATH = "m2/getapppolicy";

        String REQ_LOCAL_CERT_PATH = "m2/reqlocalcert";

        String RECORD_LOCAL_SIGN_DATA_PATH = "m2/recordlocalsigndata";

        String SIGN_DOCU_INIT_PATH = "m2/signdocuinit";

        String SIGN_DOCU_FINISH_PATH = "m2/signdocufinish";

        String ADD_SIGN_DATA_JOB_PATH = "m2/addsigndatajob";

        String GET_SIGN_DATA_PATH = "m/getsigndata";

        String SIGN_INIT_PATH = "m2/signinit";

        String SIGN_DATA_PATH = "m/signdata";

        String SIGN_DATA_FINISH_PATH = "m2/signdatafinish";

        /**
         * A plain "0" value kept among the paths; it is not itself a path.
         */
        String ZERO_TEXT = "0";

        /**
         * Evaluated once when ApiPaths initializes, not inlined like the literals around it. The
         * result is "/", the first 4 characters of one encoding, "/", and the first 6 characters
         * of another. If ByteEncoder.encode returns fewer characters, substring throws and
         * ApiPaths fails to initialize, so later reads of this field fail too.
         */
        String OFFLINE_SIGN_CACHE_DIR = "/" + ByteEncoder.encode("ACME".getBytes()).substring(0, 4) + "/"
                + ByteEncoder.encode("offlineSignCache".getBytes()).substring(0, 6);

        String REQ_CERT_PATH = "m2/reqcert";

        String PRECHECK_PATH = "m2/precheck";

        String SIGN_DATA_FINISH_M_PATH = "m/signdatafinish";

    }

}
