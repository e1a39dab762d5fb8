/*
 * A response whose Data holds province entries, each pairing a Province value with the
 * ProvinceName that ProvinceAdapter shows.
 */
package com.elvelin.framework.userinfo.activity;

import com.elvelin.framework.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class ProvinceResponse extends BaseResponse {
    public List<ProvinceEntity> Data;
    public class ProvinceEntity implements Serializable {
        public String Province;
        public String ProvinceName;
    }
}
