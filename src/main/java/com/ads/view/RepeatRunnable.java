package com.ads.view;

/**
 * Clicks and reschedules itself after repeatDelay while the button is pressed, enabled and has a
 * listener; any failed check ends the chain.
 */
final class RepeatRunnable implements Runnable {

	private RepeatButton button;

	RepeatRunnable(RepeatButton button) {
		this.button = button;
	}

	@Override
	public final void run() {
		if (this.button.clickListener != null && this.button.pressed && this.button.isEnabled()) {
			this.button.fireClick();
			this.button.handler.postDelayed(this, this.button.repeatDelay);
		}
	}
}
