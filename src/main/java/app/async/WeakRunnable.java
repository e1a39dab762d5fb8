/*
 * Runnable that holds its target through a weak reference. It runs execute only while the target
 * is still reachable and otherwise logs an error.
 */
package app.async;

import android.util.Log;

import java.lang.ref.WeakReference;

public abstract class WeakRunnable<T> implements Runnable {
    public WeakReference<T> ref;
    public WeakRunnable(T target) {
        ref = new WeakReference<T>(target);
    }
    public T getTarget() {
        return ref.get();
    }
    //执行代码
    public abstract void execute();

    public void logRefNull() {
        Log.e("BaseRunnable", "onRefNull");
    }
    @Override
    public void run() {
        if (ref.get() != null) {
            execute();
        } else {
            logRefNull();
        }
    }
}
