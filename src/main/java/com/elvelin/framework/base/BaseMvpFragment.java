/*
 * Fragment base adding a class-name getter and a showMsg shortcut to the inherited toast.
 */
package com.elvelin.framework.base;

import app.async.BaseFragment;

public class BaseMvpFragment extends BaseFragment {

    public String getClassSimpleName() {
        return getClass().getSimpleName();
    }

    public void showMsg(String str) {
        showToast(str);
    }
}
