/*
 * Stand-in for the ChinaUMS unify pay plug-in's UnifyPayPlugin (not served by any registry
 * here). A billing stand-in that never pays: sendPayRequest opens no wallet and charges nothing,
 * and answers at once through the app's return link, the way the wallet answers after a payment
 * the user cancelled: an ACTION_VIEW intent inside the app's own package to
 * unifypay://result?errCode=cancel&errStr=支付已取消 (the app's callback activity must accept
 * the scheme "unifypay"). If no activity of the app takes it, nothing is reported and nothing is
 * paid.
 */
package com.chinaums.pppay.unify;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class UnifyPayPlugin {
    private static final String RETURN_SCHEME = "unifypay";

    private final Context context;

    private UnifyPayPlugin(Context context) {
        this.context = context;
    }

    public static UnifyPayPlugin getInstance(Context context) {
        return new UnifyPayPlugin(context);
    }

    public void sendPayRequest(UnifyPayRequest request) {
        Uri answer = new Uri.Builder().scheme(RETURN_SCHEME).authority("result")
                .appendQueryParameter("errCode", "cancel")
                .appendQueryParameter("errStr", "支付已取消")
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, answer).setPackage(context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            Log.w("UnifyPayPlugin", "not paid (channel " + request.payChannel
                    + "); no activity takes " + RETURN_SCHEME + "://");
        }
    }
}
