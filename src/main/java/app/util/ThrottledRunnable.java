/*
 * Runs the task on the caller's thread only when strictly more than intervalMs has passed since
 * its last run; lastRunTime starts at 0, so the first call runs.
 */
package app.util;

public class ThrottledRunnable {
    public final int intervalMs;
    public final Runnable task;
    public long lastRunTime;

    public ThrottledRunnable(Runnable task, int intervalMs) {
        this.task = task;
        this.intervalMs = intervalMs;
    }

    public void runIfDue() {
        long now = System.currentTimeMillis();
        if (now - lastRunTime > intervalMs) {
            task.run();
            // Updated after the run, so a task that throws is tried again on the next call.
            lastRunTime = now;
        }
    }
}
