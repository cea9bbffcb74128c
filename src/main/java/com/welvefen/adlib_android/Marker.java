/*
 * Declares no methods; implementing types are only tagged by it.
 */
package com.welvefen.adlib_android;

public interface Marker {
}
