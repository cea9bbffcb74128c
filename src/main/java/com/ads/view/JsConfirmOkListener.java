/*
 * Confirms a JavaScript confirm result when OK is clicked, so the script's confirm returns true.
 */
package com.ads.view;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsConfirmOkListener implements DialogInterface.OnClickListener {
	private JsResult result;

	JsConfirmOkListener(JsResult r) {
		result = r;
	}

	public final void onClick(DialogInterface dialog, int which) {
		result.confirm();
	}
}
