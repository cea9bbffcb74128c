/*
 * Declares an empty package-private class with no members or behaviour.
 */
package com.ads.view;

final class Constants {
}
