/*
 * Serializable address record whose type field selects which of REGIOTEXT, CITYTEXT, COUNTRYTEXT
 * or STREETTEXT the address list row displays.
 */
package com.elvelin.framework.register.entity;

import java.io.Serializable;

public class AddressInfoEntity implements Serializable {
    public int type;// 0-3 从高向低
    public String CITY;
    public String CITYTEXT;
    public String COUNTRY;
    public String COUNTRYTEXT;
    public String WAIFU;
    public String PKID;
    public String REGIO;
    public String REGIOTEXT;
    public String RECEIPT;
    public String STREET;
    public String STREETTEXT;
    public String STATUS;
    public String ZLEVEL;
}
