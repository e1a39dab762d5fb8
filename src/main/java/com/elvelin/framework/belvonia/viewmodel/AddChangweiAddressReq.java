/*
 * Builds the AddGenerationAddress request to the user handler URL. It copies an AddressEntity's
 * contact and address fields into a serializable Param that is sent as the request body, and it
 * names AddChangweiAddressResponse as the type the reply is read into.
 */
package com.elvelin.framework.belvonia.viewmodel;

import com.elvelin.framework.goods.response.AddChangweiAddressResponse;
import com.elvelin.framework.belvonia.entity.AddressEntity;

import app.api.ApiUrls;
import app.http.BaseRequest;

import java.io.Serializable;

public class AddChangweiAddressReq extends BaseRequest<AddChangweiAddressResponse> {
    public AddChangweiAddressReq(AddressEntity item) {
        // The arguments must follow the Param constructor's order: all seven are Strings, so a
        // swap would still compile. The entity's AddressDetails goes into Param.Address.
        super(ApiUrls.userHandlerUrl, "AddGenerationAddress", new Param(
                item.AcceptName,
                item.Mobile,
                item.Province,
                item.City,
                item.Area,
                item.Street,
                item.AddressDetails
        ), AddChangweiAddressResponse.class);
    }

    /**
     * Every field is set only through the constructor, one for each AddressEntity value passed
     * above.
     */
    public static class Param implements Serializable {
        public String AcceptName; //联系人
        public String Mobile;  //联系电话
        public String Province; //省
        public String City; //市
        public String Area; //区/县
        public String Street; //街道
        public String Address; //详细地址

        public Param(String AcceptName, String Mobile, String Province, String City, String Area, String Street, String Address) {
            this.AcceptName = AcceptName;
            this.Mobile = Mobile;
            this.Province = Province;
            this.City = City;
            this.Area = Area;
            this.Street = Street;
            this.Address = Address;
        }
    }
}
