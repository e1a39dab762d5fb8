/*
 * Stand-in for the BJCA signet SDK (cn.org.bjca.signet), which no registry serves: sends the
 * signed document hash to m2/signdocufinish.
 */
package cn.org.bjca.signet.component.core.bean.protocols;

public class UserSignDocuFinishRequest extends RequestBase {
    public byte[] signData;
    public String taskID;
    public String version;

    public void setSignData(byte[] signData) {
        this.signData = signData;
    }

    public void setTaskID(String taskID) {
        this.taskID = taskID;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
