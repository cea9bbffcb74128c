/*
 * Confirms a JavaScript alert's result when OK is clicked, releasing the waiting script.
 */
package com.ads.view;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsAlertOkListener implements DialogInterface.OnClickListener {
	private JsResult result;

	JsAlertOkListener(JsResult r) {
		result = r;
	}

	public final void onClick(DialogInterface dialog, int which) {
		result.confirm();
	}

}
