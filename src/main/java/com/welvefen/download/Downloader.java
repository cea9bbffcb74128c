/*
 * Each start call opens its own thread, which streams the URL into a file in external storage
 * named after the URL's last path segment. It counts the bytes into a DownloadInfo and then saves
 * that record through the AdDatabase given to create. create ignores every argument except the
 * database.
 */
package com.welvefen.download;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.welvefen.adlib_android.AdDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;

/**
 * Downloads a file to external storage and records the result in AdDatabase.
 */
public class Downloader {
	private final AdDatabase database;

	private Downloader(AdDatabase database) {
		this.database = database;
	}

	public static Downloader create(Context context, Object listener, AdDatabase database, DownloadSettings settings) {
		return new Downloader(database);
	}

	public void start(final String key) {
		new Thread() {
			@Override
			public void run() {
				DownloadInfo info = new DownloadInfo();
				info.identifier = key;
				try {
					URLConnection connection = new URL(key).openConnection();
					// getContentLength gives -1 when the server sends no length, so total can be
					// negative.
					info.total = connection.getContentLength();
					InputStream in = connection.getInputStream();
					OutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), Uri.parse(key).getLastPathSegment()));
					byte[] buffer = new byte[4096];
					// Reading stops when read returns 0 or -1. For a 10000-byte body the reads are
					// 4096, 4096 and 1808, leaving progress at 10000.
					for (int n; (n = in.read(buffer)) > 0; info.progress += n) {
						out.write(buffer, 0, n);
					}
					out.close();
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// This runs after the try block, so a record is saved even when the transfer
				// throws; its progress then shows how many bytes arrived.
				database.saveDownloads(Collections.singletonList(info));
			}
		}.start();
	}
}
