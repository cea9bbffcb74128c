/*
 * Click listener for the three start menu buttons.
 */
package info.lx137.abcxiaoxueenglish1a;

import android.content.Intent;
import android.view.View;

/**
 * Shared by the start menu's three buttons, told apart by the clicked view's id: Learn opens the
 * reader at the page saved last, Units opens the unit list and Exit asks to leave.
 */
final class StartMenuButtonListener implements View.OnClickListener {
	final StartMenu startMenu;

	StartMenuButtonListener(StartMenu startMenu) {
		this.startMenu = startMenu;
	}

	public final void onClick(View view) {
		// Every press vibrates for 60 ms, including presses on ids not matched below, which do
		// nothing else.
		startMenu.vibrator.vibrate(60L);
		switch (view.getId()) {
		case R.id.button_one:
			// This intent is kept in startMenu.launchIntent, while the list intent below stays
			// local.
			startMenu.launchIntent = new Intent();
			startMenu.launchIntent.setClass(startMenu, Learning.class);
			startMenu.startActivity(startMenu.launchIntent);
			break;
		case R.id.button_two:
			Intent listIntent = new Intent();
			listIntent.setClass(startMenu, AlphabetList.class);
			startMenu.startActivity(listIntent);
			break;
		case R.id.button_three:
			startMenu.showExitDialog();
			break;
		}
	}
}
