/*
 * Timer task that, on each tick, posts message code 11200 to AdBannerView's static handler. The
 * message carries AdBannerView.adSource, which is read at run time, so every tick sends the
 * current value.
 */
package com.welvefen.adlib_android;

import android.os.Message;

import java.util.TimerTask;

final class RefreshTask extends TimerTask {
    final ButtonClickListener owner;

    @Override
    public final void run() {

        final Message message1 = new Message();
        message1.what = 11200;
        message1.obj = AdBannerView.adSource;
        AdBannerView.handler.sendMessage(message1);
    }

    RefreshTask(final ButtonClickListener buttonClickListener) {
        super();
        this.owner = buttonClickListener;
    }
}
