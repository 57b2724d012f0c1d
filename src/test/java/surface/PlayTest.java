/*
 * Checks egg play on stage 1. A fresh egg needs 500 touches, and the hatched monster and the total
 * hits are saved only when the egg breaks. Restart brings a new egg layer. Leaving through the
 * pause menu keeps the remaining count, and gold from a gold item is kept when the player leaves
 * before the item ends. remaining reads the private currentHitCount of the egg, which PauseTest
 * also uses.
 */
package surface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zenredor.tamagomonster.Database;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {
	static final int EGG_X = 240, EGG_Y = 560;

	static int remaining(GameHost host) {
		return (Integer) GameHost.field(host.layer(GameEggLayer.class), "currentHitCount");
	}

	@Test
	public void tappingTheEggUntilItBreaksHatchesASavedMonster() {
		GameHost host = GameHost.launchToMap1();
		host.tap(350, 576); // stage 1
		GameEggLayer egg = host.layer(GameEggLayer.class);
		assertEquals(500, remaining(host));

		// touch, with its 50 ms idle, instead of tap keeps the 499 hits at a player's pace and the
		// looper time short.
		for (int i = 0; i < 499; i++) host.touch(EGG_X, EGG_Y);
		assertEquals(1, remaining(host));
		// No monster is saved before the last hit.
		assertEquals(0, host.db().getCompleteMonsterFoundCount());
		host.touch(EGG_X, EGG_Y);
		assertEquals(0, remaining(host));
		GameHost.idle(10000); // shaking, breaking, the monster flies up

		Database db = host.db();
		int monster = host.layer(MonsterLayer.class).getMonster().getMonsterId();
		// The monster hatched on stage 1 is random but its id is always from 9 to 28. Exactly one
		// copy and 500 total hits are saved.
		assertTrue(9 <= monster && monster <= 28);
		assertEquals(1, db.getMonsterFoundCount(monster));
		assertEquals(500, db.getTotalHitCount());
		// Relies on the restart and collection buttons being the last two layers in gameLayerList,
		// in that order.
		BasicButtonLayer restart = (BasicButtonLayer) host.layers().get(host.layers().size() - 2);
		BasicButtonLayer collection = (BasicButtonLayer) host.layers().get(host.layers().size() - 1);
		assertTrue(restart.isVisible);
		assertTrue(collection.isVisible);
		assertTrue(((MonsterGreetingLayer) host.layer(MonsterGreetingLayer.class)).greeting.length() > 0);

		host.tap(133, 728); // restart: a new egg
		assertEquals(500, remaining(host));
		// Restart builds a new GameEggLayer instead of resetting the old one.
		assertFalse(egg == host.layer(GameEggLayer.class));
	}

	@Test
	public void leavingMidEggSavesTheCountAndComingBackResumesIt() {
		GameHost host = GameHost.launchToMap1();
		host.tap(350, 576);
		for (int i = 0; i < 3; i++) host.touch(EGG_X, EGG_Y);
		host.tap(38, 176); // pause
		host.tap(240, 280); // map
		assertNotNull(host.layer(Map1Layer.class));

		host.tap(350, 576);
		assertEquals(497, remaining(host));
	}

	@Test
	public void goldFromAGoldItemIsKeptWhenThePlayerLeavesBeforeItEnds() {
		Database db = MapTest.seed(0, 100);
		GameHost host = GameHost.launchToMap1();
		host.tap(350, 576);
		GameEggLayer egg = host.layer(GameEggLayer.class);
		Object gold = GameHost.field(egg, "goldItemBitmap");
		// Polls for up to 10000 × 33 ms of looper time until a touchable item shows the gold
		// bitmap, compared by identity, with itemX under 300. If no gold item comes, the loop just
		// ends, and the isItemActivated assertion below fails.
		for (int i = 0; i < 10000; i++) { // items roll every 6.5 s: wait for gold flying on screen
			if ((Boolean) GameHost.field(egg, "isItemTouchable") && GameHost.field(egg, "itemBitmap") == gold
					&& (Integer) GameHost.field(egg, "itemX") < 300) break;
			GameHost.idle(33);
		}
		// A point 20 px inside the item's top-left corner hits the item rather than its edge.
		host.touch((Integer) GameHost.field(egg, "itemX") + 20, (Integer) GameHost.field(egg, "itemY") + 20);
		assertTrue((Boolean) GameHost.field(egg, "isItemActivated"));
		for (int i = 0; i < 3; i++) host.touch(EGG_X, EGG_Y);
		// Short touches with 600 ms idles bring the map touch about 850 ms of looper time after
		// the pickup, well inside the item's 3 s. The 106 checked below is the seeded 100 plus the
		// gold from the three hits made while the item was active.
		host.touch(38, 176); // pause
		GameHost.idle(600);
		host.touch(240, 280); // map, before the item's 3 s are over
		GameHost.idle(600);
		assertNotNull(host.layer(Map1Layer.class));
		assertEquals(106, db.getGoldCount());
	}
}
