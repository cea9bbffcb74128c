/*
 * Handles a click on an ad banner. It runs the banner's click action once, closes the banner's
 * overlay, records a new start time and schedules a RefreshTask one second later on a new Timer.
 */
package com.welvefen.adlib_android;

import android.view.View;

import java.util.Timer;

final class ButtonClickListener implements View.OnClickListener {
    ButtonClickListener(AdBannerView view) {
        owner = view;
    }

    final AdBannerView owner;

    public final void onClick(View view) {
        if (AdBannerView.adSource != null && view.isPressed()) {
            view.setPressed(false);
            // The busy flag keeps a second click from running the action while it is still in
            // progress.
            if (!AdBannerView.isBusy(owner)) {
                AdBannerView.setBusy(owner, true);
                if (AdBannerView.getClickListener(owner) != null) {
                    AdBannerView.getClickListener(owner).execute();
                }
                AdBannerView.dismissOverlay(owner);
                AdBannerView.setBusy(owner, false);
                AdBannerView.setStartTime(AdLauncher.now());
                new Timer().schedule(new RefreshTask(this), 1000);
            }
        }
    }
}
