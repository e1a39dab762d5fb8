/*
 * Response whose Data holds a boolean result and a message; isSuccess on the nested Data returns
 * only that result flag.
 */
package com.elvelin.framework.repository.bean.response;

import com.elvelin.framework.http.BaseResponse;

import java.io.Serializable;

public class BooleanResponse extends BaseResponse implements Serializable {
    public Data Data;

    public static class Data implements Serializable{
        public boolean result;
        public String msg;

        public boolean isSuccess() {
            return result;
        }
    }

}
