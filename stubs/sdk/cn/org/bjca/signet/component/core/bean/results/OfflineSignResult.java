/*
 * Stand-in for the BJCA signet SDK (cn.org.bjca.signet), which no registry serves: a signature
 * made on the device, with the certificate (public key) that checks it.
 */
package cn.org.bjca.signet.component.core.bean.results;

public class OfflineSignResult {
    public String signatrue;
    public String signCert;

    public void setSignatrue(String signatrue) {
        this.signatrue = signatrue;
    }

    public void setSignCert(String signCert) {
        this.signCert = signCert;
    }
}
