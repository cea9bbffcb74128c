package com.welvefen.adlib_android;

/**
 * One callback with no arguments, run when execute is called.
 */
public interface ClickCallback {
	public void execute();
}
