/*
 * A download callback that switches a LoadingOwner's loading state on in onStart and off in
 * onSuccess and onFail, and onFail also shows a toast. The owner is held weakly, so once it has
 * been collected these calls leave it untouched.
 */
package app.jalnevel;

import android.util.Log;

import com.elvelin.framework.common.LoadingOwner;

import app.util.ToastUtil;

import app.download.DownloadCallback;

import java.lang.ref.WeakReference;

/**
 * 下载回调
 */
public class LoadingCallback extends DownloadCallback {
    /**
     * The weak reference keeps this callback from holding the owner in memory.
     */
    public WeakReference<LoadingOwner> ownerRef;

    public LoadingCallback(LoadingOwner owner) {
        ownerRef = new WeakReference<>(owner);
    }

    public boolean isOwnerAlive() {
        return getOwner() != null;
    }

    public LoadingOwner getOwner() {
        return ownerRef.get();
    }

    @Override
    public void onSuccess() {
        if (isOwnerAlive()) {
            getOwner().setLoading(false);
        }
    }

    @Override
    public void onFail() {
        // Reuses onSuccess to turn off the loading state before the failure toast is shown.
        onSuccess();
        ToastUtil.showMessage("下载失败");
    }

    @Override
    public void onProgress(int d, long t) {
        // Progress is only written to the log at error level, and the owner is not updated.
        Log.e(LoadingCallback.class.getCanonicalName(), "下载进度：" + d);
    }

    @Override
    public void onStart() {
        if (isOwnerAlive()) {
            getOwner().setLoading(true);
        }
    }
}
