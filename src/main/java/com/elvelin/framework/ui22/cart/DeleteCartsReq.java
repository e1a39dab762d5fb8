/*
 * Describes a request that runs DelCart on the order handler endpoint for a list of cart ids and
 * expects a plain BaseResponse back.
 */
package com.elvelin.framework.ui22.cart;

import com.elvelin.framework.http.BaseResponse;

import app.api.ApiUrls;
import app.http.BaseRequest;

import java.io.Serializable;
import java.util.List;

public class DeleteCartsReq extends BaseRequest<BaseResponse> {
    public DeleteCartsReq(List<Long> ids) {
        super(ApiUrls.orderHandlerUrl, "DelCart", new Param(ids), BaseResponse.class);
    }

    public static class Param implements Serializable {
        public Param(List<Long> ID) {
            this.ID = ID;
        }

        public List<Long> ID;
    }
}
