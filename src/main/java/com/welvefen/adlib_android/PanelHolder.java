package com.welvefen.adlib_android;

/**
 * The ad payload under the name AdLauncher and JsonArray use; see AdField.
 */
final class PanelHolder extends AdField {
	PanelHolder() {
	}

	PanelHolder(String json) {
		super(json);
	}
}
