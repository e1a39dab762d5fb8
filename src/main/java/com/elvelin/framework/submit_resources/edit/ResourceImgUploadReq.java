/*
 * Request that uploads one base64-encoded image under a resource type to the UploadCreditFile
 * action at creditInformationUrl, expecting a ResourceImgUploadRes. Param and Img wrap the values
 * so they serialize as creditType and img.imgBase64.
 */
package com.elvelin.framework.submit_resources.edit;

import com.elvelin.framework.http.BaseResponse;
import com.elvelin.framework.submit_resources.ResResource;
import com.elvelin.framework.submit_resources.list.ResourcesConditionRes;

import app.api.ApiUrls;
import app.http.BaseRequest;

import java.io.Serializable;

public class ResourceImgUploadReq extends BaseRequest<ResourceImgUploadRes> {
    public ResourceImgUploadReq(ResourcesConditionRes.Item type, String b64) {
        super(ApiUrls.creditInformationUrl, "UploadCreditFile", new Param(type, b64), ResourceImgUploadRes.class);
    }

    public static class Param implements Serializable {
        public int creditType;
        public Img img;

        /**
         * Only the numeric type is sent; typeName is not part of the upload, and a null item
         * throws here.
         */
        public Param(ResourcesConditionRes.Item type, String b64) {
            this.creditType = type.type;
            img = new Img(b64);
        }
    }

    public static class Img implements Serializable {
        public String imgBase64;

        public Img(String imgBase64) {
            this.imgBase64 = imgBase64;
        }
    }

    @Override
    public ResourceImgUploadRes buildMockResponse() {
        ResourceImgUploadRes res = new ResourceImgUploadRes();
        res.Code = BaseResponse.CODE_SUCCESS;
        res.Data = new ResResource.Img();
        res.Data.ImageId = "123";
        res.Data.ImageUrl = "2131";
        return res;
    }
}
