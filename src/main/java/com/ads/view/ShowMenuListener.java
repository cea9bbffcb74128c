/*
 * On each click, builds a new focusable popup holding a MenuView, full width and content height,
 * shows it at the bottom center of the overlay and stores it in the bar's popup field.
 */
package com.ads.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

final class ShowMenuListener
	implements android.view.View.OnClickListener
{

	private NavigationBar owner;
	private Context context;
	
	ShowMenuListener(NavigationBar owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	public final void onClick(View v) {
		owner.popup = new PopupWindow(new MenuView(owner, context), LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, true);
		owner.popup.showAtLocation(owner.owner, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

}
