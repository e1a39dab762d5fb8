/*
 * Stand-in for the BJCA signet SDK (cn.org.bjca.signet), which no registry serves: the state of
 * the user's key ("PIN_LOCKED" when locked) and, if locked, the seconds left.
 */
package cn.org.bjca.signet.component.core.bean.protocols;

public class GetKeyStateResponse extends MsspResponseBase {
    public String state;
    public long lockTime;

    public String getState() {
        return state;
    }

    public long getLockTime() {
        return lockTime;
    }
}
