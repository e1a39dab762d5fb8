/*
 * Serializable holder of identity card details and an image URL, with public fields and no logic.
 */
package com.elvelin.framework.register.entity;

import java.io.Serializable;

public class IDCardInfoEntity implements Serializable {
    public String name;
    public String sex;
    public String nation;
    public String addressStr;
    public String birthday;
    public String idNumber;
    public String licenseImgUrl;
}
