/*
 * Stand-in for the BJCA signet SDK (cn.org.bjca.signet), which no registry serves: the seal
 * images of an enterprise.
 */
package cn.org.bjca.signet.component.core.bean.params;

import java.util.List;

public class EnterpriseResultInfo {
    public List<EnterPriseImage> value;

    public List<EnterPriseImage> getValue() {
        return value;
    }

    public void setValue(List<EnterPriseImage> value) {
        this.value = value;
    }
}
