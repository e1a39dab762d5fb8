/*
 * Response whose list field is named mData rather than Data; each GoodsTrolleyEntityTwo in it
 * wraps its own Data list of GoodsTrolleyEntity.
 */
package com.elvelin.framework.activity.response;

import com.elvelin.framework.http.BaseResponse;
import com.elvelin.framework.belvonia.entity.GoodsTrolleyEntity;

import java.io.Serializable;
import java.util.List;

public class TrolleyNumResponse extends BaseResponse {
    public List<GoodsTrolleyEntityTwo> mData;

    public class GoodsTrolleyEntityTwo implements Serializable {
        public List<GoodsTrolleyEntity> Data;
    }
}
