/*
 * Request that adds or updates a delivery address through the user handler URL and parses the
 * reply as CommonRes. The boolean add picks the action name and decides whether the id is sent.
 * The nested Param carries the fields under the names used in the request.
 */
package com.elvelin.framework.ui22.address;

import com.elvelin.framework.http.response.CommonRes;

import app.api.ApiUrls;
import app.http.BaseRequest;

import java.io.Serializable;

public class AddOrUpdateAddressReq extends BaseRequest<CommonRes> {
    public AddOrUpdateAddressReq(boolean add, String id, String busiOrgId, String acceptName, String mobile, String province, String city, String area, String town,
                                 String addressDetails, boolean isDefault, String code) {
        // add true calls AddAddress with an empty ID, so any id passed is ignored; add false calls
        // UpdateAddress with the given id.
        super(ApiUrls.userHandlerUrl, add ? "AddAddress" : "UpdateAddress",
                new Param(add ? "" : id, busiOrgId, acceptName, mobile, province, city, area, town, addressDetails, isDefault, code),
                CommonRes.class);
    }

    public static class Param implements Serializable {
        public String ID, BusiOrgId, AcceptName, Mobile, Province, City, Area, Street, Address, IsDefault, Code;

        public Param(String id, String busiOrgId, String acceptName, String mobile, String province, String city, String area, String town,
                     String addressDetails, boolean isDefault, String code) {
            this.ID = id;
            this.BusiOrgId = busiOrgId;
            this.AcceptName = acceptName;
            this.Mobile = mobile;
            this.Province = province;
            this.City = city;
            this.Area = area;
            // The town argument is sent as Street.
            this.Street = town;
            this.Address = addressDetails;
            // IsDefault is "1" when true and null when false, not "0".
            this.IsDefault = isDefault ? "1" : null;
            this.Code = code;
        }
    }
}
