/*
 * Every presenter implements this pair of subscribe and unsubscribe hooks.
 */
package com.elvelin.framework.base;

public interface BasePresenter {
    void subscribe();

    void unsubscribe();
}
