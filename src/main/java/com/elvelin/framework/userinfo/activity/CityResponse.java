/*
 * Maps a response whose Data list holds city entries, each carrying a City field and the CityName
 * that CityAdapter shows.
 */
package com.elvelin.framework.userinfo.activity;

import com.elvelin.framework.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 *	地址信息
 */
public class CityResponse extends BaseResponse{

    public List<CityEntity> Data;

    public class CityEntity implements Serializable {
        public String City;
        public String CityName;
    }
}
