/*
 * Adapts the callback interface to a view held weakly. It drives the view's loading indicator by
 * loadingType and shows error messages. Subclasses handle results in handleResult, which is
 * skipped once the view has been collected.
 */
package app.async;

import com.elvelin.framework.base.BaseView;
import com.elvelin.framework.base.ICallback;

import java.lang.ref.WeakReference;

import app.util.ErrorMessageUtil;

public abstract class ViewCallback<T, V extends BaseView> implements ICallback<T> {

    public WeakReference<V> viewRef;

    /**
     * Stays zero when the one-argument constructor is used.
     */
    public int loadingType;

    public ViewCallback(V view) {
        super();
        viewRef = new WeakReference<V>(view);
    }

    public ViewCallback(V view, int loadingType) {
        this(view);
        this.loadingType = loadingType;
    }

    public V getView() {
        return viewRef.get();
    }

    @Override
    public void onStart() {
        if (viewRef.get() != null) {
            viewRef.get().showLoading(loadingType);
        }
    }

    @Override
    public void onCall(T result) {
        // Results that arrive after the view was collected are dropped without calling
        // handleResult.
        if (viewRef.get() == null) {
            return;
        }
        handleResult(result);
    }

    public abstract void handleResult(T result);

    @Override
    public void onError(Throwable e) {
        if (viewRef.get() != null) {
            viewRef.get().showMsg(ErrorMessageUtil.getErrorMessage(e));
            viewRef.get().stopLoading(loadingType);
        }
    }

    @Override
    public void onEnd() {
        if (viewRef.get() != null) {
            viewRef.get().stopLoading(loadingType);
        }
    }

}
