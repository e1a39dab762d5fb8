/*
 * Stand-in for the BJCA signet SDK (cn.org.bjca.signet), which no registry serves: sends the
 * signed items of a group to m2/signdatafinish.
 */
package cn.org.bjca.signet.component.core.bean.protocols;

import cn.org.bjca.signet.component.core.bean.params.SignDataInfos;
import java.util.List;

public class UserSignInitDataFinishRequest extends RequestBase {
    public String version;
    public String signDataGroupId;
    public List<SignDataInfos> signDataInfos;

    public void setVersion(String version) {
        this.version = version;
    }

    public void setSignDataGroupId(String signDataGroupId) {
        this.signDataGroupId = signDataGroupId;
    }

    public void setSignDataInfos(List<SignDataInfos> signDataInfos) {
        this.signDataInfos = signDataInfos;
    }
}
