/*
 * Stand-in for the BJCA signet SDK (cn.org.bjca.signet), which no registry serves: a failed step,
 * with the error code and message the result reports.
 */
package cn.org.bjca.signet.component.core.exception;

import cn.org.bjca.signet.component.core.constant.CoreConstants.ErrorCodes;

public class SignetException extends Exception {
    public final String errCode;

    public SignetException(String errMsg) {
        this(ErrorCodes.ERR_CODE_80000000, errMsg);
    }

    public SignetException(String errCode, String errMsg) {
        super(errMsg);
        this.errCode = errCode;
    }
}
