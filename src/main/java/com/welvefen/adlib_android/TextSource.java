/*
 * Exposes one method that supplies a piece of text to its caller.
 */
package com.welvefen.adlib_android;

public interface TextSource {
    String getText();
}
