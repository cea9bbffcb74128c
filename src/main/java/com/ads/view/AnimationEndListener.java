/*
 * Detaches its OverlayView through OverlayView.removeFromParent once an animation ends; it ignores
 * the start and repeat events.
 */
package com.ads.view;

import android.view.animation.Animation;

final class AnimationEndListener implements Animation.AnimationListener {

	private OverlayView owner;

	AnimationEndListener(OverlayView owner) {
		this.owner = owner;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		OverlayView.removeFromParent(owner);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
