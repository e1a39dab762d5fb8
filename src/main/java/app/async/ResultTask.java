/*
 * Adds success and failure callbacks, with the success callback typed by the result type V.
 */
package app.async;

public abstract class ResultTask<T,V> extends LoadingRunnable<T> {

    public ResultTask(T target) {
        super(target);
    }
    public abstract void onSuccess(V bean);
    public abstract void onFail(String msg);
}
