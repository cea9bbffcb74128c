/*
 * Sets the shared StopFlag when the timer fires, letting readBody's loop stop.
 */
package com.ads.view;

import java.util.TimerTask;

final class TimeoutTask extends TimerTask {
	private StopFlag timeoutFlag;

	TimeoutTask(StopFlag flag) {
		super();
		timeoutFlag = flag;
	}

	public final void run() {
		timeoutFlag.stopped = true;
	}
}
