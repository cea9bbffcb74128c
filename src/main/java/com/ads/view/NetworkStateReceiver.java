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
	 * The registered action is hidden, and nothing shows what the layout does on it.
	 */
	@Override
	public final void onReceive(final Context context, final Intent intent) {
	}
}
