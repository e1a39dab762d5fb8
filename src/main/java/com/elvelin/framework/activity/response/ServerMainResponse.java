/*
 * Response whose Data lists ServerMainEntity records, each with an integer serviceid plus name,
 * desc and url strings; the entity is a non-static inner class.
 */
package com.elvelin.framework.activity.response;

import com.elvelin.framework.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class ServerMainResponse extends BaseResponse {
    public List<ServerMainEntity> Data;

    public class ServerMainEntity implements Serializable {
        public int serviceid;
        public String name;
        public String desc;
        public String url;
    }
}
