/*
 * Gives every DataSource method an empty body, so subclasses override only the operations they
 * serve. Any operation left unoverridden returns at once and never invokes its callback: no
 * onStart, result, error or end. A caller waiting on such a callback gets nothing back.
 */
package app.data.source;

import androidx.annotation.NonNull;

import com.elvelin.framework.base.ICallback;
import com.elvelin.framework.repository.bean.request.AdviceRequest;
import com.elvelin.framework.repository.bean.request.GetSignDocListReq;
import com.elvelin.framework.repository.bean.request.GetSignedDocListReq;
import com.elvelin.framework.repository.bean.request.UploadPicRequest;
import com.elvelin.framework.repository.bean.response.BooleanResponse;
import com.elvelin.framework.repository.bean.response.GetSignDocListRes;
import com.elvelin.framework.repository.bean.response.GetSignedDocFiltersRes;
import com.elvelin.framework.repository.bean.response.UploadPicRes;
import com.elvelin.framework.repository.source.DataSource;

/**
 * 空实现 便于子类继承 不用实现全部接口
 */
public class EmptyDataSource implements DataSource {
    @Override
    public void getSignedDocFilters(@NonNull ICallback<GetSignedDocFiltersRes> callback) {

    }

    @Override
    public void getUnSignDocList(@NonNull GetSignDocListReq request, @NonNull ICallback<GetSignDocListRes> callback) {

    }

    @Override
    public void getSignedDocList(@NonNull GetSignDocListReq request, @NonNull ICallback<GetSignDocListRes> callback) {

    }

    /**
     * This overload takes a GetSignedDocListReq, and the one above takes a GetSignDocListReq; both
     * report through a GetSignDocListRes callback.
     */
    @Override
    public void getSignedDocList(@NonNull GetSignedDocListReq request, @NonNull ICallback<GetSignDocListRes> callback) {

    }

    @Override
    public void uploadImg(@NonNull UploadPicRequest request, @NonNull ICallback<UploadPicRes> callback) {

    }

    @Override
    public void advice(@NonNull AdviceRequest request, @NonNull ICallback<BooleanResponse> callback) {

    }
}
