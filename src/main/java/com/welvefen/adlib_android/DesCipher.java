/*
 * Encrypts and decrypts strings with a key built from a DESKeySpec, passing the ciphertext through
 * TextCodec in both directions. Both methods convert between strings and bytes with the platform
 * default charset. Both return null after printing the stack trace when anything fails.
 */
package com.welvefen.adlib_android;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public final class DesCipher {

	/**
	 * XORs each character in place with one of five constants picked by its index modulo 5 and
	 * returns the interned result.
	 */
	static private String decode(char[] c) {
		
		for (int i = 0, j = c.length; j > i; i++){
			int k;
			
			switch(i%5) {
			case 0:
				k = 117;
				break;
			case 1:
				k = 92;
				break;
			case 2:
				k = 94;
				break;
			case 3:
				k = 8;
				break;
			case 4:
				k = 85;
				break;
			default:
				k = 85;
				break;
			}
			
			c[i] = (char) (c[i]^k);
		}
		
		return new String(c).intern();
	}
	
	private static char[] toChars(String string) {
		char[] c = string.toCharArray();
		if (c.length < 2)
			c[0] = (char) (c[0]^85);
		
		return c;
	}

	static private final String cipherAlgorithm = decode(toChars(""));
	static private final String alternateName = decode(toChars(""));
	static private final String providerName = decode(toChars(""));
	static private final String modeName = decode(toChars(""));
	static private final String strings[] = {decode(toChars("")), decode(toChars(""))};

	public static final String encrypt(String s, DESKeySpec keySpec) {
		try {
			byte[] data = s.getBytes();
			SecureRandom secureRandom = new SecureRandom();
			// The secret key is rebuilt from the spec on every call, so one spec can serve both
			// encrypt and decrypt.
			SecretKey secretKey = SecretKeyFactory.getInstance(cipherAlgorithm).generateSecret(keySpec);
			Cipher cipher = Cipher.getInstance(cipherAlgorithm);
			
			cipher.init(Cipher.ENCRYPT_MODE, secretKey, secureRandom);
			return TextCodec.encode(cipher.doFinal(data));
				
		} catch(Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static final String decrypt(String encoded, DESKeySpec deskeyspec) {
		try {
			
			// Mirrors encrypt in reverse order: TextCodec.decode on the input bytes, then doFinal
			// in decrypt mode.
			byte[] encrypted = TextCodec.decode(encoded.getBytes());
			SecureRandom secureRandom = new SecureRandom();
			SecretKey key = SecretKeyFactory.getInstance(cipherAlgorithm).generateSecret(deskeyspec);

			Cipher cipher = Cipher.getInstance(cipherAlgorithm);
			cipher.init(Cipher.DECRYPT_MODE, key, secureRandom);
			
			byte[] decodedText = cipher.doFinal(encrypted);
			return new String(decodedText);

		} catch (Exception exception) {
			exception.printStackTrace();
		}
		
		return null;
	}

	/**
	 * DESKeySpec uses the first 8 bytes of the string's default-charset encoding and throws
	 * InvalidKeyException when there are fewer; that checked exception is rethrown unchanged
	 * without a throws clause.
	 */
	public static DESKeySpec createKeySpec(String s) {

		DESKeySpec deskeyspec;
		try {
			deskeyspec = new DESKeySpec(s.getBytes());

		} catch(Throwable throwable) {
			throw DesCipher.<RuntimeException>sneakyThrow(throwable);
		}
		return deskeyspec;
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
