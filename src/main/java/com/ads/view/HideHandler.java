package com.ads.view;

import android.os.Handler;
import android.os.Message;

/**
 * Hides its ZoomControls when message 8533591 arrives and ignores all other messages.
 */
final class HideHandler extends Handler {

	private ZoomControls controls;

	HideHandler(ZoomControls controls) {
		this.controls = controls;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 8533591) {
			this.controls.hideControls();
		}
	}
}
