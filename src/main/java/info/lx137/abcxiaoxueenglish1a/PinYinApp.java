/*
 * Records the device model name, SDK string and release version into static fields when the
 * application process starts, then logs the release under the tag "abc".
 */
package info.lx137.abcxiaoxueenglish1a;

import android.app.Application;
import android.os.Build;
import android.util.Log;

public class PinYinApp extends Application
{
	/**
	 * Screen scaling and picture size values start at zero; this class never assigns them.
	 */
	public static float ratioY = 0;
	public static float ratioX = 0;
	public static int pictureHeight = 0;
	public static int pictureWidth = 0;
	public static String model;
	public static String sdkVersion;
	public static String release;

	@Override
	public void onCreate()
	{
		model = Build.MODEL;
		sdkVersion = Build.VERSION.SDK;
		release = Build.VERSION.RELEASE;
		StringBuilder sb = new StringBuilder();
		
		sb.append("Product Model: ").append(model).append(",").append(sdkVersion).append(",");

		Log.d("abc", release);
	}
}
