/*
 * A callback with no arguments, invoked when an action is cancelled.
 */
package com.elvelin.framework.common;

public interface OnCancelListener {
    void cancel();
}
