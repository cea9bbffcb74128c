/*
 * Cancel action of the exit dialog: it closes the dialog and leaves the activity running.
 */
package info.lx137.abcxiaoxueenglish1a.tool;

import android.content.DialogInterface;

final class DismissOnClickListener implements DialogInterface.OnClickListener {
	final BaseActivity activity;

	DismissOnClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
