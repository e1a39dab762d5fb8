/*
 * A supply organisation option listed by SupplyOganListDialog; isSelect defaults to false and
 * marks the chosen entry.
 */
package com.elvelin.framework.order.entity;

import java.io.Serializable;

public class YfhSupplyOganEntity implements Serializable {
    public String SupplyOrganID;
    public String SupplyOrganName;
    public String SaleOrganID;
    public Boolean isSelect = false;
}
