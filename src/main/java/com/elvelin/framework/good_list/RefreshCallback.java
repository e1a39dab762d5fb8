package com.elvelin.framework.good_list;

import com.elvelin.framework.util.LD;

/**
 * Merges the loading and loading-more flags into the swipe spinner. Updates go through the
 * activity's handler instead of being applied inside the LiveData callback.
 */
public class RefreshCallback implements LD.OnChanged2<Boolean, Boolean> {

    public final GoodsListActivity activity;
    public boolean refreshing;
    public Runnable refreshRunnable;

    public RefreshCallback(GoodsListActivity activity) {
        this.activity = activity;
        refreshRunnable = new RefreshRunnable(this);
    }

    @Override
    public void onChanged(Boolean aBoolean, Boolean aBoolean2) {
        // Refreshing while either loading state is active; repost so only the latest state is applied
        refreshing = Boolean.TRUE.equals(aBoolean) || Boolean.TRUE.equals(aBoolean2);
        activity.handler.removeCallbacks(refreshRunnable);
        activity.handler.post(refreshRunnable);
    }
}
