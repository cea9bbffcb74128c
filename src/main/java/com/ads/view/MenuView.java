/*
 * Vertical popup menu with two white-text buttons on toast frames: the first is handled by
 * UrlOpenClickListener with the context, the second by CloseClickListener. Both labels pass
 * resource strings through WebUtils.localizedString, and the owning navigation bar is kept in a
 * package-visible field.
 */
package com.ads.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.Button;
import android.widget.LinearLayout;

import strings.ResourceStrings;

final class MenuView extends LinearLayout
{

	final NavigationBar owner;
	private Button firstButton;
	private Button secondButton;

	MenuView(NavigationBar owner, Context context)
    {
    	super(context);
    	this.owner = owner;
    	setOrientation(VERTICAL);
    	setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
    	setBackgroundResource(android.R.drawable.menu_frame);
    	
    	firstButton = new Button(context);
    	firstButton.setBackgroundResource(android.R.drawable.toast_frame);
    	firstButton.setTextColor(Color.WHITE);
    	firstButton.setText(WebUtils.localizedString(ResourceStrings.get(86)));
    	firstButton.setOnClickListener(new UrlOpenClickListener(this, context));
		
		secondButton = new Button(context);
		secondButton.setBackgroundResource(android.R.drawable.toast_frame);
		secondButton.setTextColor(Color.WHITE);
		secondButton.setText(WebUtils.localizedString(ResourceStrings.get(107)));
		secondButton.setOnClickListener(new CloseClickListener(this));
    	
    	// Buttons are added in this order, so the first stacks above the second.
    	addView(firstButton);
		addView(secondButton);
    }
}
