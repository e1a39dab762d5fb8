/*
 * Response whose Data is a bare list of Item records, each carrying HEIGHT, WIDTH, LINK, NAME and
 * CONTENT as strings.
 */
package com.elvelin.framework.activity.response;

import com.elvelin.framework.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class CheckInfomationResponse extends BaseResponse {
    public List<Item> Data;

    public static class Item implements Serializable {
        public String HEIGHT;
        public String LINK;
        public String NAME;
        public String CONTENT;
        public String WIDTH;
    }
}
