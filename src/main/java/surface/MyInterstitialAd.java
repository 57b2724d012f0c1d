/*
 * Holds one interstitial ad. load_interstitial_ad requests it, adding the emulator test device
 * unless in production, and show_interstitial_ad shows it once it is loaded.
 */
package surface;

import android.app.Activity;

import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;

// 전면 광고 : 컬렉션에 들어갈 때 보여준다 (MainThread 씬 10).
public class MyInterstitialAd {
	private static final String id = "YOUR_ADMOB_PUBLISHER_ID";

	private InterstitialAd interstitial;
	private boolean isProduction;

	public MyInterstitialAd(Activity activity, boolean isProduction) {
		this.isProduction = isProduction;
		interstitial = new InterstitialAd(activity, id);
	}

	public void load_interstitial_ad() {
		AdRequest request = new AdRequest();
		// 테스트용 요청.
		if (!isProduction) request.addTestDevice(AdRequest.TEST_EMULATOR);
		interstitial.loadAd(request);
	}

	/**
	 * If no ad is ready yet, this does nothing and starts no load. After a show it requests the
	 * next ad at once.
	 */
	public void show_interstitial_ad() {
		if (interstitial.isReady()) {
			interstitial.show();
			// 다음 번을 위해 다시 로드.
			load_interstitial_ad();
		}
	}
}
