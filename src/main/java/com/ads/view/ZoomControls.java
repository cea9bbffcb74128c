/*
 * Horizontal bar with zoom-in and zoom-out RepeatButtons, each with 3-pixel margins. HideHandler
 * fades the bar out on message 8533591, and each click reschedules that message, so the bar hides
 * 5 seconds after the last click. It consumes every touch that reaches it and reports focus only
 * when a button holds it.
 */
package com.ads.view;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;

final class ZoomControls extends LinearLayout {

	Handler handler;
	final RepeatButton zoomIn;
	final RepeatButton zoomOut;

	ZoomControls(final Context context) {
		super(context);
		this.handler = new HideHandler(this);
		this.setClickable(true);
		this.setFocusable(true);
		this.setOrientation(HORIZONTAL);
		this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		zoomIn = new RepeatButton(context, this);
		{
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.setMargins(3, 3, 3, 3);
			zoomIn.setBackgroundDrawable(context.getResources().getDrawable(android.R.drawable.btn_plus));
			addView(zoomIn, params);
		}
		zoomOut = new RepeatButton(context, this);
		{
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.setMargins(3, 3, 3, 3);
			zoomOut.setBackgroundDrawable(context.getResources().getDrawable(android.R.drawable.btn_minus));
			addView(zoomOut, params);
		}
		// The drawable set on the next line replaces this color as the background.
		this.setBackgroundColor(-2013265920);
		this.setBackgroundDrawable(context.getResources().getDrawable(android.R.drawable.menu_frame));
	}

	/**
	 * Pending hide messages are dropped so a queued one does not fire again.
	 */
	final void hideControls() {
		fadeTo(INVISIBLE, 1.0F, 0.0F);
		this.handler.removeMessages(8533591);
	}

	final void fadeTo(final int visibility, final float startAlpha, final float endAlpha) {
		AlphaAnimation animation = new AlphaAnimation(startAlpha, endAlpha);
		animation.setDuration(500L);
		startAnimation(animation);
		// Visibility changes as soon as the 500 ms animation starts, not when it ends.
		setVisibility(visibility);
	}

	@Override
	public final boolean hasFocus() {
		return this.zoomIn.hasFocus() || this.zoomOut.hasFocus();
	}

	@Override
	public final boolean onTouchEvent(final MotionEvent event) {
		return true;
	}
}
