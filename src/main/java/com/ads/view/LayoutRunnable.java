/*
 * Centers the AnimatedView's container, clears the video surface margins and sizes it to the
 * content area in landscape order, then after 200 ms posts a SizeRunnable to resize the animated
 * surface.
 */
package com.ads.view;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

final class LayoutRunnable implements Runnable
{
	
	final AnimatedView owner;
	
	LayoutRunnable(AnimatedView owner) {
		this.owner = owner;
	}

	public final void run() {
		try {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			owner.container.setLayoutParams(params);
			VideoSurface videoSurface = AdLayout.getRequestor(owner.host).surface;
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoSurface.getLayoutParams();
			layoutParams.setMargins(0, 0, 0, 0);
			videoSurface.setLayoutParams(layoutParams);
			
			int w, h;
			View decor = ((Activity) AdLayout.getLayoutContext(owner.host)).getWindow().findViewById(android.R.id.content);
			w = decor.getWidth();
			h = decor.getHeight();
			// The content view reports zero sizes before it is laid out, so the display size is
			// used instead.
			if (w <= 0 || h <= 0) {
				w = owner.display.getWidth();
				h = owner.display.getHeight();
			}
			// The longer side becomes the width: a 480x800 content area gives a fixed size of
			// 800x480.
			videoSurface.setFixedSize(Math.max(w, h), Math.min(w, h));
			videoSurface.requestLayout();
			// Without a handler the follow-up resize is skipped.
			if (AdLayout.getLayoutHandler(owner.host) == null) {
				return;
			}
			AdLayout.getLayoutHandler(owner.host).postDelayed(new SizeRunnable(this, videoSurface), 200);
		}
		catch (Throwable e) {

		}
	}

}
