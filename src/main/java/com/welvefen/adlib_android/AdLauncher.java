/*
 * AdLauncher holds one ad's description (content, type, subtype, data URI, landing URL, title,
 * package, referrer) and turns it into a user-visible action. openAd validates the data URI and
 * then starts either an AdLoadTask or an AdFetchTask, depending on AdConfig.isOnline. The static
 * launch method looks up a PanelHolder for the data URI and records the ad in AdDatabase. It then
 * either builds and starts an Intent chosen by type, or hands type 3 to the listener's loadAd.
 * downloadBytes fetches a URL's bytes through an AdDatabase cache; equals and hashCode follow
 * adContent via toString, and the static state is shared by every instance and read during launch.
 */
package com.welvefen.adlib_android;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Objects;

final class AdLauncher {

	/**
	 * Receives progress callbacks from launch; it may be null, and every call through it is
	 * guarded by a null check.
	 */
	private AdLauncherListener listener;

	private Context context;

	/**
	 * Replaced by each launch call before it is filled and started; being package-private, other
	 * classes in the package can read the last built intent.
	 */
	Intent intent;

	/**
	 * Also returned by toString, so it is the whole identity used by equals and hashCode; it stays
	 * null until setAdContent is called.
	 */
	protected String adContent = null;

	private String slotId;

	/**
	 * Selects the branch of the switch in launch; value 3 also triggers the external-storage check
	 * in openAd when AdConfig.isOnline() is false.
	 */
	protected int type;

	protected int subType;

	private String packageName = null;

	protected String landingUrl;

	protected String dataUri = null;

	protected String referrer = null;

	protected String title;

	protected String identifier;

	/**
	 * Static and shared by all instances; when it is 0, launch skips the PanelHolder lookup and
	 * uses a fixed load URL from the table, and otherwise its value is written into the panel
	 * data.
	 */
	protected static int state;

	/**
	 * Decoded once at class load; launch and downloadBytes pick entries by position, so reordering
	 * the table changes which key or message each index yields.
	 */
	private static final String[] strings = {
			decodeString(toXoredChars("")), // 0
			decodeString(toXoredChars("")), // 1
			decodeString(toXoredChars("")), // 2
			decodeString(toXoredChars("")), // 3
			decodeString(toXoredChars("")), // 4
			decodeString(toXoredChars("")), // 5
			decodeString(toXoredChars("")), // 6
			decodeString(toXoredChars("")), // 7
			decodeString(toXoredChars("")), // 8
			decodeString(toXoredChars("")), // 9
			decodeString(toXoredChars("")), // 10
			decodeString(toXoredChars("")), // 11
			decodeString(toXoredChars("")), // 12
			decodeString(toXoredChars("")), // 13
			decodeString(toXoredChars("")), // 14
			decodeString(toXoredChars("")), // 15
			decodeString(toXoredChars("")), // 16
			decodeString(toXoredChars("")), // 17
			decodeString(toXoredChars("")), // 18
			decodeString(toXoredChars("")), // 19
			decodeString(toXoredChars("")), // 20
			decodeString(toXoredChars("")), // 21
			decodeString(toXoredChars("")), // 22
			decodeString(toXoredChars("")), // 23
			decodeString(toXoredChars("")), // 24
			decodeString(toXoredChars("")), // 25
			decodeString(toXoredChars("")), // 26
			decodeString(toXoredChars("")), // 27
			decodeString(toXoredChars("")), // 28
			decodeString(toXoredChars("")), // 29
			decodeString(toXoredChars("")), // 30
			decodeString(toXoredChars("")), // 31
			decodeString(toXoredChars("")), // 32
			decodeString(toXoredChars("")), // 33
			decodeString(toXoredChars("")), // 34
			decodeString(toXoredChars("")), // 35
			decodeString(toXoredChars("")), // 36
			decodeString(toXoredChars("")), // 37
			decodeString(toXoredChars("")), // 38
			decodeString(toXoredChars("")), // 39
			decodeString(toXoredChars("")), // 40
			decodeString(toXoredChars("")) }; // 41

	public AdLauncher(Context context) {
		this.context = context;
	}

