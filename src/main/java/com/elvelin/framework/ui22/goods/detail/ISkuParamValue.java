/*
 * Abstracts one specification value as an id paired with a display name.
 */
package com.elvelin.framework.ui22.goods.detail;

public interface ISkuParamValue {
    public String getParamValueId();

    public String getParamValueName();
}
