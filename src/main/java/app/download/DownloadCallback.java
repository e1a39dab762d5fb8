/*
 * Lists the events a download reports; every method is empty, so a subclass overrides only the
 * ones it uses.
 */
package app.download;

/**
 * 下载回调，都在主线程调用；子类只覆盖需要的
 */
public abstract class DownloadCallback {

    public void onStart() {
    }

    /**
     * @param progress    已下载的百分比 0-100
     * @param totalLength 文件总长度，未知时为 -1
     */
    public void onProgress(int progress, long totalLength) {
    }

    public void onSuccess() {
    }

    public void onFail() {
    }

    public void onCancel() {
    }
}
