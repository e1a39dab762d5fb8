/*
 * Describes one specification dimension: Key is used for matching, Name for display, and Values
 * lists its options.
 */
package com.elvelin.framework.ui22.goods.detail;

import java.io.Serializable;
import java.util.List;

public class SkuParam implements Serializable {
    public static final String KEY_COLOR = "20";
    public String Key;
    public String Name;
    public List<String> Values;
}
