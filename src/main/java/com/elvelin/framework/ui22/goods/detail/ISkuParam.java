/*
 * Abstracts one specification dimension as a key id, a display name and an untyped list of values.
 */
package com.elvelin.framework.ui22.goods.detail;

import java.util.List;

public interface ISkuParam {
    public String getParamKeyId();

    public String getParamKeyName();

    public List<?> getValues();
}
