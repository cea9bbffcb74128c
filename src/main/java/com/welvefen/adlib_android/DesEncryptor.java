/*
 * Encrypts a string with a key built through DESKeySpec and returns the ciphertext as uppercase
 * hex text. encrypt must build the shared static secretKey before encryptBytes reads it. Both the
 * key factory and the cipher are looked up by the same decoded algorithm name. If any step throws,
 * encrypt returns null.
 */
package com.welvefen.adlib_android;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

final class DesEncryptor {

	private final static String unusedValue = xorDecode(toXorChars(""));
	private final static String keyAlgorithm = xorDecode(toXorChars(""));
	static SecretKey secretKey;

	static {
		secretKey = null;
	}

	private static String xorDecode(char[] in) {
		for (int i = 0, len = in.length; i < len; ++i) {
			in[i] ^= ((i % 5) == 0) ? 22 : (((i % 5) == 1) ? 18
					: (((i % 5) == 2) ? 99 : (((i % 5) == 3) ? 47 : 120)));
		}
		final String s = new String(in);
		return s.intern();
	}

	private static char[] toXorChars(final String s) {
		final char[] out = s.toCharArray();
		if (out.length <= 1) {
			out[0] ^= 120;
		}
		return out;
	}

	public static final String encrypt(final String data, final String key) {
		// String.getBytes uses the platform default charset, so the same key text can give
		// different key bytes on different platforms.
		final byte[] bytesKey = key.getBytes();
		// init secretKey
		try {
			final DESKeySpec desKeySpec = new DESKeySpec(bytesKey);
			final SecretKeyFactory keyFactory = SecretKeyFactory
					.getInstance(keyAlgorithm);
			DesEncryptor.secretKey = keyFactory.generateSecret(desKeySpec);
		} catch (Exception e) {
			// Resetting the key here stops an earlier call's key from being reused when this key
			// fails.
			DesEncryptor.secretKey = null;
			e.printStackTrace();
		}
		// encrypt
		String encryptedData = null;
		try {
			// When encryptBytes returns null, toHex throws on the null array, and the catch below
			// leaves encryptedData null.
			final byte[] encryptedBytes = encryptBytes(data.getBytes());
			encryptedData = toHex(encryptedBytes);
		} catch (Exception ex) {
			ex.toString();
			AdLog.touch();
		}
		return encryptedData;
	}

	private static byte[] encryptBytes(final byte[] data) throws Exception {
		if (DesEncryptor.secretKey == null) {
			return null;
		}
		final Cipher cipher = Cipher.getInstance(keyAlgorithm);
		cipher.init(Cipher.ENCRYPT_MODE, DesEncryptor.secretKey);
		return cipher.doFinal(data);
	}

	private static String toHex(final byte[] bytes) {
		String s = "";
		String result = "";
		for (int i = 0; i < bytes.length; ++i) {
			// Masking with 0xFF turns a signed byte such as -1 into 255, which becomes "ff" and
			// then "FF" after toUpperCase.
			s = Integer.toHexString(bytes[i] & 0xFF);
			if (s.length() == 1) {
				result = new StringBuilder(String.valueOf(result)).append("").append(s)
						.toString();
			} else {
				result = new StringBuilder(String.valueOf(result)).append(s).toString();
			}
		}
		return result.toUpperCase();
	}
}
