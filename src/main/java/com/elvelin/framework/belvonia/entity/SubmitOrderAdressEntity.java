/*
 * Holds a delivery address for order submission as public string fields, with both codes and
 * display names for province, city and area, and no constructor besides the default one.
 */
package com.elvelin.framework.belvonia.entity;

import java.io.Serializable;

/***
 * 提交订单的收货地址
 */
public class SubmitOrderAdressEntity implements Serializable {
    public String ID;
    public String Address;
    public String AreaName;
    public String Mobile;
    public String AcceptName;
    public String ProvinceName;
    public String CityName;
    public String Telphone;
    public String Province;
    public String City;
    public String Area;
    public String Zip;
    public String Default;
    public String Country;
}
