/*
 * Wraps one banner AdView built with the publisher id. loadAd requests an ad, and outside
 * production it marks the emulator as a test device. getAdView hands the view over so it can be
 * placed in a layout.
 */
package surface;

import android.app.Activity;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

// 배너 광고 : 타이틀을 터치하면 MainActivity 가 레이아웃에 추가한다.
public class MyAd {
	private static final String id = "YOUR_ADMOB_PUBLISHER_ID";

	private AdView adView;
	private boolean isProduction;

	public MyAd(Activity activity, boolean isProduction) {
		this.isProduction = isProduction;
		adView = new AdView(activity, AdSize.BANNER, id);
	}

	public void loadAd() {
		AdRequest request = new AdRequest();
		// 테스트용 요청.
		if (!isProduction) request.addTestDevice(AdRequest.TEST_EMULATOR);
		adView.loadAd(request);
	}

	public AdView getAdView() {
		return adView;
	}
}
