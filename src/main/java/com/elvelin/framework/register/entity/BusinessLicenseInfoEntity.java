/*
 * Serializable holder of business license details and its image URL, with public fields and no
 * behavior.
 */
package com.elvelin.framework.register.entity;

import java.io.Serializable;

public class BusinessLicenseInfoEntity implements Serializable {
    public String licenseNumber;
    public String corporateName;
    public String representativeName;
    public String licenseAddressStr;
    public String licenseImgUrl;
}
