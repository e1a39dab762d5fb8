/*
 * Stand-in for the BJCA signet SDK (cn.org.bjca.signet), which no registry serves: asks
 * m2/signdocuinit for the hash of a document to seal.
 */
package cn.org.bjca.signet.component.core.bean.protocols;

public class UserSignDocuInitRequest {
    public String accessToken;
    public String id;
    public String image;
    public String version;

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public UserSignDocuInitRequest(String accessToken) {
        this.accessToken = accessToken;
    }
}
