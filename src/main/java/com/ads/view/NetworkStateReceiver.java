/*
 * Broadcast receiver bound to one AdLayout. onReceive is empty, so any broadcast it is registered
 * for has no effect.
 */
package com.ads.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class NetworkStateReceiver extends BroadcastReceiver {

	private AdLayout host;

	NetworkStateReceiver(final AdLayout host) {
		this.host = host;
	}

	/**
	 * The layout takes no action on this broadcast.
	 */
	@Override
	public final void onReceive(final Context context, final Intent intent) {
	}
}
