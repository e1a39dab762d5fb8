/*
 * One month of a brand's sales; numberSum and amountSum are numeric strings the list adapter
 * parses.
 */
package com.elvelin.framework.sales_statistics.entity;

import java.io.Serializable;

public class BrandInfoEntty implements Serializable {
    public String sortId;
    public String brandId;
    public String brandName;
    public String sortName;
    public String month;
    public String numberSum;
    public String amountSum;
}
