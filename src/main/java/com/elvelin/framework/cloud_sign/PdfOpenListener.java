/*
 * Handles the storage-permission result for opening a PDF: a denial shows a toast, and a grant
 * shows the open-mode dialog. The request's arguments are kept in public fields, which
 * OpenModeClickListener reads when it starts the download.
 */
package com.elvelin.framework.cloud_sign;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import app.util.ToastUtil;

import com.elvelin.framework.common.LoadingOwner;
import com.mylhyl.acp.AcpListener;
import com.shifeng.vip.R;

import java.util.List;

public class PdfOpenListener implements AcpListener {
    public final String title;
    public final String orderNo;
    public final String contextID;
    public final String url;
    public final LoadingOwner loadingOwner;
    public final int signType;
    public final Activity activity;

    public PdfOpenListener(Activity activity, String title, String url, String orderNo, String contextID, int signType, LoadingOwner loadingOwner) {
        this.activity = activity;
        this.title = title;
        this.url = url;
        this.orderNo = orderNo;
        this.contextID = contextID;
        this.signType = signType;
        this.loadingOwner = loadingOwner;
    }

    @Override
    public void onDenied(List<String> permissions) {
        ToastUtil.showMessage("应用需要" + permissions.toString() + "权限才能使用签收功能");
    }

    @Override
    public void onGranted() {
        final OpenModeClickListener clickListener = new OpenModeClickListener(this);

        // Item indexes become openWay: 0 opens the in-app viewer, 1 shows the file path and 2 an
        // external app. One listener serves both the list and the confirm button.
        new AlertDialog.Builder(activity).setTitle("选择打开方式")
                .setSingleChoiceItems(new String[]{"直接打开(无盖章)", "显示PDF路径", "第三方软件打开(盖章)"}, 0, clickListener)
                .setPositiveButton(R.string.confirm, clickListener)
                .setNegativeButton(R.string.cancel, null).show();
    }
}
