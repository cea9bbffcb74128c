/*
 * One method that takes a context, a URL and six strings, and four methods with no arguments.
 */
package com.welvefen.adlib_android;

import android.content.Context;

public interface AdLauncherListener {
    public void loadAd(Context context, String url, String startTime, String adTime, String payload, String impressionData, String downloadData, String params);

    public void onAdReady();

    public void onAdShown();

    public void onAdClicked();

    public void onAdFailed();
}
