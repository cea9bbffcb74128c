/*
 * Click handler in the menu view that closes the popup through the menu's owner.
 */
package com.ads.view;

import android.view.View;

/**
 * Dismisses the menu popup.
 */
final class CloseClickListener
	implements android.view.View.OnClickListener
{

	private MenuView owner;

	CloseClickListener(MenuView owner) {
		this.owner = owner;
	}

	public final void onClick(View v) {
		owner.owner.dismissPopup();
	}
}
