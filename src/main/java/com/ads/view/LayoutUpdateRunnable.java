/*
 * Restores the normal layout: reapplies built params to the container, puts the requestor's video
 * surface back at its stored margins and fixed size, and resizes and releases the AnimatedView's
 * own surface at its width and height. Each surface step is skipped when that surface is null, and
 * any throwable ends the run silently.
 */
package com.ads.view;

import android.widget.RelativeLayout;

final class LayoutUpdateRunnable implements Runnable
{

	private AnimatedView owner;

	LayoutUpdateRunnable(AnimatedView owner) {
		this.owner = owner;
	}

	public final void run() {
		try {
			owner.container.setLayoutParams(owner.buildLayoutParams());
			VideoSurface videoSurface = AdLayout.getRequestor(owner.host).surface;
			if (videoSurface != null) {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoSurface.getLayoutParams();
				layoutParams.setMargins(AdLayout.getRequestor(owner.host).leftMargin, AdLayout.getRequestor(owner.host).topMargin, 0, 0);
				videoSurface.setLayoutParams(layoutParams);
				videoSurface.setFixedSize(AdLayout.getRequestor(owner.host).fixedWidth, AdLayout.getRequestor(owner.host).fixedHeight);
				videoSurface.requestLayout();
			}
			if (owner.surface != null) {
				owner.surface.setFixedSize(owner.width, owner.height);
				owner.surface.requestLayout();
				owner.surface.release();
			}
		}
		catch (Throwable e) {
			
		}
	}

}
