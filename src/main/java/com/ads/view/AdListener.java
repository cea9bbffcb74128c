/*
 * Callback through which an AdLayout reports numbered events to the app.
 */
package com.ads.view;

/**
 * Receives the events an AdLayout reports.
 */
public interface AdListener {

	void onAdEvent(AdLayout layout, int event);
}