	public AdLauncher() {
	}

	/**
	 * Returns the string's characters; for a single-character string that character is first XORed
	 * with 0x47, on top of the key applied later in decodeString.
	 */
	private static final char[] toXoredChars(String string) {
		final char chars[] = string.toCharArray();
		if (chars.length < 2)
			chars[0] ^= 0x47;
		return chars;
	}

	// Decodes an entry of the obfuscated string table with a rotating XOR key.
	private static String decodeString(final char[] chars) {
		// The key cycles by index modulo five, so characters 0 and 5 both use 55, and character 7
		// uses 11 because 7 % 5 is 2; interning makes equal decoded entries share one instance.
		final char[] xorKeys = { 55, 37, 11, 64, 71 };
		for (int i = 0, len = chars.length; i < len; ++i)
			chars[i] ^= xorKeys[i % xorKeys.length];
		return new String(chars).intern();
	}

	public final void setContext(Context context) {
		this.context = context;

	}

	public final void setListener(AdLauncherListener listener) {
		this.listener = listener;
	}

	public final void setLandingUrl(String landingUrl) {
		this.landingUrl = landingUrl;
	}

	public final String getLandingUrl() {
		return this.landingUrl;
	}

	public final void setType(int type) {
		this.type = type;
	}

	public final void setTitle(final String title) {
		this.title = title;
	}

	public final String getTitle() {
		return this.title;
	}

	public final void setSubType(int subType) {
		this.subType = subType;
	}

	public final void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public final String getPackageName() {
		return this.packageName;
	}

	protected final void setAdContent(String adContent) {
		this.adContent = adContent;
	}

	protected final String getSlotId() {
		return slotId;
	}

	protected final void setSlotId(String slotId) {
		this.slotId = slotId;
	}

	/**
	 * Compares only the toString values, that is adContent, so two launchers that differ in every
	 * other field but have the same content, or both have null content, are equal.
	 */
	public final boolean equals(Object o) {
		if (o instanceof AdLauncher) {
			AdLauncher product = (AdLauncher) o;
			return Objects.equals(this.toString(), product.toString());
		} else {
			return false;
		}
	}

	public final String getAdContent() {
		return this.adContent;
	}

	public final void setDataUri(String dataUri) {
		this.dataUri = dataUri;
	}

	public final String getReferrer() {
		return this.referrer;
	}

	public final void setReferrer(String referrer) {
		this.referrer = referrer;
	}

	public final String getDataUri() {
		return this.dataUri;
	}

	/**
	 * Synchronized on this instance, so one launcher runs at most one download at a time; the
	 * database is consulted before any network access, and a hit returns the stored blob directly.
	 */
	protected final synchronized byte[] downloadBytes(String url) {

		System.out.println(strings[1] + System.currentTimeMillis());
		// Needs the context to have been set, because the database instance is obtained with it.
		AdDatabase db = AdDatabase.getInstance(this.context, null);
		if (db.existsRecord(url))
			return db.getBlob(url);
		if (url == null || url.length() == 0)
			return (null);
		URL imgUrl = null;
		try {
			imgUrl = new URL(url);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
			return null;
		}

		InputStream is = null;
		HttpURLConnection conn = null;
		byte[] content = null;
		try {
			conn = (HttpURLConnection) imgUrl.openConnection();
			// Both the connect and the read timeout are 30 seconds.
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setUseCaches(true);
			conn.setDoInput(true);
			is = conn.getInputStream();

			int length = conn.getContentLength();
			if (length == -1) {
				// no content length given (e.g. chunked): read to the end
				length = Integer.MAX_VALUE;
			}
			ByteArrayOutputStream tmp = new ByteArrayOutputStream();

			byte[] buf = new byte[512];

			int readLen = 0;
			int destPos = 0;
			// Reads at most length bytes, capping each read to what remains; for a content length
			// of 1000 this reads 512 and then 488 bytes, and it stops early when read returns no
			// data.
			while (destPos < length
					&& (readLen = is.read(buf, 0,
							Math.min(buf.length, length - destPos))) > 0) {

				tmp.write(buf, 0, readLen);
				destPos += readLen;

			}
			content = tmp.toByteArray();
			// Stored under the URL itself, so the next call for the same URL is served by the
			// existsRecord check above.
			db.saveImage(url, content);
		} catch (IOException e) {
			// On an I/O failure the method returns null and nothing is cached.
			AdLog.verbose(strings[3] + url);
			return null;
		} catch (Error e) {
			// An Error is printed and swallowed, and execution continues to the final return, so
			// content is still null unless the bytes were already collected.
			System.out.println(strings[4]);
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (NullPointerException e) {
				throw e;
			} catch (IOException e) {
				e.printStackTrace();
			}

			// Runs for every outcome once a connection exists, releasing it even after a failure.
			if (conn != null) {
				conn.disconnect();
			}
		}
		System.out.println(strings[2] + System.currentTimeMillis());
		return content;
	}

