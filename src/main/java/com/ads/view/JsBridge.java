/*
 * State holder the ad layout pushes into. It keeps its host, the URL listener and the active and
 * expanded flags. It has setters only; nothing here reads them back.
 */
package com.ads.view;

/**
 * JavaScript interface of the ad page. It keeps the listener and the states AdLayout reports.
 */
final class JsBridge {

	private AdLayout host;
	private UrlListener listener;
	private boolean active;
	private boolean expanded;

	JsBridge(final AdLayout host) {
		this.host = host;
	}

	final void setListener(final UrlListener listener) {
		this.listener = listener;
	}

	final void setActive(final boolean active) {
		this.active = active;
	}

	final void setExpanded(final boolean expanded) {
		this.expanded = expanded;
	}
}
