/*
 * Routes lifecycle events to Updater's handlers: ON_CREATE calls onCreate, ON_DESTROY calls
 * onDestroy, and other events do nothing.
 */
package com.elvelin.framework.main;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import androidx.lifecycle.MethodCallsLogger;

public class Updater_LifecycleAdapter implements GeneratedAdapter {
    public final Updater updater;

    public Updater_LifecycleAdapter(Updater updater) {
        this.updater = updater;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        // With a logger present, a handler runs only when approveCall returns true for its name
        // and call type 1; without a logger it always runs.
        boolean hasLogger = true;
        if (logger == null) {
            hasLogger = false;
        }
        // Calls with onAny set reach no handler, because neither method listens for ON_ANY.
        if (!onAny) {
            if (event == Lifecycle.Event.ON_CREATE) {
                if (!hasLogger || logger.approveCall("onCreate", 1)) {
                    this.updater.onCreate();
                }
            } else if (event == Lifecycle.Event.ON_DESTROY) {
                if (!hasLogger || logger.approveCall("onDestroy", 1)) {
                    this.updater.onDestroy();
                }
            }
        }
    }
}
