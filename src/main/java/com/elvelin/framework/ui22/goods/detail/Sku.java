/*
 * Abstracts a purchasable variant by its image, its name and its key-value specification pairs.
 */
package com.elvelin.framework.ui22.goods.detail;

import java.util.List;

public interface Sku {
    public String getImg();

    public String getName();

    public List<SkuParamKeyAndValue> getParam();
}
