/*
 * Counts parallel requests and runs one activity task after all of them have finished
 * successfully, showing its loading indicator in the meantime.
 */
package app.async;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class RequestCounter {
    public AtomicInteger startCount = new AtomicInteger();
    public AtomicInteger endCount = new AtomicInteger();
    public AtomicBoolean allOk = new AtomicBoolean(true);
    public ActivityTask task;

    public RequestCounter(ActivityTask task) {
        this.task = task;
    }

    public void addTask() {
        startCount.addAndGet(1);
    }

    public void showErrorRes(int resId){
        task.showToastRes(resId);
    }

    public void showError(String msg){
        task.onFail(msg);
    }

    /**
     * Call this after every addTask. With no requests registered the task runs at once; for
     * example, two adds followed by two finishOne(true) calls hide loading and run the task on the
     * second finish.
     */
    public void start(){
        if (startCount.get() != 0) {
            task.showLoading();
        } else {
            task.run();
        }
    }

    public void finishOne(boolean ok){
        int cnt = endCount.addAndGet(1);

        // A single failure sticks, because later successes never reset it, so the task is skipped.
        if (!ok) {
            allOk.set(ok);
        }

        if (cnt == startCount.get()) {
            task.hideLoading();
            if (allOk.get()) {
                task.run();
            }
        }
    }

}
