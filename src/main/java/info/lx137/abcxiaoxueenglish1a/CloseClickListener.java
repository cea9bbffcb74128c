/*
 * Click listener that ends the activity it holds, which returns to the screen that started it.
 */
package info.lx137.abcxiaoxueenglish1a;

import android.app.Activity;
import android.view.View;

/**
 * The back image of the help, about, brightness and font pages: closes its page.
 */
final class CloseClickListener implements View.OnClickListener {
	final Activity activity;

	CloseClickListener(Activity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		activity.finish();
	}
}
