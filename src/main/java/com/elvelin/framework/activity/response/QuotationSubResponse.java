/*
 * Response whose Data is a list of QuotationSubEntity objects, held directly without a
 * CommonRes.Data wrapper.
 */
package com.elvelin.framework.activity.response;

import com.elvelin.framework.entry.QuotationSubEntity;
import com.elvelin.framework.http.BaseResponse;

import java.util.List;

public class QuotationSubResponse extends BaseResponse {
    public List<QuotationSubEntity> Data;
}
