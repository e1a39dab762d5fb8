package com.elvelin.framework.cloud_sign.sign_doc;

import com.elvelin.framework.base.BaseView;
import com.elvelin.framework.repository.bean.response.GetSignDocListRes;
import com.elvelin.framework.repository.bean.response.GetSignedDocFiltersRes;

import java.util.List;

public interface JalneVelDocListContract$View extends BaseView<JalneVelDocListContract$Presenter> {
    //请求code
    int REQ_CODE_VIP_ORDER_INIT = 2;
    int REQ_CODE_VIP_ORDER_MORE = 3;
    int REQ_CODE_FILTERS = 4;

    void updateList(List<GetSignDocListRes.Doc> orderinfo, int code);

    void onFilters(GetSignedDocFiltersRes.Data filters);
}
