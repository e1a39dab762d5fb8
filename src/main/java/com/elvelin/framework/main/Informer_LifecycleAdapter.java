/*
 * Routes lifecycle events to Informer: only a plain ON_CREATE dispatch calls informer.onCreate(),
 * while ON_ANY dispatches and all other events do nothing.
 */
package com.elvelin.framework.main;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class Informer_LifecycleAdapter implements GeneratedAdapter {
    public final Informer informer;

    public Informer_LifecycleAdapter(Informer informer) {
        this.informer = informer;
    }

    @Override
    public void callMethods(LifecycleOwner lifecycleOwner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }

        if (event == Lifecycle.Event.ON_CREATE) {
            // With a logger the call runs only if the logger approves it; without one it always
            // runs.
            if (!hasLogger || logger.approveCall("onCreate", 1)) {
                informer.onCreate();
            }
        }
    }
}
