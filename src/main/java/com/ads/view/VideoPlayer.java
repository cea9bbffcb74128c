/*
 * Holds playback state for a list of urls, three MediaPlayer listeners, a SourceNotifier and
 * listeners for message strings. The MediaPlayer listeners read surface, the video size and
 * callback. surface must therefore be set before the prepared event arrives. callback starts null,
 * which silences state reports.
 */
package com.ads.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import strings.ResourceStrings;

final class VideoPlayer {

	String tag;
	Context context;
	Handler handler;
	boolean autoStart;
	VideoSurface surface;
	List listeners;
	SourceNotifier notifier;
	StateNotifier callback;
	PlayerCallback playerCallback;

	String[] urls;
	boolean looping;
	int currentIndex;
	int requestedWidth;
	int requestedHeight;
	int videoWidth;
	int videoHeight;
	int seekPosition;
	int leftMargin;
	int topMargin;
	int fixedWidth;
	int fixedHeight;

	MediaPlayer.OnPreparedListener preparedListener;
	MediaPlayer.OnCompletionListener completionListener;
	MediaPlayer.OnErrorListener errorListener;

	private String cachePath;

	VideoPlayer(final Context context, final Handler handler) {
		this.listeners = new LinkedList();
		// Stays -1 until an index is assigned; StateNotifier sends whatever value it holds.
		this.currentIndex = -1;
		this.looping = false;
		this.autoStart = true;
		this.notifier = new SourceNotifier(this);
		this.callback = null;
		this.seekPosition = 0;
		this.preparedListener = new PreparedListener(this);
		this.completionListener = new CompletionListener(this);
		this.errorListener = new ErrorListener(this);

		this.context = context;
		this.handler = handler;

		this.cachePath = context.getFilesDir() + ResourceStrings.get(4408);
	}

	static final void notifyListeners(final VideoPlayer player, final String url) {
		for (final Iterator iterator = player.listeners.iterator(); iterator.hasNext();) {
			final UrlListener listener = (UrlListener) iterator.next();
			listener.onUrlChanged(url);
		}
	}

	final int checkPermission() {
		// Returns 1 when the permission check passes and 0 when it throws. The failure is logged
		// as a warning, not propagated.
		int allowed = 0;
		try {
			this.context.enforceCallingOrSelfPermission(ResourceStrings.get(705), ResourceStrings.get(737));
			allowed = 1;
		} catch (Throwable e) {
			Logger.logWarning(e.toString());
		}
		return allowed;
	}
}
