/*
 * Serializable group of cart lines under one business organization and seller, with its own ticked
 * flag and supply organization.
 */
package com.elvelin.framework.trolley.entity;

import java.io.Serializable;
import java.util.List;

public class TrolleyV2Entity implements Serializable {
    public String BusiOrgId; //商务机构编码
    public String BusiOrgName; //商务机构名称
    public String SellerID;
    public String SellerName;
    public boolean checked; //是否已勾选
    public String SupplyOrganID;    //物流机构编号
    public String SupplyOrganName;  //物流机构名称

    public List<ProductCartInfoEntity> Goods;
}
