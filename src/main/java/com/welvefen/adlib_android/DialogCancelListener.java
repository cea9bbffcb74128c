/*
 * Dialog button handler that cancels its dialog, which also fires any cancel listener set on that
 * dialog.
 */
package com.welvefen.adlib_android;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener {

	final AdActivity activity;

	DialogCancelListener(AdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
