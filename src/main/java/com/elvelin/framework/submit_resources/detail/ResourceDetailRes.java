/*
 * Response to the detail request, carrying the single order record in Data beside the fields
 * inherited from BaseResponse.
 */
package com.elvelin.framework.submit_resources.detail;

import com.elvelin.framework.http.BaseResponse;
import com.elvelin.framework.submit_resources.ResResource;

public class ResourceDetailRes extends BaseResponse {

    public ResResource Data;
}
