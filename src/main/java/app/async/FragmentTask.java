/*
 * Fragment counterpart of the activity task. Loading uses the fragment's non-cancelable progress
 * dialog, failures with text are shown as toasts, and onData runs only while the weakly held
 * fragment still exists.
 */
package app.async;

import android.text.TextUtils;

public class FragmentTask<T> extends ResultTask<BaseFragment, T> {
    public String message;

    public FragmentTask(BaseFragment target,String message) {
        super(target);
        this.message = message;
    }

    @Override
    public void showLoading() {
        // A null or empty message skips the dialog entirely.
        if (!TextUtils.isEmpty(message)){
            getTarget().showProgressDialog(message, false);
        }
    }

    @Override
    public void hideLoading() {
        BaseFragment target = getTarget();
        if (target != null) {
            target.hideProgressDialog();
        }
    }

    @Override
    public void execute() {

    }

    @Override
    public void onSuccess(T bean) {
        // Reads the weak reference directly; if the fragment has been collected, it only logs.
        if (ref.get() != null){
            onData(bean);
        } else {
            logRefNull();
        }
    }

    /**
     * 成功回调函数
     */
    public void onData(T bean) {
    }

    @Override
    public void onFail(String msg) {
        if (getTarget() != null && !TextUtils.isEmpty(msg)) {
            getTarget().showToast(msg);
        }
    }
}
