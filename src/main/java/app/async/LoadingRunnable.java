/*
 * Adds abstract hooks that show and hide a loading indicator around a weakly held target.
 */
package app.async;

public abstract class LoadingRunnable<T> extends WeakRunnable<T> {
    public LoadingRunnable(T target) {
        super(target);
    }

    public abstract void showLoading();

    public abstract void hideLoading();

}
