/*
 * Static helpers shared by the view classes. URL opening tries an external activity first and
 * falls back to an in-app OverlayView when none can handle the rewritten URL. hasKnownPrefix
 * recognises the same three prefixes that openExternalUrl rewrites between. Dialog titles come
 * from localizedString, which chooses a bundle from the default locale. Where a helper catches an
 * exception, it returns null or does nothing instead of failing.
 */
package com.ads.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.URLUtil;
import android.widget.RelativeLayout;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import strings.ResourceStrings;

final class WebUtils {
	static final String defaultValue = null;

	/**
	 * Recolours every non-transparent pixel to white while keeping its alpha, then rotates by
	 * angle degrees and scales by the scale factor. Intermediate bitmaps are recycled, and the
	 * result is null if the resource cannot be decoded.
	 */
	protected final static Bitmap loadIconBitmap(Context context, int resource_id, int angle, float scale) {
		Bitmap result = BitmapFactory.decodeResource(context.getResources(), resource_id);
		if (result != null) {
			int w = result.getWidth();
			int h = result.getHeight();
			int[] px = new int[w * h];
			// White's channels are read once, outside the loop; only alpha is kept from each
			// source pixel.
			int R = Color.red(Color.WHITE);
			int G = Color.green(Color.WHITE);
			int B = Color.blue(Color.WHITE);
			result.getPixels(px, 0, w, 0, 0, w, h);
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					int c = px[y * w + x];
					int a = Color.alpha(c);
					// Fully transparent pixels are left untouched and keep their source colour
					// channels.
					if (a > 0) {
						px[y * w + x] = Color.argb(a, R, G, B);
					}
				}
			}
			Bitmap recoloured = Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
			if (recoloured != result) {
				result.recycle();
			}
			Matrix mtx = new Matrix();
			// Rotation applies before scaling. For example, angle 180 with scale 0.75 turns a
			// 48x48 icon into a 36x36 icon turned upside down.
			mtx.postRotate(angle);
			mtx.postScale(scale, scale);
			Bitmap transformed = Bitmap.createBitmap(recoloured, 0, 0, recoloured.getWidth(), recoloured.getHeight(), mtx, true);
			// With no rotation and scale 1, createBitmap may return the same bitmap, so it is
			// recycled only when a new one was made.
			if (recoloured != transformed) {
				recoloured.recycle();
			}
			result = transformed;
		}
		return result;
	}

	protected final static String getMetaDataString(Context context, String key) {
		String result = null;
		try {
			// Any failure, including a key absent from the meta-data, leaves the result null.
			final ApplicationInfo app_info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle data = (app_info != null) ? app_info.metaData : null;
			result = (data != null) ? data.getString(key).trim() : null;
		} catch (Exception ex) {
		}
		return result;
	}

	protected final static String digestHex(String src) {
		String result = null;
		try {
			MessageDigest digest = MessageDigest.getInstance(ResourceStrings.get(493));
			byte[] hash = digest.digest(src.getBytes());
			// BigInteger drops leading zeros, so the loop prepends get(497) until the text reaches
			// 32 characters; for example, a 30-digit value gets two pads.
			result = (new BigInteger(1, hash)).toString(16);
			while (result.length() < 32) {
				result = ResourceStrings.get(497) + result;
			}
		} catch (NoSuchAlgorithmException ignore) {
		}
		return result;
	}

	protected final static void openExternalUrl(Context context, String url, ConfigLoader handler) {
		if (url != null) {
			OverlayView overlay = null;
			String target = null;
			if (url != null) {
				// The first match of get(428) is replaced with get(455); if nothing changed,
				// get(465) is tried instead.
				target = url.replaceFirst(ResourceStrings.get(428), ResourceStrings.get(455));
				target = (url.equals(target)) ? url.replaceFirst(ResourceStrings.get(465), ResourceStrings.get(455)) : target;
			}
			Uri uri = Uri.parse(target);
			Intent intent = new Intent(ResourceStrings.get(228), uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				context.startActivity(intent);
			} catch (ActivityNotFoundException err) {
				// The fallback uses the original URL, not the rewritten target, and only when it
				// is a valid URL.
				if (url != null && URLUtil.isValidUrl(url)) {
					if (VersionCheck.supportsOverlay()) {
						// Only one overlay exists at a time; if one is already attached, nothing
						// opens.
						if (!OverlayView.isAttached()) {
							// context must be an Activity here, since the overlay is added to it
							// as a full-screen content view.
							overlay = new OverlayView(context);
							OverlayView.setLinkHandler(handler);
							((Activity) context).addContentView(overlay, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
							overlay.loadUrl(url);
						}
					} else {
						// Without overlay support, the original URL is retried as an intent; an
						// ActivityNotFoundException from this retry reaches the caller.
						uri = Uri.parse(url);
						intent = new Intent(ResourceStrings.get(228), uri);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				}
			}
		}
	}

	/**
	 * Null or invalid URLs are ignored; if no activity can handle the intent, the exception
	 * reaches the caller.
	 */
	protected final static void openInBrowser(Context context, String url) {
		if (url != null && URLUtil.isValidUrl(url)) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(ResourceStrings.get(228), uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	protected final static boolean hasKnownPrefix(String url) {
		// Null never matches; the three prefixes are the ones openExternalUrl rewrites between.
		return (url != null && (url.startsWith(ResourceStrings.get(455)) || url.startsWith(ResourceStrings.get(428)) || url.startsWith(ResourceStrings.get(465))));
	}

	protected final static String localizedString(String key) {
		String result = null;
		try {
			ResourceBundle rb = null;
			// When the default language equals get(188), the country chooses between the
			// simplified and traditional Chinese bundles; any other language uses Locale.US.
			if (ResourceStrings.get(188).equals(Locale.getDefault().getLanguage())) {
				if (ResourceStrings.get(191).equals(Locale.getDefault().getCountry())) {
					rb = ResourceBundle.getBundle(ResourceStrings.get(194), Locale.SIMPLIFIED_CHINESE);
				} else {
					rb = ResourceBundle.getBundle(ResourceStrings.get(194), Locale.TRADITIONAL_CHINESE);
				}
			} else {
				rb = ResourceBundle.getBundle(ResourceStrings.get(194), Locale.US);
			}
			// A key missing from the bundle leaves the result null.
			result = rb.getString(key);
		} catch (MissingResourceException ignore) {
		}
		return result;
	}

}
