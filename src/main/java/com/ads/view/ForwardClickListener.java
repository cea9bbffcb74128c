/*
 * Click handler for the forward button. It moves the overlay's web view forward one history step,
 * then lets the bar refresh its buttons.
 */
package com.ads.view;

import android.view.View;

/**
 * Goes forward in the overlay's web view and updates the bar's buttons.
 */
final class ForwardClickListener
	implements android.view.View.OnClickListener
{

	private NavigationBar owner;

	ForwardClickListener(NavigationBar owner) {
		this.owner = owner;
	}

	public final void onClick(View v) {
		OverlayView.getWebView(owner.owner).goForward();
		owner.updateButtons();
	}
}
