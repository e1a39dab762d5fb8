/*
 * Describes a request that calls UpdateCart on the order handler endpoint with one cart id and its
 * new quantity, wrapped in a serializable Param, and reads a BaseResponse.
 */
package com.elvelin.framework.ui22.cart;

import com.elvelin.framework.http.BaseResponse;

import app.api.ApiUrls;
import app.http.BaseRequest;

import java.io.Serializable;

public class UpdateCartReq extends BaseRequest<BaseResponse> {

    public UpdateCartReq(long id, int number) {
        super(ApiUrls.orderHandlerUrl, "UpdateCart", new Param(id, number), BaseResponse.class);
    }

    public static class Param implements Serializable {
        public Param(long ID, int Number) {
            this.ID = ID;
            this.Number = Number;
        }

        public long ID;
        public int Number;
    }
}
