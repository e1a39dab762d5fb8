/*
 * Response to GetGuarantorSealReq, whose Data holds the returned seal image and user name as plain
 * strings.
 */
package com.elvelin.framework.cloud_sign.Bean;

import com.elvelin.framework.http.BaseResponse;

import java.io.Serializable;

public class GetGuarantorSealRes extends BaseResponse {

    public Data Data;

    public static class Data implements Serializable {
        public String sealImg;
        public String userName;
    }
}
