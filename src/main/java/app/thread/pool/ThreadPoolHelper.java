/*
 * One cached pool is shared by the whole app: execute runs each task on an idle pooled thread or
 * starts a new one, with no limit on the number of threads.
 */
package app.thread.pool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台线程池: 复制、编码图片等耗时工作放到这里执行, 结果由调用方 postValue 回主线程.
 */
public class ThreadPoolHelper {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
