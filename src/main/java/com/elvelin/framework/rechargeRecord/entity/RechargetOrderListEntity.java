/*
 * Serializable row carrying organ and order identifier fields, all held as plain strings.
 */
package com.elvelin.framework.rechargeRecord.entity;

import java.io.Serializable;

public class RechargetOrderListEntity implements Serializable {

    public String ORGANID;
    public String ORGANNAME;
    public String REMARK;
    public String ORDERID;
}
