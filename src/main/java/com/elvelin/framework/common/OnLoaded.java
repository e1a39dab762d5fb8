/*
 * A callback that delivers loaded data of type T through onData.
 */
package com.elvelin.framework.common;

public interface OnLoaded<T> {
    void onData(T t);
}
