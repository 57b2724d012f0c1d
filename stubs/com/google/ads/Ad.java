// Stand-in for the old AdMob SDK (com.google.ads), which can't be had here: an ad that can load.
package com.google.ads;

public interface Ad {
	void loadAd(AdRequest request);

	boolean isReady();
}
