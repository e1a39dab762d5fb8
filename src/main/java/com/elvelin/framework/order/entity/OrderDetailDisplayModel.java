/*
 * Wraps an OrderDetailModel together with an integer showType, both public and serializable.
 */
package com.elvelin.framework.order.entity;

import java.io.Serializable;

public class OrderDetailDisplayModel implements Serializable {

    public OrderDetailModel detailModel;

    public int showType;
}
