/*
 * Broadcast receiver tied to one AdLayout. onReceive is empty, so any broadcast it receives is
 * ignored.
 */
package com.ads.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ScreenStateReceiver extends BroadcastReceiver {

	private AdLayout host;

	ScreenStateReceiver(final AdLayout host) {
		this.host = host;
	}

	/**
	 * The layout takes no action on this broadcast.
	 */
	@Override
	public final void onReceive(final Context context, final Intent intent) {
	}
}
