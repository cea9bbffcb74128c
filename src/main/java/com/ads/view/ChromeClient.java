package com.ads.view;

import android.webkit.WebChromeClient;

/**
 * The plain WebChromeClient that ChromeDialogClient extends.
 */
class ChromeClient extends WebChromeClient {
}
