package com.fenravel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A TextView with two timers on one java.util.Timer: a clock that reports the elapsed time to a
 * TimeListener every second (ElapsedTimeTask), and a one-shot that calls a TickListener once after
 * a delay (TimerTickTask). Starting one kind leaves the other running. Both listeners run on the
 * main thread and write the text themselves.
 */
public class TimerTextView extends TextView {
	long startTime;
	Handler handler = new Handler(Looper.getMainLooper());
	TimeListener timeListener;
	private Timer timer;
	private TimerTask elapsedTask;
	private TimerTask tickTask;
	private long stopTime;

	public TimerTextView(Context context) {
		super(context);
	}

	public TimerTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private Timer getTimer() {
		if (timer == null) {
			timer = new Timer(true);
		}
		return timer;
	}

	/**
	 * Restarts the clock from now; listener gets the elapsed time every second.
	 */
	public final void startTimer(TimeListener listener) {
		timeListener = listener;
		startTime = System.currentTimeMillis();
		stopTime = 0;
		if (elapsedTask != null) {
			elapsedTask.cancel();
		}
		elapsedTask = new ElapsedTimeTask(this);
		getTimer().scheduleAtFixedRate(elapsedTask, 1000L, 1000L);
	}

	public final void startCountdown(TimeListener listener) {
		startTimer(listener);
	}

	public final void setTickListener(TimeListener listener) {
		startTimer(listener);
	}

	/**
	 * Calls listener once after delay ms, replacing a pending one-shot.
	 */
	public final void setTimeout(TickListener listener, long delay) {
		if (tickTask != null) {
			tickTask.cancel();
		}
		tickTask = new TimerTickTask(this, listener);
		getTimer().schedule(tickTask, delay);
	}

	public final void startTimer(TickListener listener, long delay) {
		setTimeout(listener, delay);
	}

	public final void startCountdown(TickListener listener, long delay) {
		setTimeout(listener, delay);
	}

	public final void startTimeout(TickListener listener, long delay) {
		setTimeout(listener, delay);
	}

	public final void schedule(TickListener listener, long delay) {
		setTimeout(listener, delay);
	}

	/**
	 * Called on the main thread after the one-shot's listener ran.
	 */
	final void afterTick() {
		tickTask = null;
	}

	/**
	 * Drops the pending one-shot; the clock keeps running.
	 */
	public final void refresh() {
		if (tickTask != null) {
			tickTask.cancel();
			tickTask = null;
		}
	}

	/**
	 * Cancels both timers and freezes the elapsed time.
	 */
	public final void stop() {
		refresh();
		if (elapsedTask != null) {
			elapsedTask.cancel();
			elapsedTask = null;
			stopTime = System.currentTimeMillis();
		}
	}

	public final void cancel() {
		stop();
	}

	/**
	 * Stops both timers and ends the timer thread.
	 */
	public final void release() {
		stop();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Time since the clock was started, up to stop() once stopped; 0 if it never started.
	 */
	public final long getElapsedMillis() {
		if (startTime == 0) {
			return 0;
		}
		return (stopTime != 0 ? stopTime : System.currentTimeMillis()) - startTime;
	}

	public final long getElapsedSeconds() {
		return getElapsedMillis() / 1000L;
	}
}
