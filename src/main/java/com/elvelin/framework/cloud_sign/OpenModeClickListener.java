/*
 * Remembers the open mode picked in the PDF dialog and, when confirm is pressed, starts the
 * download and open with that mode.
 */
package com.elvelin.framework.cloud_sign;

import android.content.DialogInterface;

import app.jalnevel.LoadingCallback;

public class OpenModeClickListener implements DialogInterface.OnClickListener {
    public int mode;
    public final PdfOpenListener listener;

    public OpenModeClickListener(PdfOpenListener listener) {
        mode = 0;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // List taps give indexes 0 to 2, while dialog buttons pass negative constants, so only
        // confirm reaches the download because cancel has no listener; mode starts at 0, the
        // preselected item.
        if (which >= 0) {
            mode = which;
        } else {
            JalneVelCommonwork.downloadPdfAndOpen(listener.activity, listener.title, listener.url, mode, listener.orderNo, listener.contextID, listener.signType, new LoadingCallback(listener.loadingOwner));
        }
    }
}
