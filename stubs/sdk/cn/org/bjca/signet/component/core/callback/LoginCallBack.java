/*
 * Stand-in for the BJCA signet SDK (cn.org.bjca.signet), which no registry serves: asks to log a user
 * in by signing the login data the server gave (SignetCoreApi.useCoreFunc).
 */
package cn.org.bjca.signet.component.core.callback;

import android.content.Context;

import cn.org.bjca.signet.component.core.bean.results.LoginResult;

public abstract class LoginCallBack {
    public final Context ctx;
    public final String msspID;
    public final String signData;

    public LoginCallBack(Context context, String msspID, String signData) {
        this.ctx = context;
        this.msspID = msspID;
        this.signData = signData;
    }

    public abstract void onLoginResult(LoginResult result);
}
