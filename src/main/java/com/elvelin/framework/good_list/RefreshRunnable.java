/*
 * Applies the refreshing flag last stored by its RefreshCallback to the activity's swipe-refresh
 * spinner.
 */
package com.elvelin.framework.good_list;

public class RefreshRunnable implements Runnable {

    public final RefreshCallback callback;

    public RefreshRunnable(RefreshCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.refresh.setRefreshing(callback.refreshing);
    }
}
