/*
 * Serializable row of a recharge record list, with string fields and a state check.
 */
package com.elvelin.framework.rechargeRecord.entity;

import java.io.Serializable;

public class RechargeRecordListEntity implements Serializable {

    public String ORDERID;
    public String PAYTIME;
    public String PAYMONEY;
    public String STATE;
    public String STATEDESC;

    /**
     * Returns true only when STATE is exactly the string "100"; a null STATE gives false rather
     * than throwing.
     */
    public boolean isSuccess(){
        return "100".equals(STATE);
    }
}
