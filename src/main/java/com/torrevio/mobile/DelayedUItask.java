/*
 * Posts a task to run on the main thread after a delay in milliseconds.
 */
package com.torrevio.mobile;

import android.os.Handler;
import android.os.Looper;

public class DelayedUItask {
	public static void run(Runnable task, long delayMillis) {
		new Handler(Looper.getMainLooper()).postDelayed(task, delayMillis);
	}
}
