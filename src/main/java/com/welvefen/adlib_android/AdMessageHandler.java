/*
 * Runs ad events on the handler's looper thread, chosen by the message's what code: one closes the
 * banner overlay, one reopens the launcher passed in obj, and one starts a download from the
 * Bundle's strings.
 */
package com.welvefen.adlib_android;

import android.os.Bundle;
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
		case 11400:
			// loadAd: download what the banner offers
			String[] keys = AdBannerView.strings;
			Bundle data = message.getData();
			AdBannerView.getInstance().handleDownload(data.getString(keys[12]),
					data.getString(keys[11]), data.getString(keys[13]),
					data.getString(keys[14]), data.getString(keys[17]),
					data.getString(keys[15]), data.getString(keys[16]));
			break;
		// Any other code is ignored.
		default:
		}
	}
}
