/*
 * Response holding, in Data.number, the count returned for a GoodsCountReq.
 */
package com.elvelin.framework.good_list.entity;

import com.elvelin.framework.http.BaseResponse;

import java.io.Serializable;

public class GoodsCountRes extends BaseResponse {
    public Data Data;

    public static class Data implements Serializable {
        public int number;
    }

}
