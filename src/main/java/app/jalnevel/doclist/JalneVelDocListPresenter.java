/*
 * Drives the document list screen. Each list request goes through loadList, which builds a
 * ListCallback and asks CompositeDataSource for unsigned or signed documents; the callback hands
 * the result to the view. Only the newest list callback updates the view, because older ones are
 * flagged superseded. Filter requests go straight to the repository with a FiltersCallback.
 */
package app.jalnevel.doclist;

import com.elvelin.framework.cloud_sign.sign_doc.JalneVelDocListContract;
import com.elvelin.framework.repository.bean.request.GetSignDocListReq;
import com.elvelin.framework.repository.bean.request.GetSignedDocListReq;
import com.elvelin.framework.repository.bean.response.GetSignDocListRes;
import com.elvelin.framework.repository.bean.response.GetSignedDocFiltersRes;

import app.async.ViewCallback;
import app.data.source.CompositeDataSource;

public class JalneVelDocListPresenter implements JalneVelDocListContract.Presenter {
    public JalneVelDocListContract.View view;
    public CompositeDataSource repository;
    /** The callback of the last list request; a newer request drops the results of an older one. */
    public ListCallback listCallback;

    public JalneVelDocListPresenter(JalneVelDocListContract.View view, CompositeDataSource repository) {
        // The presenter registers itself with the view as soon as it is built.
        this.view = view;
        this.view.setPresenter(this);

        this.repository = repository;
    }

    @Override
    public void subscribe() {
    }

    @Override
    public void unsubscribe() {
    }

    /**
     * Gives the callback code 2 for listType 1 and 3 for any other listType. The previous callback
     * is flagged before the new request starts, so its late answer is dropped. docType 0 asks for
     * unsigned documents; docType 1 asks for signed ones, with params cast to GetSignedDocListReq.
     * Any other docType sends no request, yet still supersedes the earlier one.
     */
    public final void loadList(int docType, int listType, GetSignDocListReq params) {
        ListCallback callback = new ListCallback(view, listType == 1 ? 2 : 3, listType);
        if (listCallback != null) {
            listCallback.superseded = true;
        }
        listCallback = callback;
        if (docType == 0) {
            repository.getUnSignDocList(params, callback);
        } else if (docType == 1) {
            repository.getSignedDocList((GetSignedDocListReq)params, callback);
        }
    }

    @Override
    public void getSignDocList(int docType, int listType, int pageIndex) {
        loadList(docType, listType, new GetSignDocListReq(listType, pageIndex));
    }

    @Override
    public void getSignedDocFilters() {
        // Filter answers use code 4 and are never superseded, so each one reaches the view.
        repository.getSignedDocFilters(new FiltersCallback(view, 4));
    }

    @Override
    public void getSignedDocList(int listType, int type, int docType, int pageIndex) {
        // Always loads with docType 1; this method's own docType argument goes into the request
        // instead.
        loadList(1, listType, new GetSignedDocListReq(docType, pageIndex, listType, type));
    }

    public static class ListCallback extends ViewCallback<GetSignDocListRes, JalneVelDocListContract.View> {
        public int listType;
        public boolean superseded;

        public ListCallback(JalneVelDocListContract.View view, int code, int listType) {
            super(view, code);
            this.listType = listType;
        }

        @Override
        public void handleResult(GetSignDocListRes response) {
            // Set by loadList when a newer request starts; from then on this request's result is
            // ignored, whether success or failure.
            if (superseded) {
                return;
            }
            if (response.isSuccess()) {
                // A success without Data reaches the view as a null list for this listType.
                getView().updateList(response.Data == null ? null : response.Data.OrderList, listType);
            } else {
                getView().showMsg(response.Message);
            }
        }
    }

    public static class FiltersCallback extends ViewCallback<GetSignedDocFiltersRes, JalneVelDocListContract.View> {
        public FiltersCallback(JalneVelDocListContract.View view, int code) {
            super(view, code);
        }

        @Override
        public void handleResult(GetSignedDocFiltersRes response) {
            if (response.isSuccess()) {
                getView().onFilters(response.Data == null ? null : response.Data);
            } else {
                getView().showMsg(response.Message);
            }
        }
    }
}
