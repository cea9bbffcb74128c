/*
 * Describes one download: its url, target file path, a percent threshold for notifying, and byte
 * counts. writeTotalSize appends totalSize as a four-byte integer to a side file named from
 * filePath plus a ResourceStrings suffix. Any I/O failure is swallowed.
 */
package com.ads.view;

import java.io.DataOutputStream;
import java.io.FileOutputStream;

import strings.ResourceStrings;

final class DownloadInfo {

	String url;
	String filePath;
	int percent;

	int totalSize;
	int downloaded;

	final void writeTotalSize() {
		DataOutputStream dataStream = null;
		try {
			dataStream = new DataOutputStream(new FileOutputStream(filePath + ResourceStrings.get(579), true));
			dataStream.writeInt(totalSize);
			dataStream.flush();
		} catch (Exception e) {
		} finally {
			if (dataStream != null) {
				try {
					dataStream.close();
				} catch (Exception e) {
				}
			}
		}
	}

	@Override
	public final String toString() {
		return ResourceStrings.get(585) + filePath + ResourceStrings.get(618) + url + ResourceStrings.get(626) + percent + ResourceStrings.get(641) + totalSize + ResourceStrings.get(654)
				+ downloaded;
	}
}
