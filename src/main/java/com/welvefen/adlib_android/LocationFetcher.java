package com.welvefen.adlib_android;

import android.content.Context;

/**
 * Runnable that stores a cell-based location and the current cell location into static AdConfig
 * fields.
 */
final class LocationFetcher implements Runnable {
	final CellLocator owner;
	private final Context context;

	LocationFetcher(CellLocator locator, Context context) {
		this.owner = locator;
		this.context = context;
	}

	@Override
	public final void run() {
		// Both fields are written on whichever thread runs this task.
		AdConfig.location = owner.locateByCell(context);
		AdConfig.cell = owner.telephony.getCellLocation();
	}
}
