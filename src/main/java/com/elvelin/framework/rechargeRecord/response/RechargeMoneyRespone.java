/*
 * Response type extending BaseResponse whose Data field carries a list of RechargeMoneyEntity
 * items.
 */
package com.elvelin.framework.rechargeRecord.response;

import com.elvelin.framework.http.BaseResponse;
import com.elvelin.framework.rechargeRecord.entity.RechargeMoneyEntity;

import java.util.List;

public class RechargeMoneyRespone extends BaseResponse {

    public List<RechargeMoneyEntity> Data;
}
