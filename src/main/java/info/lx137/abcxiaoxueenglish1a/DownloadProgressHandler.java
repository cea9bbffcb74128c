/*
 * Handler that receives the download thread's messages, so the dialog is only changed on the
 * looper thread the handler was created on.
 */
package info.lx137.abcxiaoxueenglish1a;

import android.os.Handler;
import android.os.Message;

/**
 * Carries the download's progress to the dialog: what 0 sets its maximum to arg1, 1 its
 * progress, 2 closes it.
 */
final class DownloadProgressHandler extends Handler {
	final Learning learning;

	DownloadProgressHandler(Learning learning) {
		this.learning = learning;
	}

	public final void handleMessage(Message message) {
		// Any other what code is ignored, and arg1 is read only for codes 0 and 1.
		switch (message.what) {
		case 0:
			learning.downloadDialog.setMax(message.arg1);
			break;
		case 1:
			learning.downloadDialog.setProgress(message.arg1);
			break;
		case 2:
			learning.downloadDialog.dismiss();
			break;
		}
	}
}
