/*
 * Stand-in for the BJCA signet SDK (cn.org.bjca.signet), which no registry serves: asks to get a
 * user's certificate back onto this device, by name and ID number (with the enterprise name, or
 * the kind of ID), or with details the SDK asks for itself (SignetCoreApi.useCoreFunc).
 */
package cn.org.bjca.signet.component.core.callback;

import android.content.Context;

import cn.org.bjca.signet.component.core.bean.results.FindBackUserResult;
import cn.org.bjca.signet.component.core.enums.FindBackType;
import cn.org.bjca.signet.component.core.enums.IdCardType;

public abstract class FindBackUserCallBack {
    public final Context ctx;
    public final String userName;
    public final String idNumber;
    public final String orgName;
    public final IdCardType idCardType;
    public final FindBackType findBackType;

    public FindBackUserCallBack(Context context, String userName, String idNumber, String orgName) {
        this(context, userName, idNumber, orgName, null, null);
    }

    public FindBackUserCallBack(Context context, String userName, String idNumber, IdCardType idCardType) {
        this(context, userName, idNumber, null, idCardType, null);
    }

    public FindBackUserCallBack(Context context, FindBackType findBackType) {
        this(context, null, null, null, null, findBackType);
    }

    private FindBackUserCallBack(Context context, String userName, String idNumber, String orgName,
                                 IdCardType idCardType, FindBackType findBackType) {
        this.ctx = context;
        this.userName = userName;
        this.idNumber = idNumber;
        this.orgName = orgName;
        this.idCardType = idCardType;
        this.findBackType = findBackType;
    }

    public abstract void onFindBackResult(FindBackUserResult result);
}
