/*
 * Response holding the selectable resource types, each with a numeric code and a display name.
 */
package com.elvelin.framework.submit_resources.list;

import com.elvelin.framework.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class ResourcesConditionRes extends BaseResponse {
    public List<Item> Data;
    public static class Item implements Serializable {
        public int type;
        public String typeName;
    }
}
