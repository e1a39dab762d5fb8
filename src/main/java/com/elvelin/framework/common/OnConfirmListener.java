/*
 * A callback that receives the confirmed value of type T.
 */
package com.elvelin.framework.common;

public interface OnConfirmListener<T> {
    void confirm(T t);
}
