/*
 * Download listener for the overlay's web view: a download whose Content-Disposition is null or
 * does not start with a particular 10-character prefix, compared without case, is handed to an
 * activity through an intent carrying the URL and MIME type, and the overlay then slides down. If
 * no default activity resolves the intent, an explicit component is set and tried instead; launch
 * failures are ignored.
 */
package com.ads.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.DownloadListener;

import strings.ResourceStrings;

final class DownloadHandler implements DownloadListener
{
	private OverlayView owner;
	private Context context;

	DownloadHandler(OverlayView owner, Context context)
	{
		this.owner = owner;
		this.context = context;
	}
	
	public final void onDownloadStart(String downloadURL, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		if (contentDisposition == null
				|| !contentDisposition.regionMatches(true, 0,
						ResourceStrings.get(361), 0, 10))
		{
			Intent intent = new Intent(ResourceStrings.get(228));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.parse(downloadURL), mimetype);
			if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null)
				try {
					context.startActivity(intent);
				} catch (ActivityNotFoundException e) {

				}
			else {
				intent.setClassName(ResourceStrings.get(372), ResourceStrings.get(392));
				try {
					context.startActivity(intent);
				} catch (ActivityNotFoundException e) {

				}
			}
			owner.slideDown();
		}
	}
}
