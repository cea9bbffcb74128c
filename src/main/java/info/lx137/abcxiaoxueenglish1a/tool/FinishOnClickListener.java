/*
 * Confirm action of the exit dialog: it finishes the owning activity whatever button index the
 * dialog reports.
 */
package info.lx137.abcxiaoxueenglish1a.tool;

import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener {
	final BaseActivity activity;

	FinishOnClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
