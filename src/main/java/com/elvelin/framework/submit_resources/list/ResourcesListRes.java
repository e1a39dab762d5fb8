/*
 * Response holding one page of resource records in Data.
 */
package com.elvelin.framework.submit_resources.list;

import com.elvelin.framework.http.BaseResponse;
import com.elvelin.framework.submit_resources.ResResource;

import java.util.List;

public class ResourcesListRes extends BaseResponse {
    public List<ResResource> Data;
}