	/**
	 * Hashes the same adContent that equals compares, keeping the two consistent; null content
	 * hashes to 0.
	 */
	public final int hashCode() {
		return Objects.hashCode(this.toString());
	}

	public final int getType() {
		return this.type;
	}

	public final int getSubType() {
		return this.subType;
	}

	/**
	 * Returns silently when dataUri is null or empty; otherwise the branch taken depends on
	 * AdConfig.isOnline().
	 */
	public final void openAd() {
		try {
			if (null == dataUri)
				return;
			if ("".equals(dataUri)) {
				return;
			}
			if (!AdConfig.isOnline()) {

				// For type 3, when external storage is not mounted, a short toast with table entry
				// 0 is shown and no task is started.
				if (this.type == 3 && !FileUtil.isExternalStorageMounted()) {
					Toast.makeText(context, strings[0], Toast.LENGTH_SHORT)
							.show();
					return;
				}
				(new AdLoadTask(this)).start();
			} else {
				new AdFetchTask(this).start();
			}
		} catch (NullPointerException e) {
			throw e;
		}
	}

	public final void reopen() {
		openAd();
	}

	/**
	 * Returns adContent, which can be null.
	 */
	public final String toString() {
		return this.adContent;
	}

	public static int getState() {
		return state;
	}

	public static void setState(int state) {
		AdLauncher.state = state;
	}

