/*
 * Reply shape for a list of sale types: Data wraps TypeList, and each Type pairs an int code with
 * a display name. TYPE_NORMAL names code 1.
 */
package com.elvelin.framework.webservices.res;

import com.elvelin.framework.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class SaleTypesRes extends BaseResponse {
    public Data Data;

    public static class Data implements Serializable{
        public List<Type> TypeList;
    }

    public static class Type implements Serializable {
        public static final int TYPE_NORMAL = 1;
        public int Type;
        public String TypeName;
    }
}
