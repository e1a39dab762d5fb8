/*
 * Response whose Data holds the cart as a list of per-organization groups.
 */
package com.elvelin.framework.trolley.response;

import com.elvelin.framework.http.BaseResponse;
import com.elvelin.framework.trolley.entity.TrolleyV2Entity;

import java.util.List;

public class TrolleyV2Response extends BaseResponse {
    public List<TrolleyV2Entity> Data;
}
