/*
 * Posted by LayoutRunnable, it grows the AnimatedView's surface to at least the video surface's
 * size on each side, then relays it out and releases it; a null surface stops it.
 */
package com.ads.view;

final class SizeRunnable
	implements Runnable
{

	private LayoutRunnable outer;
	private VideoSurface view;

	SizeRunnable(LayoutRunnable lRunnable, VideoSurface videoSurface)
	{
		outer = lRunnable;
		view = videoSurface;
	}

	public final void run() {
		try {
			if (outer.owner.surface == null)
				return;
			outer.owner.surface.setFixedSize( Math.max(view.getWidth(), outer.owner.surface.getWidth()), Math.max(view.getHeight(), outer.owner.surface.getHeight()));
			outer.owner.surface.requestLayout();
			outer.owner.surface.release();
		}
		catch (Throwable e) {
			
		}
	}

}
