package com.welvefen.adlib_android;

import android.view.View;

/**
 * Holds one view, which getHost reads back.
 */
final class AdPopupView {
	View host;

	static View getHost(AdPopupView popup) {
		return popup.host;
	}
}
