/*
 * Holds broadcast action names for payment results and the pay-state strings used by the result
 * page. The first four actions are non-final and can be reassigned, and PAY_STATE carries the same
 * value as UNKNOWN.
 */
package app.ui.base;

public class PayActions {
    public static String actionSuccess = "com.shifeng.vip.ACTION_SUCCESS";
    public static String actionFail = "com.shifeng.vip.ACTION_FAIL";
    public static String actionCancel = "com.shifeng.vip.ACTION_CANCEL";
    public static String actionFailCancel = "com.shifeng.vip.ACTION_FAIL_CANCEL";
    // 支付状态变化的广播
    public static final String ACTION_PAY_STATE = "com.shifeng.vip.ACTION_PAY_STATE";

    // 支付结果页的支付状态 (extra "PayState")
    public static final String SUCCESS = "SUCCESS";
    public static final String FAILURE = "FAILURE";
    public static final String CANCEL = "CANCEL";
    public static final String UNKNOWN = "UNKNOWN";
    public static final String PAY_STATE = UNKNOWN;
}
