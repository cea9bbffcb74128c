/*
 * A full-screen overlay that stacks a title bar, a web view with zoom controls over it and a
 * navigation bar, sliding up from the bottom when loadUrl runs and sliding down when dismissed. As
 * the web view's client it handles page events, updating the title bar's text, icon and progress
 * and the navigation buttons. A static attached flag shared by all instances tracks whether an
 * overlay is showing: loading and attaching set it, while detaching, removal and back-dismissal
 * clear it. A static ConfigLoader is passed to WebUtils for requested URLs and is cleared on
 * detach after AdLayout is notified.
 */
package com.ads.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

final class OverlayView extends LinearLayout
		implements PageCallbacks
{

	private TitleBar header;
	private NavigationBar footer;
	
	private CustomWebView webView;
	private ZoomControls zoomControls;
	
	private int headerHeight;
	private int barHeight;
	/**
	 * Static, so a new overlay sees the value left by an earlier one until attaching or removal
	 * resets it.
	 */
	private static boolean attached = false;
	/**
	 * Set from outside through setLinkHandler; onDetachedFromWindow treats a non-null value as the
	 * signal to call AdLayout.updateOverlayState.
	 */
	private static ConfigLoader linkHandler;
	
	static final CustomWebView getWebView(OverlayView view) {
		return view.webView;
	}

	static void setLinkHandler(ConfigLoader linkHandler) {
		OverlayView.linkHandler = linkHandler;
	}

	protected static final void resetAttached() {
		attached = false;
	}
	
	/**
	 * The view must have a parent, or removeView throws NullPointerException; children are removed
	 * first and attached is cleared.
	 */
	static final void removeFromParent(OverlayView view) {
		ViewGroup parent = (ViewGroup) view.getParent();
		view.removeAllViews();
	    parent.removeView(view);
	    attached = false;
	}
	
	static final ZoomControls getZoomControls(OverlayView view) {
		return view.zoomControls;
	}

	protected static final boolean isAttached() {
		return attached;
	}
	
	protected OverlayView(final Context context)
    {
    	super(context);
    	
    	Context appcontext = context.getApplicationContext();
    	DisplayMetrics dms = appcontext.getResources().getDisplayMetrics();
    	// Sizes come from the longer screen side so they stay the same in both orientations. For
    	// example, 800 px gives header height 38 and bar height 65.
    	if (dms.heightPixels > dms.widthPixels) {
    		this.headerHeight = (int) (dms.heightPixels * 0.0475);
    		this.barHeight   = (int) (dms.heightPixels * 0.08125);
    	}
    	else {
    		this.headerHeight = (int) (dms.widthPixels * 0.0475);
    		this.barHeight   = (int) (dms.widthPixels * 0.08125);
    	}
		
		setOrientation(VERTICAL);
		setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

		header = new TitleBar(context, headerHeight);
		addView(header, new LayoutParams(LayoutParams.FILL_PARENT, headerHeight, 1));
		
		RelativeLayout rel = new RelativeLayout(context);
		rel.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
		
		webView = new CustomWebView(context, 0);
		webView.client = this;
		rel.addView(webView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
		webView.setDownloadListener(new DownloadHandler(this, context));
		
		zoomControls = new ZoomControls(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		zoomControls.zoomIn.setOnClickListener(new ZoomInListener(this));
		zoomControls.zoomOut.setOnClickListener(new ZoomOutListener(this));
		// INVISIBLE rather than GONE, so the controls keep their place at the bottom center of the
		// web area.
		zoomControls.setVisibility(View.INVISIBLE);
		rel.addView(zoomControls, params);
		
		addView(rel, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 100));
		
		footer = new NavigationBar(this, context, dms.widthPixels, barHeight);
		addView(footer, new LayoutParams(LayoutParams.FILL_PARENT, barHeight, 1));
    }

	public final void onErrorCode(int errorCode) {
	}

	public final void onIconReceived(Bitmap icon) {
		// The icon is shown only when both the header icon and the bitmap exist; a null bitmap
		// leaves the previous state.
		if (null != header.icon) {
			if (null != icon) {
				header.icon.setImageBitmap(icon);
				header.icon.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Marks attached before the animation starts, then slides in from one full own height below,
	 * with y going from 1 to 0 relative to itself over 700 ms.
	 */
	protected final void loadUrl(String url) {
		attached = true;
		webView.loadUrlSafely(url);
		webView.requestFocusSafely();
		TranslateAnimation anim = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 1,
				Animation.RELATIVE_TO_SELF, 0);
		anim.setDuration(700);
		startAnimation(anim);
	}
	
	/**
	 * Mirrors loadUrl's slide, with y going from 0 to one own height over 700 ms, and
	 * AnimationEndListener receives the end; attached is not cleared here, so callers such as
	 * CloseListener and dispatchKeyEvent clear it.
	 */
	protected final void slideDown() {
		TranslateAnimation transanim = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 1);
		transanim.setDuration(700);
		transanim.setAnimationListener(new AnimationEndListener(this));
		startAnimation(transanim);
	}
	
	public final void onUrlRequested(String url) {
		// Exceptions from opening the URL are swallowed, so a failed launch leaves the overlay
		// unchanged.
		try {
			
			WebUtils.openExternalUrl(getContext(), url, linkHandler);
			
		} catch (Exception e) {

		}
	}

	public final void onTitleReceived(String title) {
		if (null != header.textView)
			header.textView.setText(title);
	}

	public final void onPageStarted() {
		header.icon.setVisibility(View.GONE);
		header.progress.setVisibility(View.VISIBLE);
	}

	public final boolean dispatchKeyEvent(KeyEvent event) {
		// Web history goes back first, and the overlay slides away only when there is none. Back
		// is consumed even when nothing happens.
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack())
				webView.goBack();
			else if (attached) {
				slideDown();
				attached = false;
			}
			return true;
		}
		else
			return super.dispatchKeyEvent(event);
	}

	public final void onPageFinished() {
		header.progress.setVisibility(View.GONE);
		if (null != header.icon.getDrawingCache()) {
			header.icon.setVisibility(View.VISIBLE);
		}
		footer.updateButtons();
	}

	protected final void onAttachedToWindow() {
		attached = true;
		super.onAttachedToWindow();
	}
	
	/**
	 * Clearing linkHandler after the notification means AdLayout.updateOverlayState runs at most
	 * once for each handler that is set.
	 */
	protected final void onDetachedFromWindow() {
		attached = false;
		if (linkHandler != null) {
			AdLayout.updateOverlayState();
			linkHandler = null;
		}
		super.onDetachedFromWindow();
		System.gc();
	}
}
