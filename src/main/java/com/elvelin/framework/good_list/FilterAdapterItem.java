/*
 * Row types the filter adapter uses to pick holders and layouts.
 */
package com.elvelin.framework.good_list;

public interface FilterAdapterItem {
    int TYPE_TOP = 0;
    int TYPE_PRICE = 1;
    int TYPE_MODULE = 2;

    int getType();
}
