/*
 * Holds the fields a container resize works on and queues layout updates for the UI thread.
 * refreshLayout posts a LayoutParamsRunnable to the view's own message queue, so the change runs
 * after the caller's frame rather than inside it. state starts at 0, and resetState returns it
 * there.
 */
package com.ads.view;

import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Resizable ad container of an AdLayout, whose state 1 shows the video surface at display size.
 * Nothing in the library creates one; its creator sets the fields.
 */
final class AnimatedView extends RelativeLayout {

	AdLayout host;
	View container;
	VideoSurface surface;
	Display display;
	int width;
	int height;
	int state;
	boolean running;

	AnimatedView(final Context context) {
		super(context);
	}

	/**
	 * The container's normal place, as AdLayout places its web view: centred at the top.
	 */
	final ViewGroup.LayoutParams buildLayoutParams() {
		final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(CENTER_HORIZONTAL);
		params.addRule(ALIGN_PARENT_TOP);
		return params;
	}

	/**
	 * Ends the step that StepRunnable marked running.
	 */
	final void finishAnimation() {
		this.running = false;
	}

	final void setState(final int state) {
		this.state = state;
	}

	final void resetState() {
		this.state = 0;
	}

	static final void refreshLayout(final AnimatedView view) {
		// Posting defers the update to the view's queue instead of running it immediately.
		view.post(new LayoutParamsRunnable(view));
	}
}
