// Stand-in for the old AdMob SDK (com.google.ads): a full-screen ad that fetches nothing. Once
// loaded, show() opens a plain dialog marked "AD", closed by a touch or Back; it must be loaded
// again before the next show.
package com.google.ads;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class InterstitialAd implements Ad {
	private final Activity activity;
	private boolean ready;

	public InterstitialAd(Activity activity, String adUnitId) {
		this.activity = activity;
	}

	@Override
	public void loadAd(AdRequest request) {
		ready = true;
	}

	@Override
	public boolean isReady() {
		return ready;
	}

	public void show() {
		if (!ready) return;
		ready = false;
		final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		TextView text = new TextView(activity);
		text.setText("AD");
		text.setTextColor(Color.WHITE);
		text.setTextSize(48);
		text.setGravity(Gravity.CENTER);
		dialog.setContentView(text);
		dialog.setCanceledOnTouchOutside(true);
		text.setOnClickListener(v -> dialog.dismiss());
		dialog.show();
	}
}
