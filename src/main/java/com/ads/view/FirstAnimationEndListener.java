/*
 * Animation listener that calls finishAnimation on its AnimatedView when the animation ends and
 * ignores start and repeat events.
 */
package com.ads.view;

import android.view.animation.Animation;

final class FirstAnimationEndListener implements android.view.animation.Animation.AnimationListener
{
	private AnimatedView owner;
	
	FirstAnimationEndListener(AnimatedView owner) {
		this.owner = owner;
	}

	public final void onAnimationEnd(Animation animation) {
		owner.finishAnimation();
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
	}

}
