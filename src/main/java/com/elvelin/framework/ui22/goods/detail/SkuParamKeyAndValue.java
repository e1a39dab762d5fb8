/*
 * Pairs a specification key, which matches a SkuParam Key, with one value name; a list of these
 * describes a single SKU's combination.
 */
package com.elvelin.framework.ui22.goods.detail;

import java.io.Serializable;

public class SkuParamKeyAndValue implements Serializable {
    public String KindId;
    public String ValueName;

    public SkuParamKeyAndValue(String kindId, String valueName) {
        this.KindId = kindId;
        this.ValueName = valueName;
    }
}