	/**
	 * Fires onAdReady only when state is nonzero, and finishes with onAdShown on every path except
	 * the failure path, which fires onAdShown followed by onAdFailed.
	 */
	static void launch(AdLauncher param) {

		boolean isDebugMode = AdConfig.IS_DEBUG_MODE;

		String loadUrl = null;

		int type = param.type;
		PanelHolder dataStore = new PanelHolder();
		if (AdLauncher.getState() != 0) {
			if (param.listener != null)
				param.listener.onAdReady();

			// Replaces the empty holder created above; a null result ends launch with the failure
			// callbacks.
			dataStore = AdConfig.getPanelHolder(param.context, param.dataUri);
			if (dataStore == null) {
				if (param.listener != null)
					param.listener.onAdShown();
				if (param.listener != null)
					param.listener.onAdFailed();
				AdLog.touch();
				return;
			}

			int status = dataStore.getStatus();
			if (status == 0) {
				new StringBuilder(strings[20]).append(param.dataUri).toString();
				AdLog.touch();
			}
			if (status != 0 || isDebugMode) {
				new StringBuilder(strings[19]).append(dataStore.toString()).toString();
				AdLog.touch();
			}

			// When the panel carries key 26, launch reports the ad as shown and builds no intent.
			if (dataStore.hasValue(strings[26])) {
				if (param.listener != null)
					param.listener.onAdShown();
				return;
			}

			if (dataStore != null) {
				try {
					AdDatabase db = AdDatabase.getInstance(param.context,
							null);
					String contentKey = "";
					// Records the ad under the value of key 41 when that key is present, otherwise
					// under an empty key; in debug mode both records are written.
					if (dataStore.hasValue(strings[41])) {
						contentKey = dataStore.getValue(strings[41]);
						db.insertAdWithKey(param, contentKey);
						if (isDebugMode)
							db.insertAdWithKey(param, "");
					} else {
						db.insertAdWithKey(param, "");
					}

					// The load URL comes from key 25 and is URL-decoded with the charset named by
					// entry 11; if that charset is unsupported, the raw value is kept.
					loadUrl = dataStore.getValue(strings[25]);

					try {
						loadUrl = URLDecoder.decode(loadUrl, strings[11]);
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}

					// Enriches the panel with package, state, title and landing URL before it is
					// serialized into intent extras or passed to the listener.
					dataStore.put(strings[23], param.packageName);
					dataStore.put(strings[18], (Integer.valueOf(AdLauncher.getState())).toString());
					dataStore.put(strings[28], param.title);
					dataStore.put(strings[31], param.landingUrl);
				} catch (AdException e) {
					e.printStackTrace();
				}
			}
		} else {
			// With state 0 the panel stays the empty holder and the load URL is a fixed table
			// entry.
			loadUrl = strings[29];
		}

		// A null or empty load URL launches nothing, but the listener is still told the ad was
		// shown.
		if (loadUrl != null && !"".equals(loadUrl)) {

			param.intent = new Intent();

			// With the debug flag set, a failing handler falls through to the next case.
			switch (type) {
			// Types 1 and 2 open AdActivity with dataUri as data, and the load URL, app id and
			// panel (without key 25) as extras.
			case (1):
			case (2):
				try {
					dataStore.remove(strings[25]);
					param.intent = new Intent(param.context,
							AdActivity.class);

					param.intent.setData(Uri.parse(param.dataUri));

					param.intent.putExtra(strings[22], loadUrl);

					param.intent.putExtra(strings[35],
							AdConfig.appId);
					param.intent.putExtra(strings[9], dataStore.toString());

					new StringBuilder(strings[33]).append(dataStore.toString()).toString();
					AdLog.touch();
					break;
				} catch (NullPointerException e) {
					AdLog.touch();
					if (!isDebugMode)
						break;
				}

			// Type 3 starts no activity and instead passes the load URL, the start time, the ad
			// time and three AdConfig.buildParam strings (modes 2, 3 and 0) to the listener.
			case (3):

				try {
					String adTime = "";
					if (dataStore.hasValue(strings[36])) {
						adTime = dataStore.getValue(strings[36]);
						try {
							adTime = URLDecoder.decode(adTime, strings[11]);
						} catch (UnsupportedEncodingException e1) {
							e1.printStackTrace();
						}
					}

					// An ad time that is absent, null or blank falls back to entry 38.
					if (adTime != null) {
						if (adTime.trim().length() == 0) {
							adTime = strings[38];
						}
					} else {
						adTime = strings[38];
					}
					dataStore.put(strings[18], (Integer.valueOf(AdLauncher.getState())).toString());
					dataStore.remove(strings[25]);
					dataStore.remove(strings[36]);

					long start = -1;
					if (start == -1)
						start = System.currentTimeMillis();
					new StringBuilder(strings[24])
							.append(Long.valueOf(System.currentTimeMillis() / 1000L))
							.toString();
					AdLog.touch();

					String impressionData = AdConfig.buildParam(
							param.context, 2, dataStore);
					String downloadData = AdConfig.buildParam(
							param.context, 3, dataStore);
					String pData = AdConfig.buildParam(param.context, 0,
							new HashMap<String, String>(), false);

					if (param.listener != null)
						param.listener.loadAd(param.context, loadUrl, ((Long) start).toString(),
								adTime, dataStore.toString(), impressionData,
								downloadData, pData);
					break;
				} catch (AdException e) {
					e.printStackTrace();
					if (!isDebugMode)
						break;
				}

			// These types use the trimmed load URL as data, with the action from entry 6.
			case (4):
			case (5):
			case (6):
			case (7):
			case (10):
			case (11):
				try {
					String trimmedUrl = loadUrl.trim();
					param.intent.setAction(strings[6]);
					param.intent.setData(Uri.parse(trimmedUrl));
					break;
				} catch (NullPointerException e) {
					e.printStackTrace();
					if (!isDebugMode)
						break;
				}

			// Type 8 prefixes entry 17 to the load URL and uses the action from entry 8.
			case (8):
				try {
					loadUrl = strings[17] + loadUrl;
					param.intent.setAction(strings[8]);
					param.intent.setData(Uri.parse(loadUrl));
					break;
				} catch (Exception e) {
					e.printStackTrace();
					if (!isDebugMode)
						break;
				}

			// Type 9 takes a phone number and message text from the load URL and wraps them
			// between entries 5 and 39 to form the data URI.
			case (9): {
				String phoneNumber;
				String smsText;

				if (loadUrl.contains("")) {
					int index = loadUrl.indexOf("");
					phoneNumber = loadUrl.substring(0, index);
					smsText = loadUrl.substring(index + 1);
				} else {
					smsText = strings[14];
					phoneNumber = loadUrl;
				}

				try {
					param.intent.setAction(strings[6]);
					param.intent.setData(Uri.parse(strings[5]
							+ phoneNumber + "" + smsText + strings[39]));
					break;
				} catch (Exception e) {
					e.printStackTrace();
					if (!isDebugMode)
						break;
				}
			}

			// Type 12 takes an address and subject from the load URL; the data URI is entry 21
			// plus the address, and the subject is stored under key 13.
			case (12): {
				String mail;
				String subject;
				if (loadUrl.contains("")) {
					int index = loadUrl.indexOf("");
					mail = loadUrl.substring(0, index);
					subject = loadUrl.substring(index + 1);
				} else {
					mail = null;
					subject = null;
				}

				try {
					new StringBuilder(strings[15]).append(mail)
							.append(strings[34]).append(subject).toString();
					AdLog.touch();

					param.intent.setAction(strings[10]);
					param.intent.setData(Uri.parse(strings[21] + mail));
					param.intent.putExtra(strings[13], subject);
					break;
				} catch (Exception e) {
					e.printStackTrace();
					if (!isDebugMode)
						break;
				}
			}

			// Type 13 sets the action, data, an address array extra, two text extras and the MIME
			// type from entry 32; any exception is only printed, and the break below is always
			// reached.
			case (13):
				try {
					param.intent.setAction(strings[16]);

					String uri = null;
					String errorMsg;
					String errorCode;
					if (loadUrl.contains("")) {
						String[] splitedTmp = splitParts2(loadUrl);
						uri = splitedTmp[0];
						errorMsg = splitedTmp[1];
						errorCode = splitedTmp[2];
					} else {
						errorCode = null;
						errorMsg = null;
					}

					param.intent.setData(Uri.parse(uri));

					String[] urls = { uri };
					param.intent.putExtra(strings[27], urls);
					param.intent.putExtra(strings[7], errorCode);
					param.intent.putExtra(strings[30], errorMsg);
					param.intent.setType(strings[32]);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			// An unknown type leaves a bare Intent, which is still passed to startActivity below,
			// where a failure is logged together with the load URL.
			default:
				break;
			}
			// FLAG_ACTIVITY_NEW_TASK is required by Android when startActivity is called from a
			// context that is not an Activity.
			if (type != 3) {
				param.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				try {
					param.context.startActivity(param.intent);
				} catch (Exception e) {
					e.printStackTrace();
					AdLog.warn(strings[40]
							+ loadUrl);
				}

			}
		}

		if (param.listener != null)
			param.listener.onAdShown();
		return;
	}

	public static long now() {
		return System.currentTimeMillis();
	}

	/**
	 * Static accessors that let other classes in the package, such as the load tasks, read the
	 * private listener and context.
	 */
	static AdLauncherListener getListener(AdLauncher launcher) {
		return launcher.listener;
	}

	static Context getContext(AdLauncher launcher) {
		return launcher.context;
	}

	static String[] splitParts(String str) {
		return splitParts2(str);
	}

	/**
	 * Returns three parts: the text before the first separator, the text between the first and
	 * second separators, and the remainder.
	 */
	private static String[] splitParts2(String str) {
		String[] tmpStr = new String[3];
		int i1 = str.indexOf("");
		tmpStr[0] = str.substring(0, i1);
		str = str.substring(i1 + 1);

		int i2 = str.indexOf("");
		tmpStr[1] = str.substring(0, i2);
		tmpStr[2] = str.substring(i2 + 1);

		return tmpStr;
	}

}
