/*
 * Response to SavePreOrderReq, adding an OrderID to the common Data fields.
 */
package com.elvelin.framework.ui22.charge;

import com.elvelin.framework.http.BaseResponse;
import com.elvelin.framework.http.response.CommonRes;

public class SavePreOrderRes extends BaseResponse {
    public Data Data;

    public static class Data extends CommonRes.Data {
        public String OrderID;
    }
}
