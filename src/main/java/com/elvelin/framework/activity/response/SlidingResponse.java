/*
 * Response whose Data is a list of SlidingEntity objects, stored without any wrapper.
 */
package com.elvelin.framework.activity.response;

import com.elvelin.framework.entry.SlidingEntity;
import com.elvelin.framework.http.BaseResponse;

import java.util.List;

public class SlidingResponse extends BaseResponse {
    public List<SlidingEntity> Data;
}
