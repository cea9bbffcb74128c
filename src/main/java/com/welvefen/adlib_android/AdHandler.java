/*
 * Handles messages for one AdContainer on the thread of this handler's Looper. Message 1 carries a
 * received ad in obj and a byte array in its data bundle; a banner view is built, styled,
 * announced to the container's listener and added to the container. If the ad is missing, any
 * pending banner is removed instead and the listener is told of the failure. Message 2 shows the
 * AlertDialog.Builder held in obj. Message 4 resets the download queue, clears the database value
 * stored under the container's slot key and resumes that slot's download manager. Other message
 * codes are ignored.
 */
package com.welvefen.adlib_android;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

import com.welvefen.download.DownloadManager;
import com.welvefen.download.DownloadQueue;

final class AdHandler extends Handler {
    /**
     * Keeps the container whose banner fields, listener and child views messages 1 and 4 act on.
     */
    AdHandler(AdContainer adContainer) {
        this.owner = adContainer;
    }

    final AdContainer owner;

    public final void handleMessage(Message message) {
        boolean debugMode = AdConfig.debugMode;
        super.handleMessage(message);
        switch (message.what) {
        case 1:
            try {
                // The labelled block lets the missing-ad check jump to the failure path below,
                // while a built banner returns from inside the block.
                received: {
                    AdLauncher ad = (AdLauncher) message.obj;
                    // a missing or empty ad is reported as a failure
                    if (ad == null || ad.equals("")) {
                        break received;
                    }
                    byte[] data = message.getData().getByteArray(key);
                    // Banner height and density come from AdContainer statics, so every banner
                    // shares them; the client id comes from AdConfig.
                    AdContainer.setBanner(owner, new AdBannerView(ad, owner.getContext(), AdContainer.getAdHeight(), AdContainer.getDensity(), AdConfig.clientId, data));
                    AdContainer.getBanner(owner).setBackgroundColor(owner.getBackgroundColor());
                    AdContainer.getBanner(owner).setTextColor(owner.getTextColor());
                    // The banner fills the container's width at the fixed ad height and is centred
                    // horizontally.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, AdContainer.getAdHeight());
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    AdContainer.getBanner(owner).setLayoutParams(params);
                    if (AdContainer.getListener(owner) != null) {
                        // A listener exception is logged and ignored, so the banner is still added
                        // to the container below.
                        try {
                            AdContainer.getListener(owner).onReceiveAd(owner);
                        } catch (Exception exception) {
                            AdLog.warn(exception.toString());
                        }
                    }
                    AdContainer.getBanner(owner);
                    AdBannerView.setOverlayParent(owner);
                    owner.addView(AdContainer.getBanner(owner));
                    // With no pending banner, the new one is only remembered as the previous
                    // banner. In debug mode, or when a pending banner exists, it also becomes the
                    // current banner.
                    if (AdContainer.getPendingBanner(owner) == null) {
                        AdContainer.setPrevBanner(owner, AdContainer.getBanner(owner));
                        if (!debugMode) {
                            return;
                        }
                    }
                    AdContainer.setCurrentBanner(owner, AdContainer.getBanner(owner));
                    return;
                }
                // On failure, a pending banner's view is removed and the reference cleared, so the
                // container keeps no stale view before the failure is reported.
                if (AdContainer.getPendingBanner(owner) != null) {
                    owner.removeView(AdContainer.getPendingBanner(owner));
                    AdContainer.setPendingBanner(owner, null);
                }
                if (AdContainer.getListener(owner) != null) {
                    try {
                        AdContainer.getListener(owner).onFailedToReceiveAd(owner);
                    } catch (Exception exception2) {
                        AdLog.warn(exception2.getMessage());
                    }
                }
                return;
            } catch (Exception exception) {
                exception.printStackTrace();
                return;
            }
        case 2:
            ((AlertDialog.Builder) message.obj).show();
            // Outside debug mode, showing the dialog is all this message does; in debug mode
            // execution continues into case 4.
            if (!debugMode) {
                return;
            }
            // falls through
        case 4:
            AdContainer.getSlotKey(owner);
            DownloadQueue.reset();
            // The stored value for this slot is cleared before its downloads are resumed.
            AdDatabase.getInstance(owner.getContext(), null).updateValue(AdContainer.getSlotKey(owner), null);
            DownloadManager.getInstance(AdContainer.getSlotKey(owner)).resume();
            return;
        default:
        }
    }

    private static final String key = decodeChars(toXorChars(""));

    // XORs each char with a repeating five-value key
    private static String decodeChars(char[] dest) {
        for (int i = 0, l = dest.length; l > i; i++) {
            char c = dest[i];
            int key;
            switch (i % 5) {
            case 0:
                key = 60;
                break;
            case 1:
                key = 24;
                break;
            case 2:
                key = 75;
                break;
            case 3:
                key = 50;
                break;
            default:
                key = 33;
                break;
            }
            dest[i] = (char) (c ^ key);
        }
        return new String(dest).intern();
    }

    private static char[] toXorChars(String src) {
        char[] chars = src.toCharArray();
        if (chars.length < 2)
            chars[0] ^= '!';
        return chars;
    }
}
