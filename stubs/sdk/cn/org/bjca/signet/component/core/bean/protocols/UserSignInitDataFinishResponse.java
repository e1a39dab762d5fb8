/*
 * Stand-in for the BJCA signet SDK (cn.org.bjca.signet), which no registry serves: the server's
 * answer to the signed items.
 */
package cn.org.bjca.signet.component.core.bean.protocols;

import cn.org.bjca.signet.component.core.bean.params.SignDataInfos;
import java.util.List;

public class UserSignInitDataFinishResponse extends MsspResponseBase {
    public String signDataGroupId;
    public List<SignDataInfos> signDataInfos;

    public String getSignDataGroupId() {
        return signDataGroupId;
    }

    public List<SignDataInfos> getSignDataInfos() {
        return signDataInfos;
    }
}
