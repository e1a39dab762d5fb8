/*
 * Asynchronous contract for document lists, filters, image upload and advice submission. Each call
 * gives its result to an ICallback typed by the response bean instead of returning it.
 */
package com.elvelin.framework.repository.source;

import com.elvelin.framework.base.ICallback;
import com.elvelin.framework.repository.bean.request.AdviceRequest;
import com.elvelin.framework.repository.bean.request.GetSignDocListReq;
import com.elvelin.framework.repository.bean.request.GetSignedDocListReq;
import com.elvelin.framework.repository.bean.request.UploadPicRequest;
import com.elvelin.framework.repository.bean.response.BooleanResponse;
import com.elvelin.framework.repository.bean.response.GetSignDocListRes;
import com.elvelin.framework.repository.bean.response.GetSignedDocFiltersRes;
import com.elvelin.framework.repository.bean.response.UploadPicRes;

public interface DataSource {
    /**
     * 获取单据列表接口
     */
    void getUnSignDocList(GetSignDocListReq req, ICallback<GetSignDocListRes> callback);
    /**
     * There are two getSignedDocList overloads. A GetSignedDocListReq argument binds to this one
     * at compile time because it is the more specific type, while a plain GetSignDocListReq binds
     * to the next one.
     */
    void getSignedDocList(GetSignedDocListReq req, ICallback<GetSignDocListRes> callback);
    void getSignedDocList(GetSignDocListReq req, ICallback<GetSignDocListRes> callback);
    void getSignedDocFilters(ICallback<GetSignedDocFiltersRes> callback);
    void uploadImg(UploadPicRequest req, ICallback<UploadPicRes> callback);
    void advice(AdviceRequest req, ICallback<BooleanResponse> callback);
}
