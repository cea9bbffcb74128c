/*
 * Shows native dialogs for JavaScript alert, confirm and prompt in the hosted web view, and passes
 * received icons and titles to the host's page callbacks. Each dialog method builds a
 * non-cancelable AlertDialog whose buttons are listener objects holding the page's JsResult, so
 * the script waits until one of them confirms or cancels it. A dialog method returns true only
 * once the dialog is shown. Any exception leaves it false, which lets the web view fall back to
 * its default handling. Icon and title are passed on only when the host has a client and its mode
 * is 0, and the superclass runs afterwards either way.
 */
package com.ads.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.EditText;

import strings.ResourceStrings;

final class ChromeDialogClient extends ChromeClient {
	/**
	 * View whose client and mode fields decide whether icons and titles are passed on.
	 */
	private CustomWebView host;
	private Context context;

	ChromeDialogClient(CustomWebView webView, Context ctx) {
		super();
		host = webView;
		context = ctx;
	}

	public final boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
		boolean rc = false;
		try {
			AlertDialog.Builder alert = new AlertDialog.Builder(context);
			alert.setTitle(WebUtils.localizedString(ResourceStrings.get(276)));
			alert.setMessage(message);
			alert.setPositiveButton(android.R.string.ok, new JsAlertOkListener(result));
			// The back key cannot dismiss the dialog, so the result can only be settled through
			// the OK button.
			alert.setCancelable(false);
			alert.create();
			alert.show();
			rc = true;
		} catch (Exception e) {
		}
		return rc;
	}

	public final boolean onJsConfirm(WebView webView, String url, String message, JsResult result) {
		boolean rc = false;
		try {
			AlertDialog.Builder alert = new AlertDialog.Builder(context);
			alert.setTitle(WebUtils.localizedString(ResourceStrings.get(268)));
			alert.setMessage(message);
			alert.setPositiveButton(android.R.string.ok, new JsConfirmOkListener(result));
			// Cancel is a neutral button, not a negative one; its listener cancels the result so
			// the script sees false.
			alert.setNeutralButton(android.R.string.cancel, new JsConfirmCancelListener(result));
			alert.setCancelable(false);
			alert.create();
			alert.show();
			rc = true;
		} catch (Exception e2) {
		}
		return rc;
	}

	public final boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult result) {
		boolean rc = false;
		try {
			AlertDialog.Builder alert = new AlertDialog.Builder(context);
			alert.setTitle(WebUtils.localizedString(ResourceStrings.get(261)));

			EditText promptInput = new EditText(context);
			promptInput.setSingleLine();
			// The script's default value pre-fills the field; the OK listener reads the field only
			// at click time.
			promptInput.setText(defaultValue);
			alert.setView(promptInput);
			alert.setPositiveButton(android.R.string.ok, new JsPromptOkListener(result, promptInput));
			alert.setNeutralButton(android.R.string.cancel, new JsPromptCancelListener(result));
			// Because of setCancelable(false) below, this only runs if the dialog is cancelled
			// from code, and it still settles the result.
			alert.setOnCancelListener(new JsPromptDismissListener(result));
			alert.setCancelable(false);
			alert.create();
			alert.show();
			rc = true;
		} catch (Exception e2) {
		}
		return rc;
	}

	public final void onReceivedIcon(WebView view, Bitmap icon) {
		// A throwing client is ignored here, so the superclass call below still runs.
		if (host.client != null && host.mode == 0) {
			try {
				host.client.onIconReceived(icon);
			} catch (Exception e) {
			}
		}
		super.onReceivedIcon(view, icon);
	}

	public final void onReceivedTitle(WebView webView, String title) {
		if (host.client != null && host.mode == 0) {
			try {
				host.client.onTitleReceived(title);
			} catch (Exception e) {
			}
		}
		super.onReceivedTitle(webView, title);
	}

}
