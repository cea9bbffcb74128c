package com.ads.view;

/**
 * Mutable holder for a single stopped flag, initially false.
 */
final class StopFlag {

	boolean stopped = false;
}
