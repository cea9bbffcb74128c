/*
 * Advances the AnimatedView's display sequence by one action per run, marking it running each time
 * and swallowing any throwable. In state 0 it sizes, releases and relays out the surface and
 * refreshes the layout. In state 1 a per-instance step counter picks the action: first the same
 * resize, then state 0 on black with a LayoutRunnable after 200 ms, then a reset on transparent
 * with a LayoutUpdateRunnable; later state-1 runs do nothing.
 */
package com.ads.view;

import android.graphics.Color;

final class StepRunnable implements Runnable
{

	private AnimatedView owner;
	private int step;

	StepRunnable(AnimatedView owner)
	{
		this.owner = owner;
		step = 0;
	}

	public final void run() {
		try {
			int width, height;
			
			owner.running = true;
			if (owner.state == 0) {
				width = owner.display.getWidth();
				height = owner.display.getHeight();
				
				// A tall surface moves to state 1: on a 480x800 display, a height of 600 exceeds
				// 480.
				if (owner.height > Math.min(width, height)) {
					owner.setState(1);
				}
				owner.surface.setFixedSize(owner.width, owner.height);
				owner.surface.release();
				owner.surface.requestLayout();
				owner.refreshLayout(owner);
			}
			else if (owner.state == 1) {
				if (step == 0) {
					step++;
					owner.surface.setFixedSize(owner.width, owner.height);
					owner.surface.release();
					owner.surface.requestLayout();
					
					owner.refreshLayout(owner);
				}
				else if (step == 1) {
					step++;
					owner.setState(0);
					owner.setBackgroundColor(Color.BLACK);
					if (AdLayout.getLayoutHandler(owner.host) == null) {
						return;
					}
					AdLayout.getLayoutHandler(owner.host).postDelayed(new LayoutRunnable(owner), 200);	
				}
				else if (step == 2) {
					step++;
					owner.resetState();
					owner.setBackgroundColor(Color.TRANSPARENT);
					if (AdLayout.getLayoutHandler(owner.host) == null) {
						return;
					}
					AdLayout.getLayoutHandler(owner.host).post(new LayoutUpdateRunnable(owner));
				}
			}
		}
		catch (Throwable e) {
			
		}
	}

}
