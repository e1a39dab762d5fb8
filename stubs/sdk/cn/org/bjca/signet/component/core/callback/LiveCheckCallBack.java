/*
 * Stand-in for the BJCA signet SDK (cn.org.bjca.signet), which no registry serves: asks for a live
 * check with the given number of actions (SignetCoreApi.useCoreFunc).
 */
package cn.org.bjca.signet.component.core.callback;

import android.content.Context;

import cn.org.bjca.signet.component.core.bean.results.LiveCheckResult;

public abstract class LiveCheckCallBack {
    public final Context ctx;
    public final int actionNumber;

    public LiveCheckCallBack(Context context, int actionNumber) {
        this.ctx = context;
        this.actionNumber = actionNumber;
    }

    public abstract void onLiveCheckResult(LiveCheckResult result);
}
