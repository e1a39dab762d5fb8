/*
 * Stand-in for the BJCA signet SDK (cn.org.bjca.signet), which no registry serves: the outcome of
 * signing: a device signature (offlineSignResult) or a server sign job.
 */
package cn.org.bjca.signet.component.core.bean.results;

import java.util.List;

public class SignDataResult extends SignetBaseResult {
    public OfflineSignResult offlineSignResult;
    public String signDataJobId;
    public String cert;
    public List signDataInfos;

    public void setOfflineSignResult(OfflineSignResult offlineSignResult) {
        this.offlineSignResult = offlineSignResult;
    }

    public void setSignDataJobId(String signDataJobId) {
        this.signDataJobId = signDataJobId;
    }

    public void setCert(String cert) {
        this.cert = cert;
    }

    public void setSignDataInfos(List signDataInfos) {
        this.signDataInfos = signDataInfos;
    }
}
