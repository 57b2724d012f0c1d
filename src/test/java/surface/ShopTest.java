/*
 * Checks the shop opened from a running stage. Buying an item costs its price times the stage
 * number, is saved per stage and changes the egg's hit strength. Too little gold buys nothing, and
 * Cancel returns to the same stage. openShop waits for the shop button to blink into view, taps
 * it, and asserts that ShopLayer opened.
 */
package surface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.zenredor.tamagomonster.Database;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {
	/**
	 * Pixel x of the Use and Cancel buttons on the shop's button row at y 715.
	 */
	static final int USE_X = 144, CANCEL_X = 336, BUTTONS_Y = 715;

	/** From map 1 into the given stage, then the game's shop button once it blinks into view. */
	static GameHost openShop(int stageX, int stageY) {
		GameHost host = GameHost.launchToMap1();
		host.tap(stageX, stageY);
		GameMenuLayer menu = host.layer(GameMenuLayer.class);
		while (!(Boolean) GameHost.field(menu, "isShowShopButton")) GameHost.idle(100);
		host.tap(107, 181);
		assertNotNull(host.layer(ShopLayer.class));
		return host;
	}

	@Test
	public void buyingAnItemChargesItsPriceTimesTheStageAndShapesTheNextEgg() {
		// 10000 hits unlock stage 2, and monster 9 gives the stage-2 egg a monster to hatch.
		Database db = MapTest.seed(10000, 1000);
		db.addMonster(9);
		GameHost host = openShop(192, 448); // stage 2
		host.tap(121, 223); // item 0: double hammer, 100 gold
		host.tap(USE_X, BUTTONS_Y);
		// 100 gold × stage 2 = 200, the price shown in the confirm message.
		assertEquals("[Double hammer] Buy for 200 Gold", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		GameHost.press(AlertDialog.BUTTON_POSITIVE);

		// 1000 − 200 = 800 gold left, and item index 0 is stored for stage 2.
		assertEquals(800, db.getGoldCount());
		assertEquals(0, db.getCurrentItemIDX(2));
		GameEggLayer egg = host.layer(GameEggLayer.class);
		assertEquals(2, host.thread.gamingStage);
		assertEquals(8, GameHost.field(egg, "itemHitUnit")); // stage 2 hammer hits 4, doubled
		assertEquals("[Double hammer] is in use!\nGold left: 800", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tooLittleGoldBuysNothingAndCancelReturnsToTheGame() {
		Database db = MapTest.seed(0, 250);
		GameHost host = openShop(350, 576);
		host.tap(238, 340); // item 4: lucky egg, 300 gold
		host.tap(USE_X, BUTTONS_Y);
		// 250 gold is less than the lucky egg's 300. After the message closes, gold stays at 250
		// and stage 1 keeps -1, meaning no item.
		assertEquals("You do not have enough gold.", MapTest.message());
		GameHost.press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(250, db.getGoldCount());
		assertEquals(-1, db.getCurrentItemIDX(1));

		// Cancel closes the shop and returns to the stage-1 egg.
		host.tap(CANCEL_X, BUTTONS_Y);
		assertNotNull(host.layer(GameEggLayer.class));
		assertEquals(1, host.thread.gamingStage);
	}
}
