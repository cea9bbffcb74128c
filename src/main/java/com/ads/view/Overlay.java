/*
 * Bare RelativeLayout subclass with no behaviour beyond its constructor.
 */
package com.ads.view;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * Full-screen view over the activity, held in AdLayout.overlayView.
 */
final class Overlay extends RelativeLayout {

	Overlay(final Context context) {
		super(context);
	}
}
