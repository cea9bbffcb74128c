/*
 * Confirms a JavaScript prompt with the input field's text as read at the moment OK is clicked.
 * Edits made after the dialog opened are therefore included.
 */
package com.ads.view;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.widget.EditText;

final class JsPromptOkListener implements DialogInterface.OnClickListener {
	private JsPromptResult result;
	private EditText input;

	JsPromptOkListener(JsPromptResult r, EditText i) {
		result = r;
		input = i;
	}

	public final void onClick(DialogInterface dialog, int which) {
		result.confirm(input.getText().toString());
	}
}
