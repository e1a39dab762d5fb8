/*
 * Stand-in for the BJCA signet SDK (cn.org.bjca.signet), which no registry serves: asks
 * m2/signinit for the items of a sign-data group.
 */
package cn.org.bjca.signet.component.core.bean.protocols;

public class UserSignInitRequest extends RequestBase {
    public String version;
    public String signDataGroupId;

    public void setVersion(String version) {
        this.version = version;
    }

    public void setSignDataGroupId(String signDataGroupId) {
        this.signDataGroupId = signDataGroupId;
    }
}
