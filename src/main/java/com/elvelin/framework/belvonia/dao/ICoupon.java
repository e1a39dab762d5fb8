/*
 * A coupon seen through two string getters, its id and its price.
 */
package com.elvelin.framework.belvonia.dao;

public interface ICoupon {
    String getCoupon_id();

    String getPrice();
}
