package com.elvelin.framework.cloud_sign.Bean;

import com.elvelin.framework.http.BaseResponse;

import java.io.Serializable;

/**
 * Data uses the top-level JalneVelFaceResData class, not a nested type.
 */
public class JalneVelFaceRes extends BaseResponse implements Serializable {
    public JalneVelFaceResData Data;
}
