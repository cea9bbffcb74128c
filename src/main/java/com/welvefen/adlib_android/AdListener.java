/*
 * Callbacks telling a listener whether an ad view received an ad.
 */
package com.welvefen.adlib_android;

public interface AdListener {
	public void onFailedToReceiveAd(Object adView);

	public void onReceiveAd(Object adView);
}
