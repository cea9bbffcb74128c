// Stand-in for the analytics-and-update SDK's settings holder: the flag the app sets.
package com.b.a;

public final class b {
	public static boolean a = true;
}
