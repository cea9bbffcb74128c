/*
 * Has two roles. Its static methods read and write byte arrays in private files named by key. As
 * PageCallbacks for the ad web view, only URL requests do anything. Read and write swallow every
 * exception, so callers see only null or a silent no-op.
 */
package com.ads.view;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Page events of the ad web view, and byte values kept in private app files named by key.
 */
final class PreferenceStore implements PageCallbacks {

	private AdLayout host;

	PreferenceStore(final AdLayout host) {
		this.host = host;
	}

	/**
	 * Null when nothing is stored under the key or it cannot be read.
	 */
	static final byte[] read(final Context context, final String key) {
		try {
			final FileInputStream input = context.openFileInput(key);
			// The buffer is sized from available() and filled by a single read call.
			final byte[] data = new byte[input.available()];
			input.read(data);
			input.close();
			return data;
		} catch (Exception e) {
			return null;
		}
	}

	static final void write(final Context context, final String key, final byte[] data) {
		try {
			// MODE_PRIVATE replaces any earlier file under the same key instead of appending to
			// it.
			final FileOutputStream output = context.openFileOutput(key, Context.MODE_PRIVATE);
			output.write(data);
			output.close();
		} catch (Exception e) {
		}
	}

	/**
	 * Known-prefix URLs tapped in the ad open outside it, as in OverlayView.
	 */
	public final void onUrlRequested(final String url) {
		WebUtils.openExternalUrl(AdLayout.getLayoutContext(this.host), url, new ConfigLoader(this.host));
	}

	public final void onTitleReceived(final String title) {
	}

	public final void onIconReceived(final Bitmap bitmap) {
	}

	public final void onPageStarted() {
	}

	public final void onPageFinished() {
	}

	public final void onErrorCode(final int errorCode) {
	}
}
