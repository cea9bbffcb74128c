// Stand-in for the feedback SDK (outside code that no registry serves): a plain dialog with a text
// field and a send button whose text goes to the log. No server is reached.
package com.feedback;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.EditText;

public final class b_2 {
	static a_2 replyMode;

	public static void a(Context context, a_2 mode) {
		replyMode = mode;
	}

	public static void a(Context context) {
		final EditText text = new EditText(context);
		new AlertDialog.Builder(context).setTitle("Feedback").setView(text)
				.setPositiveButton("Send", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Log.i("feedback", "sent: " + text.getText());
					}
				}).show();
	}
}
