/*
 * Stand-in for the BJCA signet SDK (cn.org.bjca.signet), which no registry serves: asks to register a
 * user with an authorisation code (SignetCoreApi.useCoreFunc).
 */
package cn.org.bjca.signet.component.core.callback;

import android.content.Context;

import cn.org.bjca.signet.component.core.bean.results.RegisterResult;
import cn.org.bjca.signet.component.core.enums.RegisterType;

public abstract class RegisterCallBack {
    public final Context ctx;
    public final String authCode;
    public final RegisterType registerType;

    public RegisterCallBack(Context context, String authCode, RegisterType registerType) {
        this.ctx = context;
        this.authCode = authCode;
        this.registerType = registerType;
    }

    public abstract void onRegisterResult(RegisterResult result);
}
