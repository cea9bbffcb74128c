/*
 * Sends an ordinary click on a page button, not a long press, to
 * AdActivity.handlePageButtonLongClick with the button's Integer tag.
 */
package com.welvefen.adlib_android;

import android.view.View;

final class PageButtonLongClickListener implements
		android.view.View.OnClickListener {

	final AdItemView owner;

	PageButtonLongClickListener(AdItemView itemView) {
		this.owner = itemView;
	}

	@Override
	public final void onClick(View view) {
		Integer tag = (Integer) view.getTag();
		int i = tag.intValue();
		AdActivity.handlePageButtonLongClick(AdItemView.activityOf(owner), i);

	}

}
