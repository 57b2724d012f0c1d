/*
 * Checks the title screen. The banner's AdView is ready at launch, and tapping the title adds it
 * as a second child next to MainView in the FrameLayout, opens map 1 with its UserInfoLayer, and
 * stops the title's blink handler.
 */
package surface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import com.google.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void titleShowsAndItsTapAddsTheBannerAndOpensMap1() {
		GameHost host = GameHost.launch();
		Start2Layer title = host.layer(Start2Layer.class);
		assertNotNull(title);
		// The ad view is already ready before the tap, while it is not yet in the layout.
		assertTrue(host.activity.ad.getAdView().isReady());

		host.tap(240, 400);

		FrameLayout layout = (FrameLayout) host.view.getParent();
		// Exactly two children: MainView at index 0, as GameHost finds it, and the banner at index
		// 1.
		assertEquals(2, layout.getChildCount());
		assertTrue(layout.getChildAt(1) instanceof AdView);
		assertSame(host.activity.ad.getAdView(), layout.getChildAt(1));
		assertNotNull(host.layer(Map1Layer.class));
		assertNotNull(host.layer(UserInfoLayer.class));
		assertEquals(1, host.thread.map);
		assertFalse("the title's blink stopped", title.blinkHandler.hasMessages(0));
	}
}
