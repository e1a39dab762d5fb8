/*
 * Response whose payload is a list of business organisations, each an id and name pair. The
 * no-argument constructor leaves both fields null, while the other one sets them directly.
 */
package com.elvelin.framework.belvonia.response;

import com.elvelin.framework.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class BusiOrgRes extends BaseResponse {

    public List<BusiOrg> Data;

    public static class BusiOrg implements Serializable {

        public String BusiOrgId;
        public String BusiOrgName;

        public BusiOrg(){}
        public BusiOrg(String BusiOrgId, String BusiOrgName){
            this.BusiOrgId = BusiOrgId;
            this.BusiOrgName = BusiOrgName;
        }

    }

}
