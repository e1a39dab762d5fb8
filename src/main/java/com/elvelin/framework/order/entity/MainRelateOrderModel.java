/*
 * Serializable entry of a related order with Orderid, Qty, Money and State as strings.
 */
package com.elvelin.framework.order.entity;

import java.io.Serializable;

public class MainRelateOrderModel implements Serializable {

    public String Orderid;
    public String Qty;
    public String Money;
    public String State;
}
