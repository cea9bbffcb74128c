/*
 * Timer task that, on each tick, posts message code 11100 to AdBannerView's static handler. run
 * reads none of the owner's state.
 */
package com.welvefen.adlib_android;

import android.os.Message;

import java.util.TimerTask;

final class HeartbeatTask extends TimerTask {
	final AdBannerView owner;

	@Override
    public final void run() {

		final Message message = new Message();
		message.what = 11100;
		AdBannerView.handler.sendMessage(message);
	}

	HeartbeatTask(final AdBannerView adBannerView) {
		super();
		owner = adBannerView;
	}
}
