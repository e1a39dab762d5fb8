/*
 * Serializable holder for a single Money amount, kept as a string.
 */
package com.elvelin.framework.rechargeRecord.entity;

import java.io.Serializable;

public class RechargeMoneyEntity implements Serializable {

    public String Money;
}
