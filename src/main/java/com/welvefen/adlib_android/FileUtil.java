/*
 * Static helpers with four jobs. They write a byte array to a file path, join ints into one
 * string, check whether external storage reports the state held in messages[0], and test whether a
 * string is null, empty or whitespace only. Failures come back as null or false and are not
 * thrown.
 */
package com.welvefen.adlib_android;

import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

final class FileUtil {

	/**
	 * 将字节数据写入文件
	 */
	public static File writeBytesToFile(byte data[], String dir) {
		File result = null;

		BufferedOutputStream stream = null;

		try {
			// The dir argument is used as the full file path, and FileOutputStream creates or
			// truncates that file.
			result = new File(dir);

			FileOutputStream fstream = new FileOutputStream(result);

			stream = new BufferedOutputStream(fstream);

			stream.write(data);
		} catch (Exception e) {
			// On any failure, such as a missing parent directory, the caller gets null, though a
			// partly written file may remain.
			result = null;
			AdLog.touch();
		} finally {
			// Closing in finally flushes the buffered bytes. A close failure is only logged and
			// leaves result unchanged.
			try {
				if (stream != null) {
					stream.close();
				}
			} catch (IOException ioe) {
				AdLog.touch();
			}
		}

		return result;

	}

	/**
	 * 将int数组连接成字符串。
	 */
	public static String joinInts(int arr[]) {
		String str = null;
		// A null or empty array gives null, not an empty string.
		if (arr == null || arr.length == 0) {
			return null;
		} else {
			StringBuffer result = new StringBuffer();
			for (int i = 0; i < arr.length; i++) {
				result.append( new StringBuilder(String.valueOf(arr[i])).toString());
				// The separator goes only between elements, never after the last.
				if (i < arr.length - 1) {
					result.append("");
				}
			}
			str = result.toString();
		}
		return str;
	}

	/**
	 * 判断sdCard是否存在
	 */
	public static boolean isExternalStorageMounted() {
		boolean result = false;
		try {
			String state;
			// Any exception while reading the state leaves result false.
			if ((state = Environment.getExternalStorageState()).equals(messages[0])) {
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 判断字符串是否为空或Null
	 */
	public static boolean isBlank(String str) {
		boolean result = false;
		if (str == null) {
			result = true;
		} else if ("".equals(str)) {
			result = true;
		} else if (str.trim().equals("")) {
			result = true;
		}
		return result;
	}

	private static String decrypt(char cs[]) {
		for (int i = 0; i < cs.length; i++) {
			int keychar;
			switch (i % 5) {
			case 0: // '\0'
				keychar = 41;
				break;

			case 1: // '\001'
				keychar = 29;
				break;

			case 2: // '\002'
				keychar = 5;
				break;

			case 3: // '\003'
				keychar = 84;
				break;

			default:
				keychar = 65;
				break;
			}
			cs[i] ^= keychar;
		}

		return (new String(cs)).intern();
	}

	private static char[] toXorChars(String s) {
		char cs[] = s.toCharArray();
		if (cs.length < 2) {
			cs[0] = (char) (cs[0] ^ 65);
		}
		return cs;
	}

	private static final String messages[] = {
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),

			decrypt(toXorChars("")) };

}
