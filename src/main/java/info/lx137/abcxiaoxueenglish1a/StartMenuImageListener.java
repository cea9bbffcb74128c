/*
 * Click listener for the start menu's images.
 */
package info.lx137.abcxiaoxueenglish1a;

import android.content.Intent;
import android.view.View;

/**
 * The logo opens the about page; the two pictures open the help page.
 */
final class StartMenuImageListener implements View.OnClickListener {
	final StartMenu startMenu;

	StartMenuImageListener(StartMenu startMenu) {
		this.startMenu = startMenu;
	}

	public final void onClick(View view) {
		Intent intent = new Intent();
		if (view.getId() == R.id.logo_ab_1a) {
			intent.setClass(startMenu, AboutActivity.class);
		} else {
			intent.setClass(startMenu, HelpActivity.class);
		}
		startMenu.startActivity(intent);
	}
}
