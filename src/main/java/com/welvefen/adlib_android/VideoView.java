/*
 * Plays a local video file on a SurfaceView surface. Once the surface exists, surfaceCreated()
 * either gives up at once when external storage is not mounted or posts the file path to a
 * MediaHandler. That handler's handleMessage calls startPlayback, which builds, prepares and
 * starts a MediaPlayer drawing into this view's holder. Completion, a playback error and the
 * failed storage check all end in callback.onFinished() followed by releasePlayer(), which frees
 * the player.
 */
package com.welvefen.adlib_android;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;
import java.io.FileInputStream;

public final class VideoView extends SurfaceView implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback {

    public VideoView(Context context, AdCallback callback, String path) {
        super(context);
        this.callback = callback;
        this.path = path;
        holder = getHolder();
        holder.addCallback(this);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    private AdCallback callback;

    private SurfaceHolder holder;

    private boolean started = false;

    private MediaPlayer player;

    private int videoWidth;

    private int videoHeight;

    private String path;

    private boolean failed = false;

    /**
     * The handler is created with the no-argument Handler constructor during construction, so
     * playback starts on the Looper of the thread that built this view.
     */
    Handler handler = new MediaHandler(this);

    static void startPlayback(VideoView view, String path) {
        try {
            view.player = new MediaPlayer();
            File file = new File(path);
            FileInputStream inputStream = new FileInputStream(file);
            // The player reads through the file descriptor, and the stream is closed once
            // setDataSource has returned.
            view.player.setDataSource(inputStream.getFD());
            inputStream.close();
            view.player.setDisplay(view.holder);
            // prepare() blocks until the file is ready, so the video size can be read right after
            // it.
            view.player.prepare();
            view.player.setOnBufferingUpdateListener(view);
            view.player.setOnCompletionListener(view);
            view.player.setOnPreparedListener(view);
            view.player.setOnVideoSizeChangedListener(view);
            view.player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            view.videoWidth = view.player.getVideoWidth();
            view.videoHeight = view.player.getVideoHeight();
            // Sizes the surface buffer to the video's own dimensions; for example, a 320x240 file
            // gives a 320x240 buffer.
            view.holder.setFixedSize(view.videoWidth, view.videoHeight);
            view.player.start();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a missing file, is reported the same way as normal completion.
            // The player may still be null here, which releasePlayer's null check handles.
            view.onCompletion(view.player);
        }
    }

    private static final String tag = decodeChars(toXorChars(""));
    private static final String label = decodeChars(toXorChars(""));

    // XORs each char with a repeating five-value key
    private static String decodeChars(char[] dest) {
        for (int i = 0, l = dest.length; l > i; i++) {
            char c = dest[i];
            int key;
            switch (i % 5) {
            case 0:
                key = 91;
                break;
            case 1:
                key = 30;
                break;
            case 2:
                key = 5;
                break;
            case 3:
                key = 14;
                break;
            default:
                key = 85;
                break;
            }
            dest[i] = (char) (c ^ key);
        }
        return new String(dest).intern();
    }

    private static char[] toXorChars(String src) {
        char[] chars = src.toCharArray();
        if (chars.length < 2)
            chars[0] ^= 'U';
        return chars;
    }

    /**
     * The null check makes every call after the first do nothing, so the completion and error
     * paths can both call it.
     */
    public final void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
            AdLog.touch();
        }
    }

    public final void onBufferingUpdate(MediaPlayer iMediaPlayer, int percent) {
    }

    public final void onCompletion(MediaPlayer iMediaPlayer) {
        // The callback is told before the player is released.
        callback.onFinished();
        releasePlayer();
    }

    public final void onPrepared(MediaPlayer iMediaPlayer) {
    }

    public final void onVideoSizeChanged(MediaPlayer iMediaPlayer, int width, int height) {
    }

    public final void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k) {
    }

    public final void surfaceCreated(SurfaceHolder surfaceholder) {
        // Without mounted external storage, playback is skipped and the callback is told at once
        // that playback has finished.
        if (!FileUtil.isExternalStorageMounted()) {
            callback.onFinished();
            releasePlayer();
            return;
        }
        Message msg = new Message();
        msg.obj = path;
        handler.sendMessage(msg);
    }

    public final void surfaceDestroyed(SurfaceHolder surfaceholder) {
    }
}
