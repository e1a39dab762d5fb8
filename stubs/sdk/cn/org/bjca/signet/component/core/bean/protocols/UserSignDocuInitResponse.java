/*
 * Stand-in for the BJCA signet SDK (cn.org.bjca.signet), which no registry serves: the hash of
 * the document and the algorithm to sign it with.
 */
package cn.org.bjca.signet.component.core.bean.protocols;

public class UserSignDocuInitResponse extends MsspResponseBase {
    public String signAlgo;
    public String hash;

    public String getSignAlgo() {
        return signAlgo;
    }

    public String getHash() {
        return hash;
    }
}
