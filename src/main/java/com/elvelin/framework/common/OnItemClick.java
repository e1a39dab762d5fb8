/*
 * A callback that receives the clicked item; its method shares the interface's name.
 */
package com.elvelin.framework.common;

public interface OnItemClick<T> {
    void OnItemClick(T t);
}
