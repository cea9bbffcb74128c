package com.ads.view;

import android.webkit.WebViewClient;

/**
 * The plain WebViewClient that PageEventClient extends.
 */
class PlainWebViewClient extends WebViewClient {
}
