/*
 * A serializable, cloneable money item whose type code mt is discount "2", balance "3" or quota
 * "4", and whose scope can be narrowed by brand, sort or goods IDs. Copies are made in two ways:
 * the copy constructor copies every field from a source, and cloneWithNewMoneyAndClearRemark
 * clones, then replaces Money and clears Remark. The description getters build Chinese display
 * text from the type and the most specific scope name that has an ID.
 */
package com.elvelin.framework.belvonia.entity;

import app.util.StringUtil;

import java.io.Serializable;

public class AssetInfoAndUsageSubItem implements Serializable, Cloneable {

    public String mt;

    public final static String MT_DISCOUNT="2";
    public final static String MT_BALANCE="3";
    public final static String MT_QUOTA="4";

    public String Money;//金额
    public String zkdh;
    public String KKEBE;
    public String PRCTR;
    public String State;//状态：0无效；1有效
    public String BrandID;
    public String BrandName;
    public String SortID;
    public String SortName;
    public String GoodsID;
    public String GoodsName;
    public String Remark;

    /**
     * A null source leaves every field null.
     */
    public AssetInfoAndUsageSubItem(AssetInfoAndUsageSubItem source) {
        if (source != null) {
            mt = source.mt;
            Money = source.Money;
            zkdh = source.zkdh;
            KKEBE = source.KKEBE;
            PRCTR = source.PRCTR;
            State = source.State;
            BrandID = source.BrandID;
            BrandName = source.BrandName;
            SortID = source.SortID;
            SortName = source.SortName;
            GoodsID = source.GoodsID;
            GoodsName = source.GoodsName;
            Remark = source.Remark;
        }
    }

    /**
     * Relies on Cloneable, so Object.clone makes a field-by-field copy before Money and Remark are
     * changed.
     */
    public AssetInfoAndUsageSubItem cloneWithNewMoneyAndClearRemark(String money) throws CloneNotSupportedException {
        AssetInfoAndUsageSubItem clone = (AssetInfoAndUsageSubItem) clone();
        clone.Money = money;
        clone.Remark = null;
        return clone;
    }

    public String getDesc(){
        // Goods beats sort, which beats brand: with GoodsID empty and SortID set, SortName is
        // returned; with no ID set the text means all businesses.
        return !StringUtil.isEmpty(GoodsID)?GoodsName: !StringUtil.isEmpty(SortID)?SortName: !StringUtil.isEmpty(BrandID)?BrandName:"所有业务";
    }
    public String getLongDesc(){
        return StringUtil.createBuilder().append2("适用于").append2(getDesc()).appendWrapped(getTitleName(),"使用的","：").build();
    }
    public String getTitleName(){
        // Returns null for any mt outside the three known codes.
        return isDiscount()?"折让":isBalance()?"账户余额": isQuota()?"额度":null;
    }

    public boolean is(String type){
        return StringUtil.equalsNullSafe(type, this.mt);
    }

    public boolean isBalance(){
        return is(MT_BALANCE);
    }
    public boolean isDiscount(){
        return is(MT_DISCOUNT);
    }
    public boolean isForAllBusiness(){
        // Tests the same three scope IDs that getDesc walks, each against the empty string.
        return StringUtil.equalsOrBothEmpty(BrandID,"") && StringUtil.equalsOrBothEmpty(SortID,"") && StringUtil.equalsOrBothEmpty(GoodsID,"");
    }
    public boolean isQuota(){
        return is(MT_QUOTA);
    }
    public boolean isSameWith(AssetInfoAndUsageSubItem o) {
        // Two items match on type code and zkdh; o must not be null because o.mt is read.
        return StringUtil.equalsNullSafe(this.mt,o.mt ) && StringUtil.equalsOrBothEmpty(this.zkdh,o.zkdh);
    }
    public boolean usable(){
        // Only State "1" counts as usable; null or any other value does not.
        return "1".equals(State);
    }
}
