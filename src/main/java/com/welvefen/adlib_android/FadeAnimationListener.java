/*
 * Chains two views in the container: when the stored fade starts, the container's current view, if
 * it has one, runs the same animation, and when the fade ends the current view is cleared and
 * nextTarget is shown.
 */
package com.welvefen.adlib_android;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

final class FadeAnimationListener implements Animation.AnimationListener {
   final AdContainer owner;
   private final AlphaAnimation animation;
   private final AdBannerView nextTarget;

   FadeAnimationListener(AdContainer container, AlphaAnimation animation, AdBannerView next) {
      this.owner = container;
      this.animation = animation;
      this.nextTarget = next;
   }

   @Override
   public final void onAnimationEnd(Animation anim) {
      // The current view is cleared before the next one is shown, so showNext starts with no
      // current view.
      AdContainer.clearCurrent(this.owner);
      AdContainer.showNext(this.owner, this.nextTarget);
   }

   @Override
   public final void onAnimationRepeat(Animation anim) {
   }

   @Override
   public final void onAnimationStart(Animation anim) {
      // A container with no current view, such as before its first ad, just skips the animation.
      if(AdContainer.getCurrentView(this.owner) != null) {
         AdContainer.getCurrentView(this.owner).startAnimation(this.animation);
      }

   }
}
