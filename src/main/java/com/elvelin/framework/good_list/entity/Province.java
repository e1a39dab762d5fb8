package com.elvelin.framework.good_list.entity;

import com.elvelin.framework.cloud_sign.ListDialog;

import java.util.List;

/**
 * A province together with its cities. Its id and name reach ListDialog through getId and getName.
 */
public class Province implements ListDialog.IdName {
    public String provinceID;
    public String provinceName;
    public List<City> cityData;

    @Override
    public String getId() {
        return provinceID;
    }

    @Override
    public String getName() {
        return provinceName;
    }
}
