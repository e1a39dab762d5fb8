/*
 * Upload reply whose Data is a ResResource.Img carrying ImageId and ImageUrl.
 */
package com.elvelin.framework.submit_resources.edit;

import com.elvelin.framework.http.BaseResponse;
import com.elvelin.framework.submit_resources.ResResource;

public class ResourceImgUploadRes extends BaseResponse {
    public ResResource.Img Data;
}
