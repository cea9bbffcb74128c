/*
 * Click handler in the menu. It hands the current URL of the overlay's web view to the external
 * browser, reaching the overlay through two owner links.
 */
package com.ads.view;

import android.content.Context;
import android.view.View;

/**
 * Opens the overlay's current page in the browser.
 */
final class UrlOpenClickListener
	implements android.view.View.OnClickListener
{

	private MenuView owner;
	private Context context;

	UrlOpenClickListener(MenuView owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	public final void onClick(View v) {
		WebUtils.openInBrowser(context, OverlayView.getWebView(owner.owner.owner).getCurrentUrl());
	}
}
