/*
 * Response for a sort list: Data extends CommonRes.Data and holds SortList, where each SortItem
 * pairs a Sort value with its SortName, both strings.
 */
package com.elvelin.framework.activity.response;

import com.elvelin.framework.http.BaseResponse;
import com.elvelin.framework.http.response.CommonRes;

import java.io.Serializable;
import java.util.List;

public class SortsRes extends BaseResponse {

    public Data Data;

    public static class SortItem implements Serializable {
        public String Sort;
        public String SortName;
    }

    public static class Data extends CommonRes.Data {
        public List<SortItem> SortList;
    }
}
