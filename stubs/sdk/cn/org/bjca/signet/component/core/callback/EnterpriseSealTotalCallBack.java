/*
 * Stand-in for the BJCA signet SDK (cn.org.bjca.signet), which no registry serves: asks for the
 * seals of an enterprise user (SignetCoreApi.useCoreFunc).
 */
package cn.org.bjca.signet.component.core.callback;

import android.content.Context;

import cn.org.bjca.signet.component.core.bean.results.EnterpriseSealTotalInfo;

public abstract class EnterpriseSealTotalCallBack {
    public final Context ctx;
    public final String msspID;

    public EnterpriseSealTotalCallBack(Context context, String msspID) {
        this.ctx = context;
        this.msspID = msspID;
    }

    public abstract void onEnterpriseSealTotal(EnterpriseSealTotalInfo info);
}
