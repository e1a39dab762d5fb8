/*
 * Response for document lists: Data wraps an OrderList of Doc entries, each with a title, type,
 * control flag, order id and file URL.
 */
package com.elvelin.framework.repository.bean.response;

import com.elvelin.framework.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class GetSignDocListRes extends BaseResponse implements Serializable {

    public Data Data;

    public static class Data implements Serializable {
          public List<Doc> OrderList;
    }

    public static class Doc implements Serializable {
        public String Title;
        public String Type;
        public String Controlorder;
        public String OrderID;
        public String Fileurl;

        /**
         * True only when Controlorder is exactly the string "1"; null or any other value gives
         * false.
         */
        public boolean isImportant() {
            return "1".equals(Controlorder);
        }
    }
}
