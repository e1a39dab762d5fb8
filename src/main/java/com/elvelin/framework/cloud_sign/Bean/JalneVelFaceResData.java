package com.elvelin.framework.cloud_sign.Bean;

import java.io.Serializable;

public class JalneVelFaceResData implements Serializable {
    public String state;
    public boolean result;
    public String msg;
    public String regist;
    public String msspid;

    public boolean isActivated() {
        // Activated needs both state "1" and a non-empty msspid; state "1" with a null or empty
        // msspid is neither activated nor activating.
        return "1".equals(state) && msspid != null && msspid.length() > 0;
    }

    public boolean isActivating() {
        return "0".equals(state);
    }
}
