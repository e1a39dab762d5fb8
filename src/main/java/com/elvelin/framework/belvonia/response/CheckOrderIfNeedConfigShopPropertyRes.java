/*
 * Response whose payload holds a string result, a message, and a list of brand name strings.
 */
package com.elvelin.framework.belvonia.response;

import com.elvelin.framework.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class CheckOrderIfNeedConfigShopPropertyRes extends BaseResponse {

    public Data Data;

    public static class Data implements Serializable {

        public String result;
        public String msg;
        public List<String> brand;

    }

}
