/*
 * A serializable pair of an area code and its display name, filled by the constructor.
 */
package com.elvelin.framework.belvonia.entity;

import java.io.Serializable;

public class Area implements Serializable {

    public String Area;
    public String AreaName;

    public Area(String area, String areaName) {
        Area = area;
        AreaName = areaName;
    }
}
