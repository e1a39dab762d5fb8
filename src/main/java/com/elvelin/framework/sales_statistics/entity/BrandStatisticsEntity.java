/*
 * One brand's sales totals; numberSum and amountSum are numeric strings parsed for display.
 */
package com.elvelin.framework.sales_statistics.entity;

import java.io.Serializable;

public class BrandStatisticsEntity implements Serializable {
    public String brandId;
    public String brandName;
    public String numberSum;
    public String amountSum;
}
