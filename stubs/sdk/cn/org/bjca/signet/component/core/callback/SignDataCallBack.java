/*
 * Stand-in for the BJCA signet SDK (cn.org.bjca.signet), which no registry serves: asks to sign: with
 * (msspID, data) that data; with (msspID) alone the SDK scans a QR code to get it
 * (SignetCoreApi.useCoreFunc).
 */
package cn.org.bjca.signet.component.core.callback;

import android.content.Context;

import cn.org.bjca.signet.component.core.bean.results.SignDataResult;

public abstract class SignDataCallBack {
    public final Context ctx;
    public final String msspID;
    public final String data;

    public SignDataCallBack(Context context, String msspID) {
        this(context, msspID, null);
    }

    public SignDataCallBack(Context context, String msspID, String data) {
        this.ctx = context;
        this.msspID = msspID;
        this.data = data;
    }

    public abstract void onSignDataResult(SignDataResult result);
}
