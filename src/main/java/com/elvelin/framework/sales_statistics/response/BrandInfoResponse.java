/*
 * Response body whose Data field carries the monthly brand rows, alongside the fields BaseResponse
 * holds.
 */
package com.elvelin.framework.sales_statistics.response;

import com.elvelin.framework.http.BaseResponse;
import com.elvelin.framework.sales_statistics.entity.BrandInfoEntty;

import java.util.List;

public class BrandInfoResponse extends BaseResponse {
    public List<BrandInfoEntty> Data;
}
