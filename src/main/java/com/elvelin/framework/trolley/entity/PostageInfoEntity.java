/*
 * Plain serializable holder for one supply organization's code and name, plus whether it is
 * ticked.
 */
package com.elvelin.framework.trolley.entity;

import java.io.Serializable;

public class PostageInfoEntity implements Serializable {
    public String SupplyOrganID;    //商务机构编码
    public String SupplyOrganName;  //商务机构名称
    public boolean checked;  //是否勾选
}
