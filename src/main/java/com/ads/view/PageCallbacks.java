/*
 * Callback set for page events: requested links, title, icon, load start and finish, and load
 * error codes.
 */
package com.ads.view;

import android.graphics.Bitmap;

interface PageCallbacks {

	void onUrlRequested(String url);

	void onTitleReceived(String title);

	void onIconReceived(Bitmap bitmap);

	void onPageStarted();

	void onPageFinished();

	void onErrorCode(int errorCode);

}
