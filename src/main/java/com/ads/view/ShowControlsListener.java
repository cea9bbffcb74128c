package com.ads.view;

import android.view.View;

final class ShowControlsListener
	implements android.view.View.OnClickListener
{

	private NavigationBar owner;

	ShowControlsListener(NavigationBar owner) {
		this.owner = owner;
	}

	public final void onClick(View v) {
		// Hidden controls fade in and queue a message for 5 seconds later, while visible controls
		// hide at once.
		if(OverlayView.getZoomControls(owner.owner).getVisibility() != View.VISIBLE) {
			ZoomControls zoomControls = OverlayView.getZoomControls(owner.owner);
			zoomControls.fadeTo(View.VISIBLE, 0, 1);
			zoomControls.handler.sendEmptyMessageDelayed(8533591, 5000);
		}
		else
			OverlayView.getZoomControls(owner.owner).hideControls();
	}
}
