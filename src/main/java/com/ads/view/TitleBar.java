/*
 * Builds a fixed horizontal row once in the constructor. The icon and the spinner are squares with
 * sides of the given height, and the title takes the remaining width.
 */
package com.ads.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Header of the overlay browser: page icon, progress spinner and title in a black row of the
 * given height.
 */
final class TitleBar extends LinearLayout {

	ImageView icon;
	TextView textView;
	View progress;

	TitleBar(final Context context, final int height) {
		super(context);
		this.setOrientation(HORIZONTAL);
		this.setBackgroundColor(Color.BLACK);
		icon = new ImageView(context);
		addView(icon, new LayoutParams(height, height));
		progress = new ProgressBar(context);
		addView(progress, new LayoutParams(height, height));
		textView = new TextView(context);
		textView.setTextColor(Color.WHITE);
		// A single line keeps a long title from making the text taller than the row's height.
		textView.setSingleLine();
		addView(textView, new LayoutParams(LayoutParams.FILL_PARENT, height));
	}
}
