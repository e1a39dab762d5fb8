/*
 * Response whose Data lists QuotationMainEntity.QutationItemEntity, the item type
 * QuotationDetailAdapter renders.
 */
package com.elvelin.framework.activity.response;

import com.elvelin.framework.entry.QuotationMainEntity;
import com.elvelin.framework.http.BaseResponse;

import java.util.List;

public class FindGoodsResponse extends BaseResponse {

    public List<QuotationMainEntity.QutationItemEntity> Data;
}
