// Stand-in for the AdView ad SDK's banner (an ad service, not rebuilt): a plain placeholder strip
// that reaches no ad network. It tells its interface onDisplayAd() once it is shown and
// onClickAd() each time it is tapped.
package com.adview;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class AdViewLayout extends TextView implements View.OnClickListener {
	private AdViewInterface adViewInterface;
	private boolean displayed;

	public AdViewLayout(Activity activity, String key) {
		super(activity);
		setText("Ad");
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.rgb(0x37, 0x47, 0x4F));
		setTextColor(Color.WHITE);
		setOnClickListener(this);
	}

	public void setAdViewInterface(AdViewInterface adViewInterface) {
		this.adViewInterface = adViewInterface;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (!displayed && adViewInterface != null) {
			displayed = true;
			adViewInterface.onDisplayAd();
		}
	}

	public void onClick(View view) {
		if (adViewInterface != null) {
			adViewInterface.onClickAd();
		}
	}
}
