/*
 * Stand-in for the BJCA signet SDK (cn.org.bjca.signet), which no registry serves: the items of a
 * sign-data group and how to sign them.
 */
package cn.org.bjca.signet.component.core.bean.protocols;

import cn.org.bjca.signet.component.core.bean.params.SignDataInfos;
import java.util.List;

public class UserSignInitResponse extends MsspResponseBase {
    public List<SignDataInfos> signDataInfos;
    public String algoPolicy;
    public String signType;
    public String dataType;
    public String signDataGroupId;

    public List<SignDataInfos> getSignDataInfos() {
        return signDataInfos;
    }

    public String getAlgoPolicy() {
        return algoPolicy;
    }

    public String getSignType() {
        return signType;
    }

    public String getDataType() {
        return dataType;
    }

    public String getSignDataGroupId() {
        return signDataGroupId;
    }
}
