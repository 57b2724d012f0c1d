/*
 * Checks how a broken egg feeds the current pet. The seed sets pet 9 with one hit left on the
 * stage-1 egg, so a single touch breaks it. The test reads the pet's picture and star slots in
 * UserInfoLayer, the EXP and level-up toasts, and the saved pet info, then returns to the map to
 * see the full star and open the pet's info from it.
 */
package surface;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.zenredor.tamagomonster.Database;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TextToast.class)
public class PetTest {

	@Test
	public void aBrokenEggGivesThePetExpOrALevelAndTheMapShowsIt() {
		Database db = MapTest.seed(0, 0);
		db.addMonster(9);
		db.saveCurrentPet(9);
		db.saveCurrentHitCount(1, 1); // one hit left on the stage-1 egg
		GameHost host = GameHost.launchToMap1();
		// obj[2] holds the pet's picture, and obj[15] and obj[16] are star slots that the level
		// fills.
		GameObject[] objects = (GameObject[]) GameHost.field(host.layer(UserInfoLayer.class), "obj");
		assertEquals("mon9", objects[2].bitmap_name);
		assertEquals("star_half", objects[15].bitmap_name); // level 1: half a star
		assertEquals("star_empty", objects[16].bitmap_name);

		UserInfoLayer info = host.layer(UserInfoLayer.class);
		host.tap(350, 576);
		// The pet's bobbing handler must have nothing pending once the stage replaces the map.
		assertFalse("the pet's bobbing stopped with the map", info.moveHandler.hasMessages(0));
		host.touch(PlayTest.EGG_X, PlayTest.EGG_Y);
		assertEquals("EXP +500", ShadowToast.getTextOfLatestToast());
		GameHost.idle(10000);
		// The array reads as pet id, level and exp: the breaking touch added 500 exp at level 1.
		assertArrayEquals(new int[] {9, 1, 500}, db.getCurrentPetInfo());

		// Exp of 9000 plus the 500 from the next egg gives level 2 with exp saved as 0. The hit
		// count is set to 1 again, so the restarted egg also breaks in one touch.
		db.saveExpCurrentPet(9000);
		db.saveCurrentHitCount(1, 1);
		host.tap(133, 728); // restart
		host.touch(PlayTest.EGG_X, PlayTest.EGG_Y);
		assertEquals("Your pet reached level 2", ShadowToast.getTextOfLatestToast());
		// The level-up is read from the database right after the touch's 50 ms idle, with no wait
		// for the breaking sequence.
		assertArrayEquals(new int[] {9, 2, 0}, db.getCurrentPetInfo());

		GameHost.idle(10000);
		host.tap(38, 176); // pause
		host.tap(240, 280); // map
		objects = (GameObject[]) GameHost.field(host.layer(UserInfoLayer.class), "obj");
		// At level 2 the first star slot turns full, where it was half at level 1.
		assertEquals("star_full", objects[15].bitmap_name);
		host.tap(72, 132); // the pet opens its monster info
		assertNotNull(host.layer(MonsterSellLayer.class));
		assertEquals(9, host.layer(MonsterLayer.class).getMonster().getMonsterId());
	}
}
