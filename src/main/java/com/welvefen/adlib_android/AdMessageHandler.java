package com.welvefen.adlib_android;

import android.os.Handler;
import android.os.Message;

final class AdMessageHandler extends Handler {
	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		case 11100:
			// the overlay has been up for 30 seconds
			AdBannerView.dismissOverlay(AdBannerView.getInstance());
			break;
		case 11200:
			// the overlay button was pressed
			((AdLauncher) message.obj).reopen();
			break;
		default:
		}
	}
}
