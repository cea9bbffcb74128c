/*
 * Reapplies the AnimatedView's built layout params to its container, skipping when no container
 * exists.
 */
package com.ads.view;

final class LayoutParamsRunnable
	implements Runnable
{

	private AnimatedView owner;

	LayoutParamsRunnable(AnimatedView owner)
	{
		this.owner = owner;
	}

	public final void run()
	{
		if (owner.container != null)
			owner.container.setLayoutParams(owner.buildLayoutParams());
	}

}
