/*
 * Callback interface whose single method signals that an ad operation has finished.
 */
package com.welvefen.adlib_android;

public interface AdCallback {
	void onFinished();

}
