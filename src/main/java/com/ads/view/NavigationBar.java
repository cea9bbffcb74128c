/*
 * Builds a black horizontal bar of five icon buttons for an overlay view. Each button has its own
 * click listener, and most of those listeners receive this bar, through which they can reach the
 * owner and the popup field. updateButtons enables back and forward from the owner's web view
 * history, but only when it is called; they never refresh themselves. popup holds any open popup
 * window so that dismissPopup can close it once and clear it.
 */
package com.ads.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

final class NavigationBar extends LinearLayout {
	/**
	 * Null when no popup is open; dismissPopup resets it after dismissing.
	 */
	PopupWindow popup;
	/**
	 * Overlay whose web view updateButtons queries for back and forward history.
	 */
	final OverlayView owner;
	IconButton forwardButton;
	IconButton backButton;
	private IconButton zoomButton;
	private IconButton bookmarkButton;
	private IconButton clearButton;

	/**
	 * width sizes only the bar; each button's width derives from height.
	 */
	protected NavigationBar(OverlayView overlay, Context context, int width, int height) {
		super(context);
		owner = overlay;
		LayoutParams blayout = new LayoutParams(width, height);
		this.setOrientation(LinearLayout.HORIZONTAL);
		this.setBackgroundColor(Color.BLACK);
		this.setLayoutParams(blayout);
		// Back and forward use the same drawable and differ only in the third argument, 180 versus
		// 0.
		backButton = new IconButton(context, android.R.drawable.ic_media_play, 180, 1.0f, false);
		// Each button is 90% of the bar height wide, with weight 1. For example, height 50 gives
		// width 45.
		blayout = new LayoutParams(height * 9 / 10, LayoutParams.WRAP_CONTENT, 1.0f);
		blayout.gravity = Gravity.CENTER_VERTICAL;
		this.addView(backButton, blayout);
		backButton.setOnClickListener(new BackClickListener(this));

		forwardButton = new IconButton(context, android.R.drawable.ic_media_play, 0, 1.0f, false);
		blayout = new LayoutParams(height * 9 / 10, LayoutParams.WRAP_CONTENT, 1.0f);
		blayout.gravity = Gravity.CENTER_VERTICAL;
		this.addView(forwardButton, blayout);
		forwardButton.setOnClickListener(new ForwardClickListener(this));

		// The last three buttons pass true as the final argument, where back and forward pass
		// false.
		zoomButton = new IconButton(context, android.R.drawable.ic_menu_zoom, 0, 0.75f, true);
		blayout = new LayoutParams(height * 9 / 10, LayoutParams.WRAP_CONTENT, 1.0f);
		blayout.gravity = Gravity.CENTER_VERTICAL;
		this.addView(zoomButton, blayout);
		zoomButton.setOnClickListener(new ShowControlsListener(this));

		bookmarkButton = new IconButton(context, android.R.drawable.ic_menu_set_as, 0, 0.75f, true);
		blayout = new LayoutParams(height * 9 / 10, LayoutParams.WRAP_CONTENT, 1.0f);
		blayout.gravity = Gravity.CENTER_VERTICAL;
		this.addView(bookmarkButton, blayout);
		bookmarkButton.setOnClickListener(new ShowMenuListener(this, context));

		clearButton = new IconButton(context, android.R.drawable.ic_delete, 0, 1.15f, true);
		blayout = new LayoutParams(height * 9 / 10, LayoutParams.WRAP_CONTENT, 1.0f);
		blayout.gravity = Gravity.CENTER_VERTICAL;
		this.addView(clearButton, blayout);
		clearButton.setOnClickListener(new CloseListener(this));
	}

	final void updateButtons() {
		// Button states reflect the history as it stands when this runs.
		if (OverlayView.getWebView(owner).canGoBack()) {
			backButton.setEnabledState(true);
		} else {
			backButton.setEnabledState(false);
		}
		if (OverlayView.getWebView(owner).canGoForward()) {
			forwardButton.setEnabledState(true);
		} else {
			forwardButton.setEnabledState(false);
		}
	}

	final void dismissPopup() {
		// Once popup is null, further calls do nothing.
		if (popup != null) {
			popup.dismiss();
			popup = null;
		}
	}
}
