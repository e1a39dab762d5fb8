/*
 * Response shape for the help list: BaseResponse fields plus a Data block extending CommonRes.Data
 * with HelpList, whose items each carry a name and link.
 */
package com.elvelin.framework.myself.activity;

import com.elvelin.framework.http.BaseResponse;
import com.elvelin.framework.http.response.CommonRes;

import java.io.Serializable;
import java.util.List;

public class HelpDataRes extends BaseResponse {
    public Data Data;

    public static class Data extends CommonRes.Data {
        public List<HelpItem> HelpList;
    }

    public static class HelpItem implements Serializable {
        public String LinkUrl;
        public String Name;

    }
}
