package com.elvelin.framework.cloud_sign.Bean;

import java.io.Serializable;

/**
 * Bundles the JalneVelActiveInfoRes Data given at construction with newPhone, code and
 * getCodeTime, which are set separately.
 */
public class JalneVelChangePhoneData implements Serializable {
    public JalneVelChangePhoneData(JalneVelActiveInfoRes.Data info) {
        this.info = info;
    }

    public JalneVelActiveInfoRes.Data info;
    public String newPhone;
    public String code;
    public long getCodeTime;
}
