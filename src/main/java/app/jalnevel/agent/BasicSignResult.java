/*
 * Holds an error code and message from a signing SDK call. Success means the code equals
 * 0x00000000, ignoring case, and a null code counts as failure.
 */
package app.jalnevel.agent;

import com.elvelin.framework.cloud_sign.agent.IJalneVelAgent;

public class BasicSignResult implements IJalneVelAgent.IJalneVelResult {

    public String errCode;
    public String errMsg;

    public BasicSignResult(String errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    @Override
    public boolean isSuccess() {
        return "0x00000000".equalsIgnoreCase(errCode);
    }
}
