/*
 * Cancels a JavaScript prompt result when its dialog is cancelled rather than clicked, so the
 * script is not left waiting.
 */
package com.ads.view;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

final class JsPromptDismissListener implements DialogInterface.OnCancelListener {
	private JsPromptResult result;

	JsPromptDismissListener(JsPromptResult r) {
		result = r;
	}

	public final void onCancel(DialogInterface dialog) {
		result.cancel();
	}

}
