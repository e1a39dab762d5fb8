package com.elvelin.framework.cloud_sign.sign_doc;

import com.elvelin.framework.base.BasePresenter;

/**
 * Requests made by the sign-doc list screen, paired with JalneVelDocListContract$View.
 */
public interface JalneVelDocListContract$Presenter extends BasePresenter {
    void getSignDocList(int pn, int ps, int signedStatus);

    void getSignedDocList(int pn, int ps, int year, int fileType);

    void getSignedDocFilters();
}
