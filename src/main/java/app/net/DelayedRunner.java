package app.net;

import android.os.Handler;

/**
 * Runs a single task after a delay; each call to {@link #reschedule()} restarts the delay.
 */
public class DelayedRunner {
	public int delayMillis;
	public Runnable task;
	public Handler handler= new Handler();

	public DelayedRunner(Runnable task, int delayMillis) {
		this.task = task;
		this.delayMillis = delayMillis;
	}

	public void reschedule(){
		handler.removeCallbacks(task);
		handler.postDelayed(task, delayMillis);
	}

}
