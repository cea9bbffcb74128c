/*
 * Cancels a JavaScript prompt result when Cancel is clicked, so the script's prompt call returns
 * null.
 */
package com.ads.view;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

final class JsPromptCancelListener implements DialogInterface.OnClickListener {
	private JsPromptResult result;

	JsPromptCancelListener(JsPromptResult r) {
		result = r;
	}

	public final void onClick(DialogInterface dialog, int which) {
		result.cancel();
	}
}
