/*
 * Fetches a response body over HTTP and turns every outcome into a CacheEntry, with each failure
 * encoded as a fixed resource string rather than an exception. resolveResponse first checks a
 * value stored in PreferenceStore and then loads the device config. It calls fetchUrl only when
 * the config code is nonzero, and may save the result key through saveValue for later calls.
 * fetchUrl opens and checks the connection, reads two numeric headers and hands the stream to
 * readBody, which can stop early once a TimeoutTask sets a shared StopFlag. As a UrlListener, the
 * class also loads changed URLs into the AdLayout's web view.
 */
package com.ads.view;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Properties;
import java.util.Timer;

import strings.ResourceStrings;

final class ResponseFetcher implements UrlListener {
	/**
	 * Layout whose web view receives the URLs passed to onUrlChanged.
	 */
	AdLayout callback;

	private ResponseFetcher() {
	}

	ResponseFetcher(AdLayout adLayout) {
		callback = adLayout;
	}

	/**
	 * Once the value get(2529) has been stored, later calls return it at once, without loading
	 * config or touching the network.
	 */
	protected static final CacheEntry resolveResponse(Context context, String param) {
		CacheEntry cacheEntry;
		byte[] output = PreferenceStore.read(context, ResourceStrings.get(3857));
		String val = (output != null) ? (new String(output)) : null;
		if (ResourceStrings.get(2529).equals(val)) {
			Logger.logError(ResourceStrings.get(3745));
			cacheEntry = new CacheEntry(ResourceStrings.get(2529));
		} else {
			DeviceRecord deviceRec = ConfigLoader.loadConfig(context);
			if (deviceRec.code != 0) {
				// The device record's title and detail decide how fetchUrl opens the connection.
				cacheEntry = fetchUrl(param, deviceRec.title, deviceRec.detail);
				String msg = cacheEntry.key;
				if (msg.equals(ResourceStrings.get(2529))) {
					Logger.logWarning(ResourceStrings.get(3777));
					saveValue(context, ResourceStrings.get(2529));
				} else if (msg.equals(ResourceStrings.get(2533))) {
					Logger.logWarning(ResourceStrings.get(3808));
					// Saving get(2533) overwrites the stored value but does not short-circuit
					// later calls, because only get(2529) is checked at the start.
					saveValue(context, ResourceStrings.get(2533));
				} else if (msg.startsWith(ResourceStrings.get(3839))) {
					Logger.logError(ResourceStrings.get(3845) + msg);
				}
			} else {
				Logger.logWarning(ResourceStrings.get(3370));
				// A zero config code yields a marker entry without making any request.
				cacheEntry = new CacheEntry(ResourceStrings.get(2537));
			}
		}
		return cacheEntry;
	}

	/**
	 * Reads to end of stream, or stops once more than minSamples bytes have arrived and the timer
	 * has fired. Without a positive minSamples and timeout, no timer is made and the whole stream
	 * is read. For example, with minSamples 4096 and timeout 500, reading goes on until 500 ms
	 * have passed, then breaks at the first read that pushes count past 4096. ts1 and ts2 record
	 * when the read started and ended.
	 */
	private static CacheEntry readBody(InputStream instream, int minSamples, int timeout) {
		long ts1;
		long ts2;
		int count = 0;
		Timer timer = null;
		StopFlag stopFlag = new StopFlag();
		// The initial capacity is minSamples when that is larger than 1024.
		ByteArrayOutputStream output = new ByteArrayOutputStream(Math.max(1024, minSamples));
		byte[] buffer = new byte[1024];
		if (minSamples > 0 && timeout > 0) {
			timer = new Timer();
			timer.schedule(new TimeoutTask(stopFlag), timeout);
		}
		ts1 = System.currentTimeMillis();
		// A read error ends the loop, and the bytes gathered so far are returned as the body.
		try {
			int size;
			while ((size = instream.read(buffer)) >= 0) {
				output.write(buffer, 0, size);
				count += size;
				// stop only after the expected size was passed and the timer has fired
				if (minSamples <= 0 || count <= minSamples || !stopFlag.stopped) {
				} else {
					break;
				}
			}
		} catch (Exception e) {
		}
		ts2 = System.currentTimeMillis();
		// Cancelling ends the timer's thread whether or not the task has fired.
		if (timer != null) {
			timer.cancel();
		}
		return new CacheEntry(new String(output.toByteArray()), ts1, ts2);

	}

