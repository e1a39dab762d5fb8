/*
 * Stand-in for the BJCA signet SDK (cn.org.bjca.signet), which no registry serves: one item of a
 * sign job: the data, and after signing its signature.
 */
package cn.org.bjca.signet.component.core.bean.params;

public class SignDataInfos {
    public String signDataJobID;
    public String data;
    public String signature;
    public String errCode;
    public String businessId;
    public String signParame;

    public String getSignDataJobID() {
        return signDataJobID;
    }

    public String getData() {
        return data;
    }

    public String getSignature() {
        return signature;
    }

    public String getErrCode() {
        return errCode;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getSignParame() {
        return signParame;
    }

    public void setSignDataJobID(String signDataJobID) {
        this.signDataJobID = signDataJobID;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setSignParame(String signParame) {
        this.signParame = signParame;
    }
}
