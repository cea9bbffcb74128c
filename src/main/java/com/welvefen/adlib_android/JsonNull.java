/*
 * Stands for a JSON null. It compares equal to Java null and to itself, clone() returns the same
 * instance instead of a copy, and toString() returns a fixed decoded text. The private constructor
 * leaves the byte-taking constructor as the only way to create one, and only from within this
 * package.
 */
package com.welvefen.adlib_android;

final class JsonNull {
    private JsonNull() {}

    JsonNull(byte unused) {
        this();
    }

    /**
     * Any other object, even another JsonNull instance, is unequal.
     */
    public final boolean equals(Object p) {
        return p == null || p == this;
    }

    protected final Object clone() {
        return this;
    }

    public final String toString() {
        return text;
    }

    private static final String text = decodeChars(toXorChars(""));

    // XORs each char with a repeating five-value key
    private static String decodeChars(char[] dest) {
        for (int i = 0, l = dest.length; l > i; i++) {
            char c = dest[i];
            int key;
            switch (i % 5) {
            case 0:
                key = 6;
                break;
            case 1:
                key = 43;
                break;
            case 2:
                key = 108;
                break;
            case 3:
                key = 89;
                break;
            default:
                key = 40;
                break;
            }
            dest[i] = (char) (c ^ key);
        }
        return new String(dest).intern();
    }

    private static char[] toXorChars(String src) {
        char[] chars = src.toCharArray();
        if (chars.length < 2)
            chars[0] ^= '(';
        return chars;
    }
}
