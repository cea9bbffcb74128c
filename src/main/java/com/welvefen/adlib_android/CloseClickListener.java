/*
 * Click listener for the banner's close control.
 */
package com.welvefen.adlib_android;

import android.content.Context;
import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	final AdBannerView owner;
	private final Context context;

	CloseClickListener(AdBannerView view, Context context) {
		this.owner = view;
		this.context = context;
	}

	@Override
	public final void onClick(View view) {
		// Only hides the banner, which also frees its space; the view stays attached, and the
		// stored context is not read here.
		owner.setVisibility(View.GONE);
	}
}
