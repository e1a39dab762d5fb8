/*
 * Response whose Data is a list of QuotationMainEntity objects, held without any wrapper object.
 */
package com.elvelin.framework.activity.response;

import com.elvelin.framework.entry.QuotationMainEntity;
import com.elvelin.framework.http.BaseResponse;

import java.util.List;

public class QuotationMainResponse extends BaseResponse {
    public List<QuotationMainEntity> Data;
}
