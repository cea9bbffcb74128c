/*
 * Click handler that, while the overlay owning this navigation bar is attached, slides it down and
 * then clears the shared attached flag.
 */
package com.ads.view;

import android.view.View;

final class CloseListener
	implements android.view.View.OnClickListener
{

	private NavigationBar owner;
	
	CloseListener(NavigationBar owner) {
		this.owner = owner;
	}

	public final void onClick(View v) {
		if (owner.owner.isAttached()) {
			owner.owner.slideDown();
			owner.owner.resetAttached();
		}
	}
}
