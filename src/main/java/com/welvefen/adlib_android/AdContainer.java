/*
 * Banner host inflated from XML. Its constructor starts a Timer that runs RefreshTimerTask at once
 * and then every 30 seconds. requestAd sends message 1 to AdHandler. The banner fields are swapped
 * through static helpers. setCurrentBanner runs a one-second fade-in whose listener holds the
 * fade-out.
 */
package com.welvefen.adlib_android;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;

import java.util.Timer;

/**
 * The banner host placed in the app's layout; polls for ads and cross-fades the banners.
 */
public class AdContainer extends RelativeLayout {
	Handler handler = new AdHandler(this);
	private AdBannerView banner;
	private AdBannerView currentBanner;
	private AdListener listener;
	private String slotKey;

	public AdContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		// RefreshTimerTask runs on the Timer's own thread, not the UI thread.
		new Timer().schedule(new RefreshTimerTask(this), 0, getRefreshInterval());
	}

	int getBackgroundColor() {
		return Color.BLACK;
	}

	int getTextColor() {
		return Color.WHITE;
	}

	// no ad server is known here, so the request ends as "no ad received"
	void requestAd() {
		// AdHandler receives code 1 for this request. The handler was created without a looper, so
		// the message is queued on the thread that constructed this view.
		Message message = new Message();
		message.what = 1;
		handler.sendMessage(message);
	}

	static void refresh(AdContainer container) {
		// Runs the poll task on the calling thread instead of scheduling it.
		new AdPollTask(container).run();
	}

	static boolean isActive(AdContainer container) {
		return container.getVisibility() == View.VISIBLE;
	}

	static Context contextOf(AdContainer container) {
		return container.getContext();
	}

	static AdListener getListener(AdContainer container) {
		return container.listener;
	}

	static String getSlotKey(AdContainer container) {
		return container.slotKey;
	}

	static void setBanner(AdContainer container, AdBannerView view) {
		container.banner = view;
	}

	static AdBannerView getBanner(AdContainer container) {
		return container.banner;
	}

	static AdBannerView bannerViewOf(AdContainer container) {
		return container.currentBanner;
	}

	static AdBannerView getPendingBanner(AdContainer container) {
		return container.currentBanner;
	}

	static View getCurrentView(AdContainer container) {
		return container.currentBanner;
	}

	static void setPendingBanner(AdContainer container, AdBannerView view) {
		container.currentBanner = view;
	}

	// the first banner is shown as it is
	static void setPrevBanner(AdContainer container, AdBannerView view) {
		container.currentBanner = view;
	}

	static void showNext(AdContainer container, AdBannerView view) {
		container.currentBanner = view;
	}

	static void clearCurrent(AdContainer container) {
		container.removeView(container.currentBanner);
	}

	// a later banner fades in while the shown one fades out
	static void setCurrentBanner(AdContainer container, AdBannerView view) {
		AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
		AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
		fadeIn.setDuration(1000);
		fadeOut.setDuration(1000);
		// The fade-out is not started here; it goes unstarted to the listener together with the
		// incoming view.
		fadeIn.setAnimationListener(new FadeAnimationListener(container, fadeOut, view));
		view.startAnimation(fadeIn);
	}

	static int getAdHeight() {
		// The banner height scaled by density. For example, a height of 50 at density 1.5 gives 75
		// pixels, and fractions are cut off by the cast.
		return (int) (AdSize.BANNER.getHeight() * getDensity());
	}

	static double getDensity() {
		// Resources.getSystem reads the system display metrics without needing this view's
		// context.
		return Resources.getSystem().getDisplayMetrics().density;
	}

	static int getRefreshInterval() {
		return 30000;
	}
}
