/*
 * Maps a response whose Data list holds area entries, each carrying an Area field and the AreaName
 * that AreaAdapter shows.
 */
package com.elvelin.framework.userinfo.activity;

import com.elvelin.framework.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 *	地址信息
 */
public class AreaResponse extends BaseResponse{

    public List<AreaEntity> Data;

    public class AreaEntity implements Serializable {
        public String Area;
        public String AreaName;
    }
}
