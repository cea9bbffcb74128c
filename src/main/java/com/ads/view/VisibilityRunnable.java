package com.ads.view;

import android.view.View;

final class VisibilityRunnable
	implements Runnable
{

	private AnimatedView owner;
	private int visible;

	VisibilityRunnable(AnimatedView owner, int visible)
	{
		this.owner = owner;
		this.visible = visible;
	}

	public final void run() {
		try {
			// On hide the video pauses and on show it resumes, but only in state 1 and only when
			// playable.
			if (visible != View.VISIBLE) {
				if (owner.state == 1) {
					VideoSurface ad = AdLayout.getRequestor(owner.host).surface;
					if (ad != null && ad.isPlayable()) {
						ad.pause();
					}
				}
			}
			else if (visible == View.VISIBLE) {
				if (owner.state == 1) {
					VideoSurface ad = AdLayout.getRequestor(owner.host).surface;
					if (ad != null && ad.isPlayable()) {
						ad.start();
					}
				}
			}
		}
		catch (Throwable e) {
			
		}
	}
}
