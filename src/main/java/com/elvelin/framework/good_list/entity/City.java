/*
 * City entry that ListDialog can show through IdName, using cityID as its id and cityName as its
 * name.
 */
package com.elvelin.framework.good_list.entity;

import com.elvelin.framework.cloud_sign.ListDialog;

public class City implements ListDialog.IdName {
    public String cityID;
    public String cityName;

    @Override
    public String getId() {
        return cityID;
    }

    @Override
    public String getName() {
        return cityName;
    }
}
