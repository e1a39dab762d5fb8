/*
 * Serializable invoice type whose isSelect flag, false by default, drives the dialog's check
 * icons.
 */
package com.elvelin.framework.register.entity;

import java.io.Serializable;

public class InvoiceTypeEntity implements Serializable {
    public String invoiceTypeId;
    public String invoiceTitle;
    public Boolean isSelect = false;
}
