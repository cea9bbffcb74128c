/*
 * Handles a click on the browser's forward control, mirroring the back listener. The WebView
 * reached through AdActivity.getWebView and the host from AdBrowser.getHost goes forward one step,
 * and then the forward and back button backgrounds are reset from the WebView's updated history.
 */
package com.welvefen.adlib_android;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

final class ForwardClickListener implements View.OnClickListener {
   final AdBrowser owner;

   ForwardClickListener(AdBrowser browser) {
      this.owner = browser;
   }

   @Override
   public final void onClick(View view) {
      // Read once, so both button updates below agree on the flag.
      boolean flag = AdConfig.flag;
      // Navigation happens first so that the checks below see the new position. With history A, B,
      // C at A, going forward lands on B, where both checks pass.
      AdActivity.getWebView(AdBrowser.getHost(this.owner)).goForward();
      if(AdActivity.getWebView(AdBrowser.getHost(this.owner)).canGoForward()) {
         AdBrowser.getHost(this.owner).forwardButton.setBackgroundDrawable(new BitmapDrawable(AdBrowser.getHost(this.owner).forwardEnabledBackground));
         // with the flag set, the disabled background is applied as well
         if(flag) {
            AdBrowser.getHost(this.owner).forwardButton.setBackgroundDrawable(new BitmapDrawable(AdBrowser.getHost(this.owner).forwardDisabledBackground));
         }
      } else {
         AdBrowser.getHost(this.owner).forwardButton.setBackgroundDrawable(new BitmapDrawable(AdBrowser.getHost(this.owner).forwardDisabledBackground));
      }

      // Having just moved forward, there is normally a page behind, so the back background is
      // usually the enabled one.
      if(AdActivity.getWebView(AdBrowser.getHost(this.owner)).canGoBack()) {
         AdBrowser.getHost(this.owner).backButton.setBackgroundDrawable(new BitmapDrawable(AdBrowser.getHost(this.owner).backEnabledBackground));
         if(flag) {
            AdBrowser.getHost(this.owner).backButton.setBackgroundDrawable(new BitmapDrawable(AdBrowser.getHost(this.owner).backDisabledBackground));
         }
      } else {
         AdBrowser.getHost(this.owner).backButton.setBackgroundDrawable(new BitmapDrawable(AdBrowser.getHost(this.owner).backDisabledBackground));
      }

   }
}
