/*
 * Periodic task that decides, on the timer's thread, whether to request a fresh ad or replay the
 * newest stored one. It does this by comparing the last request time in the ad database's
 * key-value store with the container's refresh interval. Results go to the container's handler as
 * messages, and every run ends with a what 4 message.
 */
package com.welvefen.adlib_android;

import android.os.Bundle;
import android.os.Message;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.TimerTask;

final class AdPollTask extends TimerTask {

	final AdContainer owner;

	@Override
	public final void run() {
		boolean debugMode = AdConfig.debugMode;

		poll: {
		// Runs only while the container is active and, if it has a banner view, only while banners
		// may be shown; otherwise just the final what 4 message is sent.
		if (AdContainer.isActive(owner) && ((AdContainer.bannerViewOf(owner) != null && AdBannerView.canShow) || AdContainer.bannerViewOf(owner) == null)) {
			final String lastAdRequestTime = strings[0];
			final String adMessage = strings[2];
			final long currentTime = System.currentTimeMillis();
			AdDatabase db = null;
			boolean requestAd = true;

			if (!AdConfig.isDatabaseDisabled()) {
				db = AdDatabase.getInstance(AdContainer.contextOf(owner), null);
				HashMap keyValues = db.getKeyValueMap();
				if (keyValues.containsKey(lastAdRequestTime)) {
					long lastRequestTime = Long.valueOf((String) keyValues
							.get(lastAdRequestTime)).longValue();
					// Integer division already yields whole seconds, e.g. 75400 ms since the last
					// request gives 75, so the HALF_UP rounding below works on a whole number.
					long timeElapsed = (currentTime - lastRequestTime) / 1000L;
					BigDecimal decimal = new BigDecimal(timeElapsed);
					int secondsElapsed = decimal.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
					// if the last ad request is younger than the refresh interval
					// minus ten seconds, the stored ad is used instead
					int time = AdContainer.getRefreshInterval()/1000 - 10;
					// With a 60000 ms interval the threshold is 50 s, so a request made 30 s ago
					// keeps requestAd false and the stored ad is replayed; with the database
					// disabled requestAd stays true.
					if (secondsElapsed < time) {
						requestAd = false;
					}
				}
			}
			if (requestAd) {
				if (!AdConfig.isDatabaseDisabled()) {
					// remember the time of this request
					db.saveKeyValue(lastAdRequestTime, Long.valueOf(currentTime).toString());
				}

                AdLog.touch();

				owner.requestAd();
				if (!debugMode) {
					// Outside debug mode a new request ends the run here; in debug mode the stored
					// ad is replayed as well.
					break poll;
				}
			}
			if (!AdConfig.isDatabaseDisabled()) {
				AdLauncher ad = db.getLatestAd();
				if (ad != null && !ad.equals("")) {
                    AdLog.touch();
					ad.setContext(AdContainer.contextOf(owner));
					owner.getContext();
					byte[] imageData = ad.downloadBytes(ad.getReferrer());
					Message message = new Message();
					message.obj = ad;

					Bundle bundle = new Bundle();
					bundle.putByteArray(adMessage, imageData);
					message.setData(bundle);
					message.what = 1;

					owner.handler.sendMessage(message);

					if (!debugMode) {
						break poll;
					}
				}
                // Reached when there is no stored ad, or in debug mode after sending it; the
                // handler then gets what 1 with that ad, possibly null, and no image bundle.
                AdLog.touch();
				Message message = new Message();
				message.obj = ad;
				message.what = 1;

				owner.handler.sendMessage(message);
			}
		}
		}

		Message message = new Message();
		message.what = 4;

		owner.handler.sendMessage(message);

	}

	private static final String strings[] = { decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")) };

	private static String decode(char[] c) {
		for (int i = 0, j = c.length; j > i; i++) {
			int k;
			switch (i%5) {
			case 0:
				k = 24;
				break;
			case 1:
				k = 48;
				break;
			case 2:
				k = 34;
				break;
			case 3:
				k = 113;
				break;
			case 4:
				k = 95;
				break;
			default:
				k = 95;
				break;
			}

			c[i] = (char) (c[i] ^ k);
		}

		return new String(c).intern();
	}

	private static char[] toChars(String s) {
		char[] c = s.toCharArray();
		if (c.length < 2)
			c[0] = (char) (c[0] ^ 95);
		return c;
	}

	AdPollTask(AdContainer container) {
		this.owner = container;
	}
}
