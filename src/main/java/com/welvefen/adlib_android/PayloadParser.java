/*
 * Parses a received byte packet into a four-entry list: banner text, icon URL, click action and
 * action code. A packet of exactly 7 bytes carries only a status code in byte 6, and the parser
 * returns null for it. Any other packet is read as a series of records starting at offset 2. Each
 * record is a code byte, a two-byte big-endian length and that many content bytes.
 */
package com.welvefen.adlib_android;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

final class PayloadParser {
	private final static String strings[];
	static final byte[] EMPTY_BYTES;

	static {
		strings = new String[10];
		strings[0] = xorDecode(toXorChars(""));
		strings[1] = xorDecode(toXorChars(""));
		strings[2] = xorDecode(toXorChars(""));
		strings[3] = xorDecode(toXorChars(""));
		strings[4] = xorDecode(toXorChars(""));
		strings[5] = xorDecode(toXorChars(""));
		strings[6] = xorDecode(toXorChars(""));
		strings[7] = xorDecode(toXorChars(""));
		strings[8] = xorDecode(toXorChars(""));
		strings[9] = xorDecode(toXorChars(""));
		EMPTY_BYTES = new byte[] {};
	}

	private static String xorDecode(char[] in) {
		for (int i = 0, len = in.length; i < len; ++i) {
			in[i] ^= ((i % 5) == 0) ? 36 : (((i % 5) == 1) ? 96
					: (((i % 5) == 2) ? 5 : (((i % 5) == 3) ? 90 : 70)));
		}
		final String s = new String(in);
		return s.intern();
	}

	private static char[] toXorChars(final String s) {
		final char[] out = s.toCharArray();
		if (out.length <= 1) {
			out[0] ^= 70;
		}
		return out;
	}

	protected static ArrayList parsePayload(final byte[] payload) {
		String banner = null;
		String iconUrl = null;
		String clickAction = null;
		Byte actionCode = 0;
		// Every branch of this 7-byte case ends in return null, so callers must handle null.
		if (payload.length == 7) {
			// a 7-byte packet carries only a code in byte 6
			if (payload[6] == -32) {
				if (AdConfig.debugMode) {
					AdLog.touch();
					return null;
				}
				AdLog.touch();
				return null;
			}
			if (payload[6] == -31) {
				if (AdConfig.debugMode) {
					AdLog.touch();
					return null;
				}
				AdLog.touch();
				return null;
			}
			if (payload[6] == -30) {
				if (AdConfig.debugMode) {
					AdLog.touch();
					return null;
				}
				AdLog.touch();
				return null;
			}
			if (payload[6] == -29) {
				if (AdConfig.debugMode) {
					AdLog.touch();
					return null;
				}
				AdLog.touch();
				return null;
			}
			if (payload[6] == -28) {
				AdLog.touch();
			}
			return null;
		}

		// prepare packet body
		int offset = 0;
		// EMPTY_BYTES is empty, so records start at offset 0 + 2 = 2.
		offset = EMPTY_BYTES.length + 2;
		byte currentCode = 0;
		int length = 0;
		while (true) {

			if (offset >= payload.length) {
				break;
			}

			// read code value
			currentCode = payload[offset++];

			// read content length (two bytes, big-endian)
			length = payload[offset] & 0xFF;
			length <<= 8;

			// For length bytes 0x01 and 0x05, length = (1 << 8) + 5 = 261.
			length += payload[offset + 1] & 0xFF;
			offset += 2;

			// read content
			try {
				// Content is decoded with the charset named by strings[8].
				final String value = new String(payload, offset, length,
						strings[8]);

				// set content
				if (currentCode == -6) {
					banner = value;
				} else if (currentCode == -5) {
					iconUrl = value;
				} else if (currentCode == -4) {
					// Code -4 also sets iconUrl, but drops the first character of the value.
					iconUrl = value.substring(1);
				} else {
					// Any other code sets both the click action and the action code. A later
					// record overwrites an earlier one with the same role.
					actionCode = currentCode;
					clickAction = value;
				}

				// next offset
				offset += length;

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		}

		// Fields with no matching record stay null, and the action code stays 0.
		final ArrayList list = new ArrayList();
		list.add(0, banner);
		list.add(1, iconUrl);
		list.add(2, clickAction);
		list.add(3, actionCode);

		return list;
	}
}
