/*
 * Builds a banner ad view for the given activity and loads a request chosen by Env. The activity
 * must implement AdListener, because it is cast to one and set as the ad's listener.
 */
package com.zenredor.tamagomonster;

import android.app.Activity;

import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class AdBanner {
	private static final String id = "YOUR_ADMOB_PUBLISHER_ID";

	public static AdView getAdView(Activity activity) {
		AdView adView = new AdView(activity, AdSize.BANNER, id);
		// 리스너 설정.
		adView.setAdListener((AdListener) activity);

		// Test builds register device ids on the request, and production sends a plain request.
		// Any other ENVIRONMENT value returns the view without loading an ad.
		if (Env.isTest()) {
			// 테스트용 코드.
			AdRequest request = new AdRequest();
			request.addTestDevice("402a27cc"); 
			request.addTestDevice("M110770c7080");
			request.addTestDevice("M110770c7080");
			adView.loadAd(request);
		} else if (Env.isProduction()) {
			// 릴리즈 버전 코드.
			AdRequest request = new AdRequest();
			adView.loadAd(request);
		}

		return adView;
	}
}
