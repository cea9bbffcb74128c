/*
 * Image button that fires its stored listener on touch release, on Enter or D-pad center release
 * while pressed, and repeatedly during a long press. A long click sets pressed and posts
 * RepeatRunnable, which clicks and reposts itself until a release clears the flag. Each click
 * pushes the parent's hide message 5 seconds ahead.
 */
package com.ads.view;

import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

final class RepeatButton extends ImageButton implements View.OnLongClickListener {

	/**
	 * The gap between repeated clicks, 1000 ms by default.
	 */
	long repeatDelay;
	private final Runnable repeater;
	private ZoomControls parent;

	/**
	 * Cleared on key up, touch up or cancel, which ends the repeat chain.
	 */
	boolean pressed;
	View.OnClickListener clickListener;
	final Handler handler;

	RepeatButton(final Context context, final ZoomControls parent) {
		super(context);
		this.repeater = new RepeatRunnable(this);
		this.repeatDelay = 1000L;
		this.handler = new Handler();
		this.setOnLongClickListener(this);
		this.setClickable(true);
		this.setFocusable(true);
		this.parent = parent;
	}

	final void fireClick() {
		this.clickListener.onClick(this);
		// Removing before re-sending keeps a single hide pending, 5 seconds after the last click.
		parent.handler.removeMessages(8533591);
		parent.handler.sendEmptyMessageDelayed(8533591, 5000L);
	}

	@Override
	public final boolean dispatchUnhandledMove(final View focused, final int direction) {
		this.clearFocus();
		return super.dispatchUnhandledMove(focused, direction);
	}

	@Override
	public final boolean onKeyDown(final int keyCode, final KeyEvent msg) {
		if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
			this.setPressed(true);
		}
		return super.onKeyDown(keyCode, msg);
	}

	@Override
	public final boolean onKeyUp(final int keyCode, final KeyEvent event) {
		this.pressed = false;
		if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
			if (this.isPressed()) {
				this.fireClick();
			}
			this.setPressed(false);
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public final boolean onLongClick(final View v) {
		this.pressed = true;
		this.handler.post(this.repeater);
		return true;
	}

	@Override
	public final boolean onTouchEvent(final MotionEvent event) {
		final int action = event.getAction();
		// Both stop repeating, but only UP on an enabled button clicks.
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			this.pressed = false;
			if (action == MotionEvent.ACTION_UP && this.isEnabled()) {
				this.fireClick();
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public final void setEnabled(final boolean enabled) {
		if (!enabled) {
			this.setPressed(false);
		}
		super.setEnabled(enabled);
	}

	@Override
	public final void setOnClickListener(final View.OnClickListener l) {
		// The listener is stored and never passed to View, so only fireClick calls it.
		this.clickListener = l;
	}
}
