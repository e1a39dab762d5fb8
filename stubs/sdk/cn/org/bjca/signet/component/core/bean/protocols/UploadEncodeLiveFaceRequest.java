/*
 * Stand-in for the BJCA signet SDK (cn.org.bjca.signet), which no registry serves: sends the
 * encrypted live-check face to m2/uploadliveimageEncrypt.
 */
package cn.org.bjca.signet.component.core.bean.protocols;

public class UploadEncodeLiveFaceRequest extends RequestBase {
    public String image;
    public String appVersion;
    public String version;

    public void setImage(String image) {
        this.image = image;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
