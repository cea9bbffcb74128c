/*
 * Holds a JSON object as a HashMap from key to value and reads one from text through JsonParser,
 * one key-value pair at a time. Values are stored exactly as given, and toString writes the map
 * back as JSON text through valueToString. Only wrap and parseLiteral turn raw input into JSON
 * types.
 */
package com.welvefen.adlib_android;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * JSON object: the counterpart of JsonArray, read by JsonParser.
 */
class AdField {
	/**
	 * One shared marker for JSON null: putKey stores it, and wrap and parseLiteral return it, so a
	 * key set to null still counts as present for hasValue.
	 */
	static final Object NULL = new JsonNull((byte) 0);

	final HashMap<String, Object> map = new HashMap<String, Object>();

	AdField() {
	}

	AdField(String json) {
		this(new JsonParser(json));
	}

	/**
	 * Throws unless the first non-blank character is '{'. Pairs may be split by ',' or ';', a key
	 * is any parsed value turned to text, and a repeated key keeps its last value, so
	 * {"a":1;"a":2} leaves a mapped to 2.
	 */
	AdField(JsonParser parser) {
		char c = parser.nextNonWhitespace();
		if (c != '{') {
			throw parser.newError(String.valueOf(c));
		}
		c = parser.nextNonWhitespace();
		while (c != '}') {
			parser.pushBack();
			String key = parser.parseValue().toString();
			if (parser.nextNonWhitespace() != ':') {
				throw parser.newError(key);
			}
			map.put(key, parser.parseValue());
			c = parser.nextNonWhitespace();
			if (c == ',' || c == ';') {
				c = parser.nextNonWhitespace();
			} else if (c != '}') {
				throw parser.newError(String.valueOf(c));
			}
		}
	}

	static Object parseLiteral(String s) {
		if (s.equalsIgnoreCase("null")) {
			return NULL;
		}
		if (s.equalsIgnoreCase("true") || s.equalsIgnoreCase("false")) {
			return Boolean.valueOf(s);
		}
		// The types are tried in order, so "12" becomes Integer 12, "3000000000" overflows int and
		// becomes Double 3.0E9, and "abc" stays a String.
		try {
			return Integer.valueOf(s);
		} catch (NumberFormatException e) {
		}
		try {
			return Double.valueOf(s);
		} catch (NumberFormatException e) {
			return s;
		}
	}

	static Object wrap(Object value) {
		if (value == null) {
			return NULL;
		}
		if (value instanceof Collection) {
			return new JsonArray((Collection) value);
		}
		return value.getClass().isArray() ? new JsonArray(value) : value;
	}

	static String valueToString(Object value) {
		if (value == null || value.equals(null)) {
			return "null";
		}
		if (!(value instanceof String)) {
			return value.toString();
		}
		StringBuilder sb = new StringBuilder("\"");
		for (char c : ((String) value).toCharArray()) {
			if (c == '"' || c == '\\') {
				sb.append('\\');
			}
			if (c < ' ') {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.append('"').toString();
	}

	void put(String key, Object value) {
		map.put(key, value);
	}

	void putKey(String key) {
		map.put(key, NULL);
	}

	void set(String key, String value) {
		put(key, value);
	}

	Object get(String key) {
		return map.get(key);
	}

	int getStatus() {
		return map.size();
	}

	boolean hasValue(String key) {
		return map.containsKey(key);
	}

	String getValue(String key) {
		Object value = map.get(key);
		return value == null ? null : value.toString();
	}

	void remove(String key) {
		map.remove(key);
	}

	public String toString() {
		StringBuilder sb = new StringBuilder("{");
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			// A length above 1 means an entry is already written, so commas go only between
			// entries; the order is HashMap order, not insertion order.
			if (sb.length() > 1) {
				sb.append(',');
			}
			sb.append(valueToString(entry.getKey())).append(':').append(valueToString(entry.getValue()));
		}
		return sb.append('}').toString();
	}
}
