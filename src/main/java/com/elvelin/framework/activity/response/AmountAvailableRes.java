/*
 * Response for the available-amount query: its Data extends CommonRes.Data and holds the Money
 * string under AllowFinance.
 */
package com.elvelin.framework.activity.response;

import com.elvelin.framework.http.BaseResponse;
import com.elvelin.framework.http.response.CommonRes;

import java.io.Serializable;

public class AmountAvailableRes extends BaseResponse {

    public Data Data;

    public static class AmountAvailableData implements Serializable{
        public String Money;
    }

    public static class Data extends CommonRes.Data{
        public AmountAvailableData AllowFinance;
    }
}
