package com.ads.view;

/**
 * Empty interface; VideoPlayer keeps one as playerCallback.
 */
interface PlayerCallback {
}
