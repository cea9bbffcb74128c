/*
 * Downloads one url into an app file. When bytes are already held, it sends a request header
 * carrying info.downloaded and appends to the partial file. An unknown total is taken from the
 * content length plus the bytes held. Reaching info.percent of the total notifies the listener
 * once. The finally block always closes everything and removes info.filePath from the registry.
 */
package com.ads.view;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import strings.ResourceStrings;

final class DownloadThread extends Thread {

	/**
	 * Keeps the threshold notification to at most once per thread.
	 */
	private boolean notified;
	private DownloadInfo info;
	private Context context;
	private int percent;

	volatile boolean running = true;
	VideoHolder holder;
	SourceNotifier listener;

	private final void updateProgress() {
		// notify once when the downloaded share reaches the info's threshold
		if (this.info.totalSize > 0 && (long) this.info.downloaded * 100 / this.info.totalSize >= this.info.percent && !this.notified) {
			this.notified = true;
			if (listener != null) {
				listener.notifyIndex(this.info.url);
			}
		}
		// Example: 51200 of 204800 bytes gives 25. The long cast keeps downloaded * 100 from
		// overflowing int above about 21 MB.
		this.percent = (int) ((long) this.info.downloaded * 100 / this.info.totalSize);
		if (holder != null) {
			holder.view.bufferPercent = this.percent;
		}
	}

	@Override
	public final void run() {
		InputStream input = null;
		FileOutputStream output = null;
		HttpURLConnection connect = null;

		try {
			connect = (HttpURLConnection) new URL(this.info.url).openConnection();
			if (this.info.downloaded > 0) {
				final String headerValue = ResourceStrings.get(672) + this.info.downloaded + ResourceStrings.get(679);
				connect.setRequestProperty(ResourceStrings.get(681), headerValue);
				// A server that ignores the range answers 200 with the whole body: the file starts again.
				if (connect.getResponseCode() == HttpURLConnection.HTTP_OK) {
					this.info.downloaded = 0;
				}
			}
			if (this.info.totalSize <= 0) {
				final int totalSize = connect.getContentLength();
				if (totalSize >= 0) {
					// The content length covers only the remaining bytes. Example: 300000 held
					// plus 700000 remaining gives 1000000.
					this.info.totalSize = totalSize + this.info.downloaded;
					this.info.writeTotalSize();
					// If the file is already complete, the listener is told and no body is read.
					if (this.info.totalSize > 0 && this.info.downloaded >= this.info.totalSize) {
						if (listener != null) {
							listener.notifyIndex(this.info.url);
						}
						return;
					}
				}
			}
			input = connect.getInputStream();
			final String key = DownloadRegistry.hashKey(this.info.url);
			// New bytes extend the partial file; with nothing held, the file starts empty.
			output = this.context.openFileOutput(key, this.info.downloaded > 0 ? Context.MODE_APPEND | Context.MODE_WORLD_READABLE : Context.MODE_WORLD_READABLE);
			if (output == null) {
				return;
			}
			// Each 100 KB chunk is written and flushed before it is counted.
			final byte[] buffer = new byte[102400];
			while (this.running) {
				final int bytesRead = input.read(buffer);
				if (bytesRead == -1) {
					// With no length known, the count at end of stream becomes the total.
					if (this.info.totalSize <= 0) {
						this.info.totalSize = this.info.downloaded;
						this.info.writeTotalSize();
						updateProgress();
					}
					break;
				}
				output.write(buffer, 0, bytesRead);
				output.flush();
				this.info.downloaded += bytesRead;
				if (this.info.totalSize > 1) {
					updateProgress();
				}
			}
		} catch (Exception e) {
		} finally {
			if (output != null) {
				try {
					output.close();
				} catch (Exception e) {
				}
			}
			if (input != null) {
				try {
					input.close();
				} catch (Exception e) {
				}
			}
			if (connect != null) {
				connect.disconnect();
			}
			DownloadRegistry.getTasks().remove(this.info.filePath);
		}
	}
}
