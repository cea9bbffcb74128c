// Stand-in for the string table of the ad library com.ads.view. The owner keeps the library's
// strings hidden, so this table decodes nothing, holds no text and answers every index with "".
package strings;

public final class ResourceStrings {
	public static String get(int index) {
		return "";
	}
}
