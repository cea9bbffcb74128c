/*
 * Empty RelativeLayout subclass. isShowing returns a constant false, so callers that check it
 * always take the not-expanded path.
 */
package com.ads.view;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * Expanded view of an ad.
 */
final class ExpandedView extends RelativeLayout {

	ExpandedView(final Context context) {
		super(context);
	}

	/**
	 * Nothing in the library creates an ExpandedView, so none is ever showing.
	 */
	static final boolean isShowing() {
		return false;
	}
}
