/*
 * Runnable that keeps a MainActivity reference; run has an empty body, so executing it changes no
 * state.
 */
package app.listeners;

import com.telnono.realtime.randomlivevideochat.Activity.MainActivity;

public class MainInitRunnable implements Runnable {
	
	public MainInitRunnable(MainActivity activity) {
		this.activity = activity;
	}
	
	public final MainActivity activity;
	
	@Override
	public void run() {
	}
}
