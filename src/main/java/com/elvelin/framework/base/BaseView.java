/*
 * The view half of a view-presenter pair, typed by its presenter P.
 */
package com.elvelin.framework.base;

public interface BaseView<P> {
    void showLoading(int type);

    void stopLoading(int type);

    void showMsg(String msg);

    void setPresenter(P presenter);

    P getPresenter();
}
