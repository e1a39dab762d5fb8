/*
 * Binds a result task to an activity that is held weakly. Loading shows and hides the activity's
 * progress dialog, and a failure with text becomes a toast. A success reaches onData only while
 * the activity is still reachable. Every helper checks the target first, so calls made after the
 * activity has been collected do nothing.
 */
package app.async;

import android.text.TextUtils;

import com.elvelin.framework.base.SuperActivity;

public class ActivityTask<T> extends ResultTask<SuperActivity, T> {
    public String message;

    public ActivityTask(SuperActivity target, String message) {
        super(target);
        this.message = message;
    }

    @Override
    public void showLoading() {
        // No dialog is shown when the message is null or empty, so a task built with an empty
        // message runs without a visible loading state.
        if (getTarget() != null && !TextUtils.isEmpty(message)) {
            getTarget().showProgressDialog(message);
        }
    }

    @Override
    public void hideLoading() {
        if (getTarget() != null) {
            getTarget().hideProgressDialog();
        }
    }

    @Override
    public void execute() {

    }

    @Override
    public void onSuccess(T bean) {
        if (getTarget() != null){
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

    public void finishActivity(){
        if (getTarget() != null) {
            getTarget().finish();
        }
    }
    public SuperActivity getActivity(){
        return getTarget();
    }

    public void showToastRes(int res) {
        // Zero is treated as no resource and is skipped.
        if (getTarget() != null && res != 0){
            getTarget().showToast(res);
        }
    }
}
