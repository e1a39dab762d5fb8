/*
 * Reply to the save request; Data.OrderId holds the order id returned by AddCreditInformation.
 */
package com.elvelin.framework.submit_resources.edit;

import com.elvelin.framework.http.BaseResponse;

import java.io.Serializable;

public class ResourceSaveRes extends BaseResponse {
    public Data Data;

    public static class Data implements Serializable {
        public String OrderId;
    }
}
