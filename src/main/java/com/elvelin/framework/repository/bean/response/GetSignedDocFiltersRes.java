/*
 * Response that lists the filter choices for signed documents. Data holds a file-type list and a
 * time-type list of Item, each an integer id paired with a display name.
 */
package com.elvelin.framework.repository.bean.response;

import com.elvelin.framework.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class GetSignedDocFiltersRes extends BaseResponse {

    public Data Data;

    public static class Data implements Serializable {
        public List<Item> FileType;
        public List<Item> TimeType;
    }

    public static class Item implements Serializable {
        public int CONTENTID;
        public String CONTENTNAME;
    }
}