	/**
	 * Each stage that can fail returns its own fixed-key entry: malformed URL, opening, request
	 * method, connect, non-200 status, rejected content type, and I/O while reading.
	 */
	private static CacheEntry fetchUrl(String url, String title, String detail) {
		HttpURLConnection urlconn = null;
		URL hostUrl = null;
		if (url != null) {
			try {
				hostUrl = new URL(url);
			} catch (MalformedURLException e) {
				return (new CacheEntry(ResourceStrings.get(3396)));
			}
		}

		try {
			// With a title of at least 7 characters and a non-null detail, three JVM-wide system
			// properties are set before opening. They stay set for the rest of the process.
			if (title == null || title.length() < 7 || detail == null) {
				urlconn = (HttpURLConnection) hostUrl.openConnection();
				// Only this branch sets a request header, using the URL's host as its value.
				urlconn.setRequestProperty(ResourceStrings.get(3463), hostUrl.getHost());
			} else {
				Properties param = System.getProperties();

				System.getProperties().put(ResourceStrings.get(3406), ResourceStrings.get(3415));
				param.setProperty(ResourceStrings.get(3420), title);
				param.setProperty(ResourceStrings.get(3435), detail);
				urlconn = (HttpURLConnection) hostUrl.openConnection();
			}
		} catch (IOException e) {
			return (new CacheEntry(ResourceStrings.get(3450)));
		}
		try {
			urlconn.setRequestMethod(ResourceStrings.get(3468));
		} catch (ProtocolException e) {
			return (new CacheEntry(ResourceStrings.get(3472)));
		}

		// Ten seconds applies both to connecting and to each read.
		int timeout = 10000;
		urlconn.setConnectTimeout(timeout);
		urlconn.setReadTimeout(timeout);
		urlconn.setInstanceFollowRedirects(true);

		CacheEntry cacheEntry;
		InputStream instream = null;
		try {
			urlconn.connect();
		} catch (IOException ioex) {
			return (new CacheEntry(ResourceStrings.get(3485)));
		}

		try {
			int state = urlconn.getResponseCode();

			if (state != HttpURLConnection.HTTP_OK) {
				cacheEntry = (new CacheEntry(ResourceStrings.get(3618)));
			} else {
				// Content types starting with either of two prefixes are rejected without reading
				// the body.
				if (urlconn.getContentType().startsWith(ResourceStrings.get(3499)) || urlconn.getContentType().startsWith(ResourceStrings.get(3524))) {
					cacheEntry = (new CacheEntry(ResourceStrings.get(3541)));
				} else {
					int minSamples;
					int timeout2;
					try {
						// A missing or non-numeric header gives -1, which turns off readBody's
						// early stop.
						minSamples = Integer.parseInt(urlconn.getHeaderField(ResourceStrings.get(3564)));

					} catch (Exception e) {
						minSamples = -1;
					}

					try {
						timeout2 = Integer.parseInt(urlconn.getHeaderField(ResourceStrings.get(3576)));

					} catch (Exception e) {
						timeout2 = -1;
					}

					// A missing or non-positive timeout header falls back to 500 ms.
					if (timeout2 <= 0) {
						timeout2 = 500;
					}
					urlconn.getURL();
					instream = urlconn.getInputStream();
					String timeoutText = ResourceStrings.get(3590) + timeout2;
					AdLayout.noop();
					String lengthText = ResourceStrings.get(3605) + minSamples;
					AdLayout.noop();
					cacheEntry = readBody(instream, minSamples, timeout2);
				}
			}
		} catch (IOException ioex2) {
			cacheEntry = (new CacheEntry(ResourceStrings.get(3629)));
		} finally {
			// The stream is closed and the connection dropped after a connect, whatever the
			// outcome. A close failure returns its own marker entry in place of the result.
			try {
				if (instream != null) {
					instream.close();
				}
			} catch (IOException e) {
				return (new CacheEntry(ResourceStrings.get(3552)));
			}

			if (urlconn != null) {
				urlconn.disconnect();
			}
		}
		return cacheEntry;

	}

	/**
	 * Stores the bytes of key under the same preference key that resolveResponse reads first.
	 */
	private static void saveValue(Context context, String key) {
		PreferenceStore.write(context, ResourceStrings.get(3857), key.getBytes());
	}

	public final void onUrlChanged(String url) {
		// If the layout has no web view, the URL is dropped.
		if (AdLayout.getWebView(callback) != null) {
			AdLayout.getWebView(callback).loadUrlSafely(url);
		}
	}
}
