/*
 * Serializable cart line for one product, holding its price, quantity, stock, seller and
 * organization codes, and a ticked flag. The no-argument constructor leaves every field at its
 * Java default. The second constructor copies the identifying and pricing fields from a
 * SkuDetailEntity and takes the quantity and business organization code from its arguments. Fields
 * it does not set, such as StoreNums, MiniNum, checked or ID, stay 0, false or null.
 */
package com.elvelin.framework.trolley.entity;

import com.elvelin.framework.goods.entity.SkuDetailEntity;

import java.io.Serializable;

public class ProductCartInfoEntity implements Serializable {
    public int ProductID;
    public String ChannelID;
    public String Name;
    public String IMG;
    public double SellPrice;    //单价
    public String MiniNum;
    public int StoreNums;
    public int Number;          //购买数量
    public String ChannelName;
    public int is_virtual;


    public String Division;     //商家的区域
    public String SupplyOrganID;    //商务机构编码
    public String ErpOrganId;       //组织机构编码
    public String saleOrganId;      //销售机构编号
    public String SellerID;         //卖家ID
    public String SellerName;       //卖家名称
    public int IsXG;
    public int XGNum;
    public int IsSpecialPrice;
    public String EndDate;
    public String BeginDate;
    public long ID;
    public String YfhPkid;

    public String products_no;
    public long vendor_id;

    public String Desc;
    public boolean checked;
    public String GoodsID;
    public double market_price;
    public String SupplyOrganName;

    public ProductCartInfoEntity() {
    }

    /**
     * GoodsID is the numeric ProductID as text, so ProductID 1024 gives "1024". SupplyOrganID
     * comes from the BusiOrgId argument, not from the sku.
     */
    public ProductCartInfoEntity(SkuDetailEntity sku, int number, String BusiOrgId) {
        this.GoodsID = sku.ProductID + "";
        this.ProductID = sku.ProductID;
        this.SellPrice = sku.SellPrice;
        this.Number = number;
        this.ChannelID = sku.ChannelID;
        this.SupplyOrganID = BusiOrgId;
        this.Division = sku.Division;
        this.ErpOrganId = sku.ErpOrganId;
        this.saleOrganId = sku.saleOrganId;
        this.Name = sku.Name;
        this.ChannelName = sku.ChannelName;
        this.IMG = sku.IMG;
    }
}
