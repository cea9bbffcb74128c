/*
 * Holds an ordered list of JSON values and renders it back to text. Values come from a Java array
 * read by reflection or from a Collection, with each element passed through PanelHolder.wrap. They
 * can also come from a JsonParser, which reads a bracketed list of parseValue() results.
 * toString() renders each element with PanelHolder.valueToString inside square brackets. Checked
 * exceptions from these steps are rethrown unchanged through sneakyThrow, so no constructor
 * declares them.
 */
package com.welvefen.adlib_android;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public final class JsonArray {
    /**
     * Elements are kept in insertion order; empty slots in parsed text are stored as
     * PanelHolder.NULL, not as Java null.
     */
    private final ArrayList items;

    public JsonArray() {
        this.items = new ArrayList();
    }

    /**
     * Any non-array argument fails with an AdException. Primitive arrays also work, because
     * Array.get boxes each element.
     */
    public JsonArray(Object objectArray) {
        this();
        try {
            if (!objectArray.getClass().isArray()) {
                throw new AdException(labels[8]);
            }
            int length = Array.getLength(objectArray);
            for (int i = 0; i < length; i = i + 1) {
                add(PanelHolder.wrap(Array.get(objectArray, i)));
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public JsonArray(JsonParser jsonParser) {
        this();
        try {
            // The first non-whitespace char must open the list, and a closing bracket straight
            // after it leaves the array empty.
            if (jsonParser.nextNonWhitespace() != '[') {
                throw jsonParser.newError(labels[3]);
            }
            if (jsonParser.nextNonWhitespace() == ']') {
                return;
            }
            // Pushes the first char back so the loop below reads it again.
            jsonParser.pushBack();
            while (true) {
                // an empty slot between separators stands for a null element
                if (jsonParser.nextNonWhitespace() == ',') {
                    jsonParser.pushBack();
                    this.items.add(PanelHolder.NULL);
                }
                else {
                    jsonParser.pushBack();
                    this.items.add(jsonParser.parseValue());
                }
                // Commas and semicolons both separate elements, and a separator directly before
                // the closing bracket ends the list, so [1,] holds one element. Any other char is
                // a parse error.
                switch (jsonParser.nextNonWhitespace()) {
                    case ',':
                        {
                            if (jsonParser.nextNonWhitespace() == ']') {
                                return;
                            }
                            jsonParser.pushBack();
                            continue;
                        }
                    case ';':
                        {
                            if (jsonParser.nextNonWhitespace() == ']') {
                                return;
                            }
                            jsonParser.pushBack();
                            continue;
                        }
                    case ']':
                        {
                            return;
                        }
                    default:
                        {
                            throw jsonParser.newError(labels[4]);
                        }
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public JsonArray(Collection source) {
        this();
        // A null collection gives an empty array instead of failing.
        if (source == null) {
            return;
        }
        Iterator iter = source.iterator();
        while (iter.hasNext()) {
            this.items.add(PanelHolder.wrap(iter.next()));
        }
    }

    /**
     * The separator goes only between elements, so n elements get n-1 separators.
     */
    private String join(String separator) {
        try {
            int count = this.items.size();
            StringBuffer buffer = new StringBuffer();
            int i = 0;
            while (i < count) {
                if (i > 0) {
                    buffer.append(separator);
                }
                buffer.append(PanelHolder.valueToString(this.items.get(i)));
                i++;
            }
            return buffer.toString();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Stores the item as given, without wrapping, and returns this so calls can be chained.
     */
    public final JsonArray add(Object item) {
        this.items.add(item);
        return this;
    }

    public final String toString() {
        try {
            StringBuilder buffer = new StringBuilder(String.valueOf('['));
            buffer.append(join(""));
            buffer.append(']');
            return buffer.toString();
        } catch (Exception e) {
            return null;
        }
    }

    private static final String[] labels = { decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")),
            decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")),
            decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")),
            decodeChars(toXorChars("")), decodeChars(toXorChars("")) };

    // XORs each char with a repeating five-value key
    private static String decodeChars(char[] dest) {
        for (int i = 0, l = dest.length; l > i; i++) {
            char c = dest[i];
            int key;
            switch (i % 5) {
            case 0:
                key = 94;
                break;
            case 1:
                key = 33;
                break;
            case 2:
                key = 19;
                break;
            case 3:
                key = 19;
                break;
            default:
                key = 69;
                break;
            }
            dest[i] = (char) (c ^ key);
        }
        // Interning makes each decoded constant share one String instance with any equal interned
        // string.
        return new String(dest).intern();
    }

    private static char[] toXorChars(String src) {
        char[] chars = src.toCharArray();
        // A one-character input is also XORed with 69, the value decodeChars uses at every fifth
        // position from index 4.
        if (chars.length < 2)
            chars[0] ^= 'E';
        return chars;
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
