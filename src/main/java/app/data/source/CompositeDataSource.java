/*
 * Implements DataSource by holding four sources (memory, network, local and context) and sending
 * every operation in this class to networkSource. The request object and callback go through
 * unchanged, so the callback order and error reporting are whatever the network source does. A
 * static instance lets create hand the same composite to every caller once it exists.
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
 * 混合数据源
 */
public class CompositeDataSource implements DataSource {

    public final DataSource memorySource;
    public final DataSource networkSource;
    public final DataSource localSource;
    public final DataSource contextSource;

    /**
     * Set by the first create call and never replaced afterwards.
     */
    public static CompositeDataSource instance;

    public CompositeDataSource(DataSource memorySource, DataSource networkSource, DataSource localSource, DataSource contextSource) {
        this.memorySource = memorySource;
        this.networkSource = networkSource;
        this.localSource = localSource;
        this.contextSource = contextSource;
    }

    /**
     * Only the first call uses its arguments; any later call returns that same instance even if it
     * passes different sources.
     */
    public static CompositeDataSource create(DataSource memorySource, DataSource networkSource, DataSource localSource, DataSource contextSource) {
        if (null == instance) {
            instance = new CompositeDataSource(memorySource, networkSource, localSource, contextSource);
        }
        return instance;
    }

    @Override
    public void getSignedDocFilters(@NonNull ICallback<GetSignedDocFiltersRes> callback) {
        // The memory, local and context sources are not consulted here, so a network source that
        // never calls back leaves the callback silent.
        networkSource.getSignedDocFilters(callback);
    }

    @Override
    public void getUnSignDocList(@NonNull GetSignDocListReq request, @NonNull ICallback<GetSignDocListRes> callback) {
        networkSource.getUnSignDocList(request, callback);
    }

    @Override
    public void getSignedDocList(@NonNull GetSignDocListReq request, @NonNull ICallback<GetSignDocListRes> callback) {
        networkSource.getSignedDocList(request, callback);
    }

    /**
     * Java picks this overload at compile time from the request's type, so a GetSignedDocListReq
     * reaches the network source's matching overload rather than the GetSignDocListReq one.
     */
    @Override
    public void getSignedDocList(@NonNull GetSignedDocListReq request, @NonNull ICallback<GetSignDocListRes> callback) {
        networkSource.getSignedDocList(request, callback);
    }

    @Override
    public void advice(@NonNull AdviceRequest request, @NonNull ICallback<BooleanResponse> callback) {
        networkSource.advice(request, callback);
    }

    @Override
    public void uploadImg(@NonNull UploadPicRequest request, @NonNull ICallback<UploadPicRes> callback) {
        networkSource.uploadImg(request, callback);
    }

}
