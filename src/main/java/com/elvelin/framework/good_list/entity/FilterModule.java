/*
 * One filter group from FiltersRes: Module holds a type code such as CATA_MODULE or BRAND_MODULE,
 * and Data holds the Text/value pairs a user can pick.
 */
package com.elvelin.framework.good_list.entity;

import java.io.Serializable;
import java.util.List;

public class FilterModule implements Serializable {

    /**
     * 一级分类
     */
    public static final int CATA_MODULE = 1;
    /**
     * 品牌
     */
    public static final int BRAND_MODULE = 2;
    /**
     * 集合
     */
    public String ModuleName;
    /**
     * Type code; the constants above define 1 and 2.
     */
    public int Module;
    /**
     * 每个集合显示的条数
     */
    public int DisplayQuantity;
    public int sort;
    public List<ModuleValue> Data;

    public static class ModuleValue implements Serializable {
        /**
         * 显示值
         */
        public String Text;
        /**
         * 条件值
         */
        public String value;
    }
}
