/*
 * Stand-in for the BJCA signet SDK (cn.org.bjca.signet), which no registry serves: an encrypted
 * envelope.
 */
package cn.org.bjca.signet.component.core.bean.results;

public class EncryptEnvlopeResult {
    public byte[] envlope;

    public byte[] getEnvlope() {
        return envlope;
    }

    public void setEnvlope(byte[] envlope) {
        this.envlope = envlope;
    }
}
