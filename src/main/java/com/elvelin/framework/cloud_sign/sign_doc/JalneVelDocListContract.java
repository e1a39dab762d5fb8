/*
 * Pairs the sign-doc list View with its Presenter. The presenter runs two list requests and a
 * filter request. The view gets list results through updateList, tagged with one of the REQ_CODE
 * constants, and filter data through onFilters.
 */
package com.elvelin.framework.cloud_sign.sign_doc;

import com.elvelin.framework.base.BasePresenter;
import com.elvelin.framework.base.BaseView;
import com.elvelin.framework.repository.bean.response.GetSignDocListRes;
import com.elvelin.framework.repository.bean.response.GetSignedDocFiltersRes;

import java.util.List;

public interface JalneVelDocListContract {

    interface View extends BaseView<Presenter> {
        //请求code
        int REQ_CODE_VIP_ORDER_INIT = 2;
        int REQ_CODE_VIP_ORDER_MORE = 3;
        int REQ_CODE_FILTERS = 4;

        void updateList(List<GetSignDocListRes.Doc> orderinfo, int code);

        void onFilters(GetSignedDocFiltersRes.Data filters);
    }

    /**
     * Requests made by the sign-doc list screen, paired with View.
     */
    interface Presenter extends BasePresenter {
        void getSignDocList(int pn, int ps, int signedStatus);

        /**
         * Unlike getSignDocList, which filters by a signed status, this request filters by a year
         * and a file type.
         */
        void getSignedDocList(int pn, int ps, int year, int fileType);

        void getSignedDocFilters();
    }
}
