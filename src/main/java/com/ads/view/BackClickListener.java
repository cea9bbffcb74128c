/*
 * Click handler for the back button. It steps the web view back one history entry, then refreshes
 * the bar so the buttons match.
 */
package com.ads.view;

import android.view.View;

/**
 * Goes back in the overlay's web view and updates the bar's buttons.
 */
final class BackClickListener
	implements android.view.View.OnClickListener
{

	private NavigationBar owner;

	BackClickListener(NavigationBar owner) {
		this.owner = owner;
	}

	public final void onClick(View v) {
		OverlayView.getWebView(owner.owner).goBack();
		owner.updateButtons();
	}
}
