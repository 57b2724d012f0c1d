// Stand-in for the old AdMob SDK (com.google.ads): a request, with the devices that get test ads.
package com.google.ads;

import java.util.ArrayList;
import java.util.List;

public class AdRequest {
	public static final String TEST_EMULATOR = "TEST_EMULATOR";

	private final List<String> testDevices = new ArrayList<String>();

	public AdRequest addTestDevice(String device) {
		testDevices.add(device);
		return this;
	}
}
