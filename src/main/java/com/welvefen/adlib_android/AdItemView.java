/*
 * Builds one row of the download list: the item's title takes all the spare width, and a delete
 * icon sits at the end. The icon's tag carries the item's id, and the row hands itself to the
 * icon's click listener, which reaches the activity through activityOf.
 */
package com.welvefen.adlib_android;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvefen.download.DownloadItem;

/**
 * One row of the download list.
 */
final class AdItemView extends LinearLayout {
	final AdActivity activity;

	AdItemView(AdActivity activity, Context context, DownloadItem item) {
		super(context);
		this.activity = activity;
		TextView title = new TextView(context);
		title.setText(item.title);
		// Width 0 with weight 1 lets the title fill whatever space the icon leaves.
		addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		ImageView remove = new ImageView(context);
		remove.setImageResource(android.R.drawable.ic_menu_delete);
		// The id is boxed as an Integer so the listener can read it back from the tag.
		remove.setTag(Integer.valueOf(item.id));
		remove.setOnClickListener(new PageButtonLongClickListener(this));
		addView(remove);
	}

	static AdActivity activityOf(AdItemView view) {
		return view.activity;
	}
}
