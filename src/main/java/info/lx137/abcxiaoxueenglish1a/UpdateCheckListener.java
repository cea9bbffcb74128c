/*
 * Callback that receives an integer status. Status 0 logs and passes the Learning context to a
 * helper, 1 to 3 only log, and any other value does nothing.
 */
package info.lx137.abcxiaoxueenglish1a;

import android.util.Log;

final class UpdateCheckListener implements com.b.a.d {
	final Learning learning;

	UpdateCheckListener(Learning learning) {
		this.learning = learning;
	}

	public final void a(int updateStatus) {
		switch (updateStatus) {
		case 0:
			Log.i("abc", "show dialog");
			com.b.a.a_2.f(learning.context);
			break;
		case 1:
			Log.i("abc", "has no update 1");
			break;
		case 2:
			Log.i("abc", "has no update 2");
			break;
		case 3:
			Log.i("abc", "time out");
			break;
		}
	}
}
