/*
 * One tab with its typeId, typeName, a count string and a nullable select flag.
 */
package com.elvelin.framework.order.entity;

import java.io.Serializable;

public class OrderTabsEntity implements Serializable {
    public String typeId;
    public String typeName;
    public String num;
    public Boolean select;
}
