/*
 * Checks the map screens: the bulletin message, the saved hits and gold shown in UserInfoLayer,
 * the stage locks at 10000 and 70000 total hits, and the map-2 rocket that opens bonus stage 0.
 * Its helpers message, text and seed are also used by the other test classes. seed writes through
 * a Database on the application context and must run before GameHost launches, because the screens
 * read those values when they open.
 */
package surface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.zenredor.tamagomonster.Database;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MapTest {

	static String message() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Gives null both when no AlertDialog was ever made and when the latest one has been
		// dismissed. This lets aHiddenBulletinIsNotShownAgain assert null for either case.
		return dialog == null || !dialog.isShowing() ? null : shadowOf(dialog).getMessage().toString();
	}

	static String text(Object text) {
		// Reads the private field named text from any object. A type without that field fails with
		// the AssertionError thrown by GameHost.field.
		return (String) GameHost.field(text, "text");
	}

	static Database seed(int totalHits, int gold) {
		Database db = new Database(RuntimeEnvironment.getApplication());
		db.saveTotalHitCount(totalHits);
		db.saveGoldCount(gold);
		return db;
	}

	@Test
	public void map1ShowsTheBulletinAndTheSavedHitsAndGold() {
		seed(1234, 567).addMonster(9);
		GameHost host = GameHost.launchToMap1();

		assertEquals("Welcome! Tap the egg to hatch monsters and fill your collection.", message());
		Text[] texts = (Text[]) GameHost.field(host.layer(UserInfoLayer.class), "text");
		// texts[7] and texts[9] are the hit and gold labels, and they show the seeded 1234 and 567
		// as plain numbers.
		assertEquals("1234", text(texts[7]));
		assertEquals("567", text(texts[9]));
		Button[] buttons = (Button[]) GameHost.field(host.layer(UserInfoLayer.class), "button");
		// buttons[11] stays null when the total is 1234, below the 30000 given in the message.
		assertNull("no map buttons below 30000 hits", buttons[11]);
	}

	@Test
	public void aHiddenBulletinIsNotShownAgain() {
		// Marks bulletin 1 as hidden before launch. Map 1 still opens, but message() finds no
		// dialog showing.
		seed(0, 0).addHiddenPopup(1);
		GameHost host = GameHost.launchToMap1();
		assertNotNull(host.layer(Map1Layer.class));
		assertNull(message());
	}

	@Test
	public void stage1AlwaysOpensAndStage2IsLockedBelow10000Hits() {
		GameHost host = GameHost.launchToMap1();
		// With 0 hits a locked stage only shows its message, and the map stays the current layer.
		host.tap(192, 448); // stage 2
		assertEquals("Stage 2 opens at 10000 total hits.", message());
		assertNotNull(host.layer(Map1Layer.class));

		host.tap(350, 576); // stage 1
		assertNotNull(host.layer(GameEggLayer.class));
		assertEquals(1, host.thread.gamingStage);
	}

	@Test
	public void stage2OpensAt10000Hits() {
		seed(10000, 0).addMonster(9); // stage 2 hatches only monsters whose stage-1 kin was found
		GameHost host = GameHost.launchToMap1();
		host.tap(192, 448);
		assertNotNull(host.layer(GameEggLayer.class));
		assertEquals(2, host.thread.gamingStage);
		// Monster 9 is the only stage-1 monster found, so stage 2 can hatch only one monster and
		// its id is fixed at 29.
		assertEquals(29, host.layer(MonsterLayer.class).getMonster().getMonsterId());
	}

	@Test
	public void map2RocketOpensTheBonusStageAndStage4IsLockedBelow70000() {
		// 30000 hits reach the next-map button but fall short of the 70000 that stage 4 needs.
		seed(30000, 0);
		GameHost host = GameHost.launchToMap1();
		host.tap(437, 232); // next map
		assertNotNull(host.layer(Map2Layer.class));
		assertEquals(2, host.thread.map);

		host.tap(202, 576); // stage 4
		assertEquals("Stage 4 opens at 70000 total hits.", message());
		assertNotNull(host.layer(Map2Layer.class));

		host.tap(341, 416); // rocket
		assertNotNull(host.layer(GameEggLayer.class));
		// The rocket's bonus stage runs as gamingStage 0, and its egg holds a monster with an id
		// from 0 to 8.
		assertEquals(0, host.thread.gamingStage);
		int monster = host.layer(MonsterLayer.class).getMonster().getMonsterId();
		assertTrue(0 <= monster && monster <= 8);
	}
}
