/*
 * Stand-in for the BJCA signet SDK (cn.org.bjca.signet), which no registry serves: the outcome of
 * a certificate find-back; msspID is the user found.
 */
package cn.org.bjca.signet.component.core.bean.results;

public class FindBackUserResult extends SignetBaseResult {
    public String msspID;

    public String getMsspID() {
        return msspID;
    }

    public void setMsspID(String msspID) {
        this.msspID = msspID;
    }
}
