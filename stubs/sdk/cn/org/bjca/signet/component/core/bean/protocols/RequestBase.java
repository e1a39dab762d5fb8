/*
 * Stand-in for the BJCA signet SDK (cn.org.bjca.signet), which no registry serves: the fields
 * every request to the signet server carries.
 */
package cn.org.bjca.signet.component.core.bean.protocols;

public class RequestBase {
    public String accessToken;

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
