package com.elvelin.framework.cloud_sign.Bean;

import java.io.Serializable;

/**
 * Public-field holder of applicant details (individual or enterprise flags, bank account and
 * location, type, identity and contact) with no logic; unset fields stay null, false or 0.
 */
public class UserApplicationInfo implements Serializable {
    public boolean isIndividual;
    public boolean isSlave;
    public boolean notNeedCompeleteInfo;
    public String name;
    public int bankAccountType;
    public String bankCard;
    public String bank;
    public String bankProvince;
    public String bankCity;
    public String type;
    public String typeName;
    public String enterpriseName;
    public String id;
    public String phone;
    public String orgCode;
}
