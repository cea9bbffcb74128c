/*
 * Reloads the browser's current page by loading the WebView's current URL again.
 */
package com.welvefen.adlib_android;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
   final AdBrowser owner;

   ReloadClickListener(AdBrowser browser) {
      this.owner = browser;
   }

   @Override
   public final void onClick(View view) {
      AdActivity.getWebView(AdBrowser.getHost(this.owner)).loadUrl(AdActivity.getWebView(AdBrowser.getHost(this.owner)).getUrl());
   }
}
