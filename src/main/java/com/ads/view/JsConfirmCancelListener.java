/*
 * Cancels a JavaScript confirm result when Cancel is clicked, so the script's confirm returns
 * false.
 */
package com.ads.view;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsConfirmCancelListener implements DialogInterface.OnClickListener {
	private JsResult result;

	JsConfirmCancelListener(JsResult r) {
		result = r;
	}

	public final void onClick(DialogInterface dialog, int which) {
		result.cancel();
	}
}
