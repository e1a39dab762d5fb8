/*
 * Stand-in for the BJCA signet SDK (cn.org.bjca.signet), which no registry serves: the outcome of
 * one SDK call, an error code ("0x00000000" = success) and its message.
 */
package cn.org.bjca.signet.component.core.bean.results;

public class SignetBaseResult {
    public String errCode;
    public String errMsg;

    public String getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }
}
