/*
 * Dialog button handler that deletes one download. It removes the item from the download manager
 * by id, reloads the activity's download map from its database and tells the list adapter to
 * redraw. It then resets the download settings and refreshes the download notification.
 */
package com.welvefen.adlib_android;

import android.content.DialogInterface;

final class AdDownloadClickListener implements DialogInterface.OnClickListener {

	final AdActivity activity;
	private final com.welvefen.download.DownloadItem downloadItem;

	AdDownloadClickListener(AdActivity activity, com.welvefen.download.DownloadItem downloadItem) {
		this.activity = activity;
		this.downloadItem = downloadItem;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		// The manager is fetched with the activity's own context and database, so the removal acts
		// on the same store that is reread below.
		com.welvefen.download.DownloadManager.getInstance(AdActivity.contextOf(activity), null, AdActivity.databaseOf(activity), com.welvefen.download.DownloadSettings.getDefault()).remove(downloadItem.id);

		// Reloaded only after the removal, so the map handed to the activity and shown by the
		// adapter no longer holds the deleted item.
		AdActivity.setDownloadMap(activity, AdActivity.databaseOf(activity).getDownloadMap());
		AdActivity.adapterOf(activity).notifyDataSetChanged();

		AdActivity.contextOf(activity);

		com.welvefen.download.DownloadSettings.reset();
		com.welvefen.download.DownloadNotifier.getInstance(AdActivity.contextOf(activity)).update();
		AdLog.touch();
	}

	private static String decode(char[] c) {
		int j = c.length;
		
		for(int i= 0; j > i; i++){
			int k;
			switch (i%5) {
			case 0:
				k = 102;
				break;
			case 1:
				k = 98;
				break;
			case 2:
				k = 1;
				break;
			case 3:
				k = 39;
				break;
			case 4:
				k = 97;
				break;
			default:
				k = 97;
				break;
			}
			
			c[i] = (char) (c[i]^k);
		}
		
		return new String(c).intern();
		
	}

	private static final String strings[] = {
		decode(toChars("")),
		decode(toChars(""))
	};

	private static char[] toChars(String s) {
		char [] chars = s.toCharArray();
		if (chars.length<2)
			chars[0] = (char) (chars[0] ^ 97);
		
		return chars;
	}
}
