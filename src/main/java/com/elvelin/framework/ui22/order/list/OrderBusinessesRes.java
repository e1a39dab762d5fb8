/*
 * Response carrying the businesses offered in the order filter, each with a value and the Text
 * shown on screen.
 */
package com.elvelin.framework.ui22.order.list;

import com.elvelin.framework.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class OrderBusinessesRes extends BaseResponse {
    public List<Business> Data;

    public static class Business implements Serializable {
        public String value;
        public String Text;
    }
}
