package com.welvefen.adlib_android;

import android.content.Context;

public interface AdLauncherListener {
    public void loadAd(Context context, String title, String name, String packageName, String uri, String title2, String userName, String password);

    public void onAdReady();

    public void onAdShown();

    public void onAdClicked();

    public void onAdFailed();
}
