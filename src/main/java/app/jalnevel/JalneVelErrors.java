/*
 * Maps known error messages to help text. showError shows a dialog with the help text when
 * getHelpMessage recognises the message, and otherwise shows the raw message as a toast.
 */
package app.jalnevel;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import app.util.ToastUtil;

public class JalneVelErrors {
    public static void showError(Context c, String msg) {
        String extMsg = getHelpMessage(msg);
        if (extMsg != null) {
            new AlertDialog.Builder(c).setMessage(extMsg)
                    .setPositiveButton("我知道了", null).show();
        } else {
            ToastUtil.showMessage(msg);
        }
    }

    /**
     * Matching uses exact string equality, and an unknown or null message yields null.
     */
    public static String getHelpMessage(String msg) {
        String extMsg = null;
        if ("设备信息查询失败".equals(msg)) {
            extMsg = "请您点击设置-清除已失效的云签章证书-点云签章-找回证书";
        } else if ("登录失败".equals(msg)) {
            extMsg = "请您点击设置-清除已失效的云签章证书-点云签章-找回证书";
        } else if ("用户证书发生变化，请重新添加签名任务".equals(msg)) {
            extMsg = "请您刷新页面，重新生成二维码，在完成扫码之前请勿关闭二维码或页面";
        }
        return extMsg;
    }
}
