/*
 * Stand-in for the BJCA signet SDK (cn.org.bjca.signet), which no registry serves: the fields
 * every reply of the signet server carries ("0" = success).
 */
package cn.org.bjca.signet.component.core.bean.protocols;

public class MsspResponseBase {
    public String errCode;
    public String errMsg;

    public String getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
