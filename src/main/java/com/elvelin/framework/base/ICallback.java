/*
 * Four hooks for asynchronous work: start, result T, error, end.
 */
package com.elvelin.framework.base;

public interface ICallback<T> {
    void onStart();

    void onCall(T result);

    void onError(Throwable e);

    void onEnd();
}
