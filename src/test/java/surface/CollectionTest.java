/*
 * Drives the collection screen through GameHost, with TextToast in place so the game's toasts get
 * a view to work on. The first test opens the screen from map 1 with 10000 hits, monster 9 found
 * twice and monster 10 found once. It checks the interstitial, the counts and levels, how far a
 * found monster bobs, the page locks, and that Back returns to the map. The second test opens the
 * screen from a stage's pause menu and sells a duplicate, refuses to sell the last copy, makes the
 * pet, and then goes back out to the same stage.
 */
package surface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;

import com.zenredor.tamagomonster.Database;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TextToast.class)
public class CollectionTest {
	/**
	 * Pixel x of the Prev, Back and Next buttons on the collection's bottom row at y 748 of the
	 * 480x800 screen.
	 */
	static final int PREV_X = 82, BACK_X = 240, NEXT_X = 398, BOTTOM_Y = 748;

	/**
	 * An AlertDialog is excluded because the game's messages use AlertDialogs, as MapTest.message
	 * reads them. A dismissed dialog also gives null, so assertNotNull passes only while an
	 * interstitial is on screen.
	 */
	static Dialog interstitial() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && !(dialog instanceof AlertDialog) && dialog.isShowing() ? dialog : null;
	}

	@Test
	public void collectionShowsFoundMonstersAndFollowsTheStageLocks() {
		// 10000 hits let the test page on to stage 2 below, and adding monster 9 twice makes its
		// count read x2.
		Database db = MapTest.seed(10000, 0);
		db.addMonster(9);
		db.addMonster(9);
		db.addMonster(10);
		GameHost host = GameHost.launchToMap1();
		host.tap(240, 720); // collection
		CollLayer coll = host.layer(CollLayer.class);
		Dialog ad = interstitial();
		assertNotNull(ad);
		assertEquals(1, host.thread.stage);
		// counts[0] and counts[1] belong to monsters 9 and 10. A monster that has not been found
		// gets no Text at all, which is why counts[2] is null rather than empty.
		Text[] counts = (Text[]) GameHost.field(coll, "monCountText");
		Text[] levels = (Text[]) GameHost.field(coll, "monLevelText");
		assertEquals("x2", MapTest.text(counts[0]));
		assertEquals("x1", MapTest.text(counts[1]));
		assertEquals("lv.1", MapTest.text(levels[0]));
		assertNull(counts[2]);
		Button[] buttons = (Button[]) GameHost.field(coll, "button");
		// The point (86, 200) is the same one the next test taps to open monster 9, so buttons[6]
		// is monster 9's button.
		assertTrue(buttons[6].isClicked(86, 200));
		assertFalse("monster 11 is not found yet", buttons[8].isClicked(302, 200));
		int top = (Integer) GameHost.field(coll, "firstRectY"), bottom = (Integer) GameHost.field(coll, "firstRectY2");
		float highest = buttons[6].y, lowest = buttons[6].y;
		// 300 ticks of 100 ms give 30 s of looper time, long enough to record the highest and
		// lowest y the bobbing button reaches.
		for (int tick = 0; tick < 300; tick++) {
			GameHost.idle(100);
			highest = Math.min(highest, buttons[6].y);
			lowest = Math.max(lowest, buttons[6].y);
		}
		// Both bounds are exact to the pixel: the button goes one pixel above firstRectY, and its
		// bottom edge goes one pixel past firstRectY2. A change to the step size or to the turning
		// test moves these values.
		assertEquals("found monsters bob up to the frame's top", top - 1, highest, 0);
		assertEquals("and down to its bottom", bottom - buttons[6].h + 1, lowest, 0);

		// Paging replaces the page, so the bobbing handler of the old page must have no message 0
		// still pending after the change.
		host.tap(NEXT_X, BOTTOM_Y);
		assertEquals(2, host.thread.stage);
		assertFalse("the bobbing stopped with the old page", coll.moveHandler.hasMessages(0));
		assertSame("no second interstitial inside the collection", ad, ShadowDialog.getLatestDialog());
		// The layer is fetched again because paging replaced it; coll still points at the old
		// page.
		assertNull("stage 3 needs 30000 hits", ((Button[]) GameHost.field(host.layer(CollLayer.class), "button"))[4]);

		// Back returns to map 1 here only because the collection was opened from map 1. In the
		// next test the same button leads back into the stage.
		host.tap(PREV_X, BOTTOM_Y);
		assertEquals(1, host.thread.stage);
		host.tap(BACK_X, BOTTOM_Y);
		assertNotNull(host.layer(Map1Layer.class));
	}

	@Test
	public void monsterInfoSellsADuplicateMakesThePetAndGoesBackToTheGame() {
		// Starts with 100 gold and no hits, so the sale can be traced: 100 + 500 = 600.
		Database db = MapTest.seed(0, 100);
		db.addMonster(9);
		db.addMonster(9);
		GameHost host = GameHost.launchToMap1();
		host.tap(350, 576); // stage 1
		host.tap(38, 176); // pause
		host.tap(240, 160); // collection
		assertNotNull(interstitial());
		host.tap(86, 200); // monster 9
		assertNotNull(host.layer(MonsterSellLayer.class));
		assertEquals(9, host.layer(MonsterLayer.class).getMonster().getMonsterId());

		// Selling monster 9 takes its count from 2 down to 1. The gold is credited once the
		// message is confirmed.
		host.tap(398, 744); // sell
		assertEquals("500 Gold", MapTest.message());
		GameHost.press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(600, db.getGoldCount());
		assertEquals(1, db.getMonsterFoundCount(9));
		assertEquals("You got gold: 500", ShadowToast.getTextOfLatestToast());

		// With a count of 1 the sale is refused, and gold and count stay at 600 and 1.
		host.tap(398, 744); // the last one is not sold
		assertEquals("You can sell only a monster you found more than once.", MapTest.message());
		GameHost.press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(600, db.getGoldCount());
		assertEquals(1, db.getMonsterFoundCount(9));

		// getCurrentPetInfo()[0] holds the pet's monster id.
		host.tap(240, 744); // make my pet
		assertEquals(9, db.getCurrentPetInfo()[0]);
		assertEquals("Thank you! I am your pet now!", ShadowToast.getTextOfLatestToast());

		// Back from the monster info returns to the collection. Back from the collection then
		// returns to the stage-1 egg, because the collection was entered from that game.
		host.tap(82, 744); // back
		assertNotNull(host.layer(CollLayer.class));
		host.tap(BACK_X, BOTTOM_Y);
		assertNotNull(host.layer(GameEggLayer.class));
		assertEquals(1, host.thread.gamingStage);
	}
}
