package app.ui.base;

/**
 * These are public non-final statics, so reassigning one changes what every later reader sees.
 */
public class PayActions {
    public static String actionSuccess = "com.shifeng.vip.ACTION_SUCCESS";
    public static String actionFail = "com.shifeng.vip.ACTION_FAIL";
    public static String actionCancel = "com.shifeng.vip.ACTION_CANCEL";
    public static String actionFailCancel = "com.shifeng.vip.ACTION_FAIL_CANCEL";
}
