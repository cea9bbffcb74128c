/*
 * Forwards a click on a page button to the activity behind the item view, passing the button's
 * Integer tag.
 */
package com.welvefen.adlib_android;

import android.view.View;

final class PageButtonClickListener implements View.OnClickListener {

	final AdItemView owner;

	PageButtonClickListener(AdItemView itemView) {
		this.owner = itemView;
	}

	@Override
	public final void onClick(View view) {
		// The tag must be an Integer; a null tag fails when unboxed.
		Integer tag = (Integer) view.getTag();
		int i = tag.intValue();
		AdActivity.handlePageButtonClick(AdItemView.activityOf(owner), i);

	}
}
