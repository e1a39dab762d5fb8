/*
 * Queues Runnables on a shared Handler as messages tagged 1000 and runs them 16 ms later on that
 * handler's thread.
 */
package app.util;

import android.os.Handler;
import android.os.Message;

public class UiHandlerUtil {
    /**
     * The no-argument Handler binds to the Looper of the thread that first initialises this class,
     * so that thread must have one.
     */
    public static final Handler handler = new UiHandler();

    public static class UiHandler extends Handler {
        public static final int HANDLER_RUNNABLE_TASK_MESSAGE = 1000;

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HANDLER_RUNNABLE_TASK_MESSAGE) {
                // Messages with any other what value, or with a null obj, are dropped.
                if (msg.obj != null) {
                    ((Runnable) msg.obj).run();
                }
            }
        }
    }

    public static void post(Runnable runnable) {
        Message msg = new Message();
        msg.what = UiHandler.HANDLER_RUNNABLE_TASK_MESSAGE;
        msg.obj = runnable;
        UiHandlerUtil.handler.sendMessageDelayed(msg, 16);
    }
}
