/*
 * Request that saves a resource through the AddCreditInformation action, sending the order id, the
 * chosen type's number and name, and the ids of images already uploaded. Each Image contributes
 * only its remoteImage.ImageId, so every image must have been uploaded before this request is
 * built. The reply is a ResourceSaveRes carrying an OrderId.
 */
package com.elvelin.framework.submit_resources.edit;

import com.elvelin.framework.http.BaseResponse;
import com.elvelin.framework.submit_resources.list.ResourcesConditionRes;

import app.api.ApiUrls;
import app.http.BaseRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ResourceSaveReq extends BaseRequest<ResourceSaveRes> {
    public ResourceSaveReq(String orderId, ResourcesConditionRes.Item typeName, List<Image> items) {
        super(ApiUrls.creditInformationUrl, "AddCreditInformation", new Param(orderId, typeName, items), ResourceSaveRes.class);
    }

    public static class Param implements Serializable {
        public String orderId;
        public int creditType;
        public String creditTypeName;
        public List<Img> imgList;

        /**
         * Builds imgList in the same order as items. An image whose remoteImage is null throws a
         * NullPointerException here, and so does a null item.
         */
        public Param(String orderId, ResourcesConditionRes.Item item, List<Image> items) {
            this.orderId = orderId;
            this.creditType = item.type;
            this.creditTypeName = item.typeName;
            imgList = new ArrayList<>(items.size());
            for (Image i : items) {
                imgList.add(new Img(i.remoteImage.ImageId));
            }
        }
    }

    public static class Img implements Serializable {
        public String imageId;

        public Img(String imageId) {
            this.imageId = imageId;
        }
    }

    @Override
    public ResourceSaveRes buildMockResponse() {
        ResourceSaveRes resourceSaveRes = new ResourceSaveRes();
        resourceSaveRes.Code = BaseResponse.CODE_SUCCESS;
        resourceSaveRes.Data = new ResourceSaveRes.Data();
        resourceSaveRes.Data.OrderId = "1";
        return resourceSaveRes;
    }
}
