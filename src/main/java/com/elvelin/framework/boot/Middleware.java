/*
 * Declares two steps run against a BootActivity: an intercept check and a flagged run.
 */
package com.elvelin.framework.boot;

public interface Middleware {
    boolean onIntercept(BootActivity activity);
    void onRun(BootActivity activity, int flags);
}
