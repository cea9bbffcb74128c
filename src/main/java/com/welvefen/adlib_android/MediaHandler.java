/*
 * Receives a message whose obj is a file path and starts playback of that file on the owning
 * VideoView, on this handler's thread.
 */
package com.welvefen.adlib_android;

import android.os.Handler;
import android.os.Message;

final class MediaHandler extends Handler {
    MediaHandler(VideoView view) {
        this.owner = view;
    }

    final VideoView owner;

    public final void handleMessage(Message message) {
        super.handleMessage(message);
        VideoView.startPlayback(this.owner, (String) message.obj);
    }
}
