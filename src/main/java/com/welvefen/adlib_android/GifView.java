/*
 * Plays an animated GIF in a View. The constructor decodes the whole stream and takes frame 0.
 * start() launches a thread that repeatedly requests a redraw and then sleeps. onDraw() paints the
 * current frame scaled by the given factor, then advances the decoder and sets the next sleep
 * time. The running and delay fields are shared between that thread and the UI thread, which is
 * why both are volatile; stop() ends the animation by clearing running and interrupting the
 * thread.
 */
package com.welvefen.adlib_android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;

import java.io.InputStream;

public final class GifView extends View implements Runnable {
    public GifView(Context context, InputStream stream, float scale) {
        super(context);
        this.scale = scale;
        this.decoder = new GifDecoder();
        this.decoder.read(stream);
        this.frameIndex = 0;
        this.frameCount = this.decoder.getFrameCount();
        this.currentFrame = this.decoder.getFrame(0);
        new StringBuilder(String.valueOf(labels[2])).append(this.currentFrame).toString();
        AdLog.touch();
    }

    private GifDecoder decoder;
    private Matrix scaleMatrix;
    private Paint paint = new Paint();
    private Bitmap currentFrame;
    private Bitmap scaledFrame;
    private int frameCount;
    /**
     * Milliseconds the animation thread sleeps between redraws, written by onDraw and read by run.
     * It is zero until the first frame is drawn, so the first two redraws are requested back to
     * back.
     */
    volatile int delay;
    /**
     * Index of the frame whose delay is read next; onDraw wraps it to 0 when it reaches
     * frameCount.
     */
    int frameIndex;
    private float scale;
    volatile boolean running = true;
    Thread animThread;

    public final void start() {
        try {
            // Stopping first clears running and interrupts any old thread. A thread still alive at
            // the check below is kept instead of a new one being started.
            stop();
            // Without a decoded first frame there is nothing to draw, so no thread is started.
            if (this.currentFrame != null) {
                this.running = true;
                if (this.animThread == null || !this.animThread.isAlive()) {
                    this.animThread = new Thread(this);
                    this.animThread.start();
                }
                AdLog.touch();
            }
        } catch (Exception ex) {
        }
    }

    public final void stop() {
        try {
            this.running = false;
            if (this.animThread != null) {
                // wakes a sleeping thread, which then sees running cleared and ends
                this.animThread.interrupt();
            }
            AdLog.touch();
        } catch (Exception ex) {
        }
    }

    public final void run() {
        boolean debugMode = AdConfig.debugMode;
        // Outside debug mode, a thread started while running is false exits at once.
        if (!debugMode && !this.running) {
            return;
        }
        while (true) {
            try {
                postInvalidate();
                // An interrupt from stop() ends the sleep early and is swallowed, so control goes
                // straight to the running check below.
                Thread.sleep(this.delay);
            } catch (Exception e) {
            }
            // in debug mode wait for the animation to resume instead of ending
            while (!this.running) {
                if (!debugMode) {
                    return;
                }
            }
        }
    }

    protected final void onDraw(Canvas canvas) {
        if (this.currentFrame != null) {
            try {
                int w;
                // A new matrix and a new scaled bitmap are made on every draw. With scale 2, a
                // 100x50 frame is drawn as 200x100 at the top-left corner.
                this.scaleMatrix = new Matrix();
                this.scaleMatrix.postScale(this.scale, this.scale);
                w = this.currentFrame.getWidth();
                int h = this.currentFrame.getHeight();
                if (this.scaledFrame != null) {
                    this.scaledFrame = null;
                }
                this.scaledFrame = Bitmap.createBitmap(this.currentFrame, 0, 0, w, h, this.scaleMatrix, true);
                canvas.drawBitmap(this.scaledFrame, 0.0f, 0.0f, this.paint);
                // The decoder's next frame becomes the one drawn on the next call.
                this.currentFrame = this.decoder.nextFrame();
                // Example with 3 frames: delays are read for indices 0, 1 and 2. The index then
                // reaches 3, wraps to 0, and frame 0's delay is read again.
                if (this.frameIndex == this.frameCount) {
                    this.frameIndex = 0;
                } else if (this.frameIndex < 0) {
                    this.frameIndex = 0;
                }
                this.delay = this.decoder.getDelay(this.frameIndex);
                this.frameIndex += 1;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private static final String[] labels = { decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")) };

    // XORs each char with a repeating five-value key
    private static String decodeChars(char[] dest) {
        for (int i = 0, l = dest.length; l > i; i++) {
            char c = dest[i];
            int key;
            switch (i % 5) {
            case 0:
                key = 71;
                break;
            case 1:
                key = 121;
                break;
            case 2:
                key = 44;
                break;
            case 3:
                key = 61;
                break;
            default:
                key = 12;
                break;
            }
            dest[i] = (char) (c ^ key);
        }
        return new String(dest).intern();
    }

    private static char[] toXorChars(String src) {
        char[] chars = src.toCharArray();
        if (chars.length < 2)
            chars[0] ^= '\f';
        return chars;
    }
}
