/*
 * Activity with two modes, chosen in onCreate. An intent that carries a data URI gets the
 * AdBrowser page viewer. One without it gets a list of the downloads from AdDatabase. Static
 * helpers give AdBrowser and the listeners access to the activity's fields; several of them are
 * empty or return fixed values.
 */
package com.welvefen.adlib_android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.welvefen.download.DownloadItem;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows the page an ad opens (AdBrowser) or, started without data, the download list.
 */
public class AdActivity extends Activity {
	WebView webView;
	View backButton;
	View forwardButton;
	Bitmap backEnabledBackground, backDisabledBackground, forwardEnabledBackground, forwardDisabledBackground;
	Bitmap backEnabledIcon, backDisabledIcon, forwardEnabledIcon, forwardDisabledIcon;
	private Map ads;
	private AdItemAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent().getData() != null) {
			new AdBrowser(this);
			// Returning here skips the download list, so ads and adapter stay null in browser
			// mode.
			return;
		}
		ads = databaseOf(this).getDownloadMap();
		adapter = new AdItemAdapter(this, this);
		ListView list = new ListView(this);
		list.setAdapter(adapter);
		setContentView(list);
	}

	void show() {
	}

	static boolean isReady() {
		return false;
	}

	static void reset() {
	}

	static void bindTo(AdActivity activity) {
	}

	static WebView getWebView(AdActivity activity) {
		return activity.webView;
	}

	static Context contextOf(AdActivity activity) {
		return activity;
	}

	static AdDatabase databaseOf(AdActivity activity) {
		return AdDatabase.getInstance(activity, null);
	}

	static void setDownloadMap(AdActivity activity, HashMap downloads) {
		activity.ads = downloads;
	}

	static BaseAdapter adapterOf(AdActivity activity) {
		return activity.adapter;
	}

	static Map getAds(AdActivity activity) {
		return activity.ads;
	}

	static void handlePageButtonClick(AdActivity activity, int id) {
	}

	// asks before a download is removed
	static void handlePageButtonLongClick(AdActivity activity, int id) {
		// The id is boxed to match the map's Integer keys. The OK and cancel listeners receive the
		// activity, and OK also receives the item.
		DownloadItem item = (DownloadItem) activity.ads.get(Integer.valueOf(id));
		new AlertDialog.Builder(activity).setTitle(item.title)
				.setPositiveButton(android.R.string.ok, new AdDownloadClickListener(activity, item))
				.setNegativeButton(android.R.string.cancel, new DialogCancelListener(activity)).show();
	}
}
