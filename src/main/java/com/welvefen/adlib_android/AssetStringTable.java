/*
 * Loads key-value pairs from a fixed asset file into a static map once, and maps a string to the
 * integer stored under the first key it contains.
 */
package com.welvefen.adlib_android;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;

public final class AssetStringTable {

	private static final String assetFileName;
	static {
		char[] c = "".toCharArray();
		if (c.length < 2)
			c[0] = (char) (c[0] ^ 83);

		int j;

		for (int i = 0, k = c.length; k > i; i++) {
			j = i % 5;
			switch (j) {
			case 0:	
				j = 103;
				break;
			case 1:
				j = 122;
				break;
			case 2:
				j = 33;
				break;
			case 3:
				j = 49;
				break;
			case 4:
				j = 83;
				break;
			default:
				break;
			}


			c[i] = (char) (c[i]^j);
		}
		

		assetFileName = new String(c).intern();
	}
	
	 static Properties properties = new Properties();
	 static HashMap entries = new HashMap<String, String>();
	 static AssetStringTable instance = null;

	/**
	 * Upper-cases the input and scans keys in HashMap order, which is unspecified, so when several
	 * keys match any one may win. With debugMode off it returns Integer.parseInt of the first
	 * hit's value. It returns -1 when no key occurs or getInstance has not filled the map.
	 */
	public static int lookupCode(String s) {
		boolean debugMode = AdConfig.debugMode;

		s = s.toUpperCase();
		Iterator iter = entries.keySet().iterator();
		if (iter.hasNext()) {
			outer: while (true) {
				String token = (String) iter.next();
				String text = s;
				do {
					if (text.indexOf(token) == -1) {
						if (!iter.hasNext()) {
							break outer;
						}
						continue outer;
					}
					text = (String) entries.get(token);
				} while (debugMode);
				return Integer.parseInt(text);
			}
		}
		return -1;
	}

	
	/**
	 * Returns the cached table after the first successful load. On an IOException the stack trace
	 * is printed and instance stays null and is returned, so a later call retries while pairs read
	 * before the failure stay in the map.
	 */
	protected static synchronized AssetStringTable getInstance(Context context) {
		if (instance != null) {
			return instance;
		}

		InputStream is = null;
		BufferedReader reader = null;

		try {
			is = context.getAssets().open(assetFileName);
			reader = new BufferedReader(new InputStreamReader(is));

			String line;
			do {

				if (null == (line = reader.readLine())) {
					break;
				}

				StringTokenizer tokenizer = new StringTokenizer(line, "");
				String key = tokenizer.nextToken();
				String value = tokenizer.nextToken();
				entries.put(key, value);

			} while (true);

			instance = new AssetStringTable();

		} catch (IOException ioexception) {
			ioexception.printStackTrace();
			
		} finally {

			try {
				if (is !=null) {
					is.close();
				}
				if (reader != null) {
					reader.close();
				}
			} catch (IOException ioexception) {
			}

		}

		return instance;

	}

	private AssetStringTable() {
	}
}
