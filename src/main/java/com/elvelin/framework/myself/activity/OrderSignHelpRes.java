/*
 * Response type whose Data holds a Name and a LinkUrl string on top of the common data fields.
 */
package com.elvelin.framework.myself.activity;

import com.elvelin.framework.http.BaseResponse;
import com.elvelin.framework.http.response.CommonRes;

public class OrderSignHelpRes  extends BaseResponse {
    public Data Data;

    public static class Data extends CommonRes.Data{
        public String Name;
        public String LinkUrl;
    }
}
