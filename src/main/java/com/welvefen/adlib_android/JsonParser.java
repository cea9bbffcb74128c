/*
 * Reads JSON text one char at a time, tracking position, line and column for error text, with one
 * char of pushback. parseValue skips whitespace and then picks a path by the first char. Braces
 * and brackets are pushed back and handed to AdField and JsonArray, which read the rest through
 * this parser. Quotes start a string. Any other char starts a token that is read up to a stop char
 * and passed to AdField.parseLiteral.
 */
package com.welvefen.adlib_android;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

public final class JsonParser {

	private JsonParser(Reader reader) {
		// Readers without mark support are wrapped in a BufferedReader.
		this.reader = reader.markSupported() ? reader : new BufferedReader(
				reader);
		eof = false;
		pushedBack = false;
		current = '\0';
		index = 0;
		column = 1;
		line = 1;
	}

	public JsonParser(String text) {
		this(new StringReader(text));
	}

	public char nextChar() {
		int next;
		if (pushedBack) {
			pushedBack = false;
			next = current;
		} else {
			try {
				next = reader.read();
			} catch (IOException ioexception) {
				throw new AdException(ioexception);
			}
			// read returns -1 at end of input. Both that and a NUL char set eof and come back as
			// 0, which callers treat as the end.
			if (next <= 0) {
				eof = true;
				next = 0;
			}
		}
		index++;
		// A "\r\n" pair counts as one line break: for "a\r\nb", the \n raises line to 2 with
		// column 0, and b then sits at column 1.
		if (current == '\r') {
			line++;
			column = next == 10 ? 0 : 1;
		} else if (next == 10) {
			line++;
			column = 0;
		} else {
			column++;
		}
		current = (char) next;
		return current;
	}

	public void pushBack() {
		// Only one char can be pushed back at a time, and only after at least one read.
		if (pushedBack || index <= 0) {
			throw new AdException(
					JsonParser.messages[8]);
		}
		index--;
		column--;
		pushedBack = true;
		// Clearing eof lets a pushed-back end marker be read again.
		eof = false;
	}

	public Object parseValue() {
		char c = nextNonWhitespace();
		switch (c) {
		case 123: // '{'
			pushBack();
			return new AdField(this);

		case 91: // '['
			pushBack();
			return new JsonArray(this);

		case 34: // '"'
		case 39: // '\''
			return parseString(c);

		default:
			StringBuffer sb = new StringBuffer();
			// Unquoted tokens such as true, 12 or null run until a control char or any char in
			// messages[9]. The stop char is pushed back for the caller.
			for (; c >= ' ' && JsonParser.messages[9].indexOf(c) < 0;) {
				sb.append(c);
				c = nextChar();
			}

			pushBack();
			String s = sb.toString().trim();
			// An empty token means no value was found here.
			if (s.equals("")) {
				throw newError(JsonParser.messages[10]);
			}
			return AdField.parseLiteral(s);
		}
	}

	private String parseString(char qc) {
		StringBuffer sb = new StringBuffer();
		// The loop body runs once: the inner while ends only at the matching quote, and the method
		// then returns.
		do {
			char c;
			while ((c = nextChar()) != qc) {
				switch (c) {
				case 0: // '\0'
				case 10: // '\n'
				case 13: // '\r'
					// A NUL, newline or carriage return before the closing quote means the string
					// is unterminated.
					throw newError(JsonParser.messages[3]);

				case 92: // '\\'
					char ec = nextChar();
					switch (ec) {
					case 98: // 'b'
						sb.append('\b');
						break;

					case 102: // 'f'
						sb.append('\f');
						break;

					case 110: // 'n'
						sb.append('\n');
						break;

					case 114: // 'r'
						sb.append('\r');
						break;

					case 116: // 't'
						sb.append('\t');
						break;

					case 117: // 'u'
						int charCode = Integer.parseInt(parseHex4(), 16);
						sb.append((char) charCode);
						break;

					case 34: // '"'
					case 39: // '\''
					case 47: // '/'
					case 92: // '\\'
						sb.append(ec);
						break;

					default:
						throw newError(JsonParser.messages[2]);
					}
					break;

				default:
					sb.append(c);
					break;
				}
			}
			return sb.toString();
		} while (true);
	}

	private String parseHex4() {
		char cbuf[] = new char[4];
		for (int i = 0; i < 4; i++) {
			cbuf[i] = nextChar();
			// eof with no pushback pending means the input ended inside the four digits.
			if (eof && !pushedBack) {
				throw newError(JsonParser.messages[7]);
			}
		}

		return new String(cbuf);
	}

	public char nextNonWhitespace() {
		char c;
		do {
			// Returns 0 at end of input. Every char at or below space, including tab and newline,
			// is skipped.
			if ((c = nextChar()) == 0) {
				return '\0';
			}
		} while (c <= ' ');
		return c;
	}

	/**
	 * Appends this parser's position text from toString to the message.
	 */
	public AdException newError(String message) {
		return new AdException((new StringBuilder(String.valueOf(message)))
				.append(this).toString());
	}

	public String toString() {
		return (new StringBuilder(JsonParser.messages[6]))
				.append(index).append(JsonParser.messages[5]).append(column)
				.append(JsonParser.messages[4]).append(line)
				.append("").toString();
	}

	private final Reader reader;
	private boolean eof;
	private boolean pushedBack;
	private char current;
	private int index;
	private int line;
	private int column;

	private static String decrypt(char cs[]) {
		for (int i = 0; i < cs.length; i++) {
			int keychar;
			switch (i % 5) {
			case 0: // '\0'
				keychar = 98;
				break;

			case 1: // '\001'
				keychar = 121;
				break;

			case 2: // '\002'
				keychar = 3;
				break;

			case 3: // '\003'
				keychar = 78;
				break;

			default:
				keychar = 29;
				break;
			}
			cs[i] ^= keychar;
		}

		return (new String(cs)).intern();
	}

	private static char[] toXorChars(String s) {
		char cs[] = s.toCharArray();
		if (cs.length < 2) {
			cs[0] = (char) (cs[0] ^ 29);
		}
		return cs;
	}

	private static final String messages[] = {
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),

			decrypt(toXorChars("")),

			decrypt(toXorChars("")),

			decrypt(toXorChars("")),
			decrypt(toXorChars("")),

			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")) };
}
