/*
 * WebView set up by a mode chosen at construction. Mode 0 keeps zoom, plugins, focus in touch mode
 * and an icon database. Modes 1 and 2 start at zero size with a transparent background and most
 * features off. Once both width and height are non-negative they replace normal measuring, and
 * setSize posts a message to LayoutHandler when either changes. Every detach destroys the view, so
 * an instance is not reused after it leaves its window.
 */
package com.ads.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.webkit.WebIconDatabase;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.lang.reflect.Method;

import strings.ResourceStrings;

final class CustomWebView extends WebView {

	/**
	 * Only 0 and any other value are told apart in attach and detach handling; the switch
	 * configures only 0, 1 and 2.
	 */
	int mode;
	int width;
	int height;
	private Handler handler;
	PageCallbacks client;

	protected CustomWebView(final Context context, final int mode) {
		super(context, null, 0);
		// A -1 in either dimension hands measuring back to WebView. Modes 1 and 2 overwrite both
		// with 0 below.
		this.width = -1;
		this.height = -1;
		this.handler = new LayoutHandler(this);

		this.mode = mode;
		this.setFocusable(true);
		this.setClickable(true);

		final WebSettings settings = this.getSettings();
		settings.setJavaScriptEnabled(true);
		// Runs after JavaScript is enabled. Failures inside are swallowed, so a missing method
		// never stops construction.
		applySettings(context);

		switch (mode) {
		case 0:
			this.setFocusableInTouchMode(true);
			settings.setCacheMode(WebSettings.LOAD_NORMAL);
			settings.setPluginsEnabled(true);
			settings.setSupportZoom(true);
			applyBooleanSetting(true);
			this.setIconDatabase(true);
			break;
		case 1:
		case 2:
			this.width = 0;
			this.height = 0;
			this.setFocusableInTouchMode(false);
			settings.setCacheMode(WebSettings.LOAD_NORMAL);
			this.setBackgroundColor(Color.TRANSPARENT);
			this.setVerticalScrollBarEnabled(false);
			this.setHorizontalScrollBarEnabled(false);
			settings.setSupportZoom(false);
			applyBooleanSetting(false);
			settings.setSavePassword(false);
			settings.setSaveFormData(false);
			settings.setJavaScriptCanOpenWindowsAutomatically(false);
			settings.setNavDump(false);
			settings.setPluginsEnabled(false);
			settings.setSupportMultipleWindows(false);
			break;
		}

		this.setWebViewClient(new PageEventClient(this));
		this.setWebChromeClient(new ChromeDialogClient(this, context));
	}

	// Calls optional WebSettings methods by reflection, only where the platform has them.
	private void applySettings(final Context context) {
		try {
			final Method[] methods = WebSettings.class.getMethods();
			final String firstFlagMethod = ResourceStrings.get(305);
			final String secondFlagMethod = ResourceStrings.get(326);
			final String pathMethod = ResourceStrings.get(345);
			for (int index = 0; index < methods.length; ++index) {
				final Method method = methods[index];
				final String methodName = method.getName();
				// Both flag methods receive true, and the path method receives the app's files
				// directory as an absolute path. The first exception ends the whole loop without a
				// report.
				if (firstFlagMethod.equals(methodName) || secondFlagMethod.equals(methodName)) {
					method.invoke(this.getSettings(), Boolean.TRUE);
				} else if (pathMethod.equals(methodName)) {
					final String filesPath = context.getFilesDir().getAbsolutePath();
					method.invoke(this.getSettings(), filesPath);
				}
			}
		} catch (Exception e) {
		}
	}

	// Calls one optional boolean WebSettings method by reflection, if present.
	private void applyBooleanSetting(final boolean enabled) {
		try {
			final Method[] methods = WebSettings.class.getMethods();
			for (int index = 0; index < methods.length; ++index) {
				final Method method = methods[index];
				final String methodName = method.getName();
				// Returns at the first method with this name, so only one overload is invoked.
				if (ResourceStrings.get(282).equals(methodName)) {
					method.invoke(this.getSettings(), Boolean.valueOf(enabled));
					return;
				}
			}
		} catch (Exception e) {
		}
	}

	private void setIconDatabase(final boolean enable) {
		if (enable) {
			// The mode 0 detach path later clears and closes this same icon database.
			String iconDir = getContext().getDir(ResourceStrings.get(255), Context.MODE_PRIVATE).getPath();
			WebIconDatabase.getInstance().open(iconDir);
		} else {
			WebIconDatabase.getInstance().removeAllIcons();
			WebIconDatabase.getInstance().close();
		}
	}

	protected final void requestFocusSafely() {
		try {
			super.requestFocus();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected final void setSize(final int width, final int height) {
		// An unchanged size sends no message to LayoutHandler.
		if (this.width == width && this.height == height) {
			return;
		}
		this.width = width;
		this.height = height;
		this.handler.sendMessage(new Message());
	}

	protected final void loadUrlSafely(final String url) {
		try {
			super.loadUrl(url);
		} catch (Exception e) {
		}
	}

	protected final String getCurrentUrl() {
		return super.getUrl();
	}

	@Override
	protected final void onAttachedToWindow() {
		if (this.mode != 0) {
			try {
				super.clearHistory();
			} catch (Exception e) {
			}
			try {
				super.clearCache(true);
			} catch (Exception e) {
			}
		}
		super.onAttachedToWindow();
	}

	@Override
	protected final void onDetachedFromWindow() {
		if (this.mode != 0) {
			try {
				super.clearHistory();
			} catch (Exception e) {
			}
			try {
				super.clearCache(true);
			} catch (Exception e) {
			}
		} else {
			this.setIconDatabase(false);
		}
		this.destroy();
		super.onDetachedFromWindow();
	}

	@Override
	protected final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		// Example: after setSize(320, 50) the view measures exactly 320 by 50 whatever the
		// parent's specs.
		if (this.width >= 0 && this.height >= 0) {
			this.setMeasuredDimension(this.width, this.height);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	public final boolean onTouchEvent(final MotionEvent event) {
		// Exceptions from WebView touch handling are swallowed and reported as unhandled (false).
		boolean handled = false;
		try {
			handled = super.onTouchEvent(event);
		} catch (Exception e) {
		}
		return handled;
	}

}
