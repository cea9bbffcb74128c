// Stand-in for the AdView ad SDK's callback interface (outside code that no registry serves).
package com.adview;

public interface AdViewInterface {
	void onClickAd();

	void onDisplayAd();
}
