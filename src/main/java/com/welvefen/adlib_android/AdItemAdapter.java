/*
 * Feeds a list view with ad entries kept in a map on the activity and read through
 * AdActivity.getAds. A list position is the position of the key in the map's key-set array, and
 * each row is built as a new AdItemView over the matching DownloadItem. A static block builds
 * lookupKey from a char array once, when the class loads.
 */
package com.welvefen.adlib_android;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welvefen.download.DownloadItem;

import java.util.Set;

public final class AdItemAdapter extends BaseAdapter {

	final AdActivity activity;

	public AdItemAdapter(AdActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public int getCount() {
		return AdActivity.getAds(activity).size();
	}

	@Override
	public Object getItem(int index) {
		// The key set is turned into an array on every call, so position index maps to the
		// index-th key in the map's iteration order. getView uses the same lookup, so rows and
		// items match only while that order stays the same.
		return AdActivity.getAds(activity).get(AdActivity.getAds(activity).keySet().toArray()[index]);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int index, View view, ViewGroup viewgroup) {
		Set<String> pkgs = AdActivity.getAds(activity).keySet();
		DownloadItem ad = (DownloadItem) AdActivity.getAds(activity).get(
				pkgs.toArray()[index]);
		// The recycled view argument is ignored, so a new row view is built on every call.
		AdItemView itemView = new AdItemView(activity, context, ad);
		return itemView;
	}

	private Context context;

	public static final String lookupKey;

	static {
		char cs[] = "".toCharArray();
		if (cs.length < 2) {
			cs[0] = (char) (cs[0] ^ 79);
		}
		// Each char is XORed with one of five keys, picked by i mod 5, so positions 0 and 5 use
		// the same key.
		for (int i = 0; i < cs.length; i++) {
			int keychar;
			switch (i % 5) {
			case 0: // '\0'
				keychar = 96;
				break;

			case 1: // '\001'
				keychar = 47;
				break;

			case 2: // '\002'
				keychar = 68;
				break;

			case 3: // '\003'
				keychar = 40;
				break;

			default:
				keychar = 79;
				break;
			}
			cs[i] ^= keychar;
		}
		lookupKey = (new String(cs)).intern();
	}

}
