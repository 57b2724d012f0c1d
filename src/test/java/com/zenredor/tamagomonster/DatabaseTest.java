/*
 * Checks through Robolectric's application context how Database stores sound settings per type,
 * hit counts per stage plus a running hit total, and pet experience that levels up at 10000 times
 * the level squared.
 */
package com.zenredor.tamagomonster;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
	private final Database db = new Database(RuntimeEnvironment.getApplication());

	@Test
	public void soundSettingGivesBackWhatWasSaved() {
		// Before anything is saved, background music reads as on.
		assertEquals(Database.SOUND_SETTING_ON, db.getSoundSetting(Database.SOUND_TYPE_BACKGROUND_MUSIC));
		db.saveSoundSetting(Database.SOUND_TYPE_BACKGROUND_MUSIC, Database.SOUND_SETTING_OFF);
		assertEquals(Database.SOUND_SETTING_OFF, db.getSoundSetting(Database.SOUND_TYPE_BACKGROUND_MUSIC));
		db.saveSoundSetting(Database.SOUND_TYPE_BACKGROUND_MUSIC, Database.SOUND_SETTING_ON);
		assertEquals(Database.SOUND_SETTING_ON, db.getSoundSetting(Database.SOUND_TYPE_BACKGROUND_MUSIC));
		db.saveSoundSetting(Database.SOUND_TYPE_BACKGROUND_MUSIC, Database.SOUND_SETTING_OFF);
		// Turning sound effects off leaves the music setting as saved, so the two types are stored
		// apart.
		db.saveSoundSetting(Database.SOUND_TYPE_SOUND_EFFECT, Database.SOUND_SETTING_OFF);
		assertEquals(Database.SOUND_SETTING_OFF, db.getSoundSetting(Database.SOUND_TYPE_BACKGROUND_MUSIC));
		assertEquals(Database.SOUND_SETTING_OFF, db.getSoundSetting(Database.SOUND_TYPE_SOUND_EFFECT));
	}

	@Test
	public void stagesKeepTheirOwnRemainingHitsWhileTheTotalAddsUp() {
		db.saveCurrentHitCount(1, 120);
		db.saveCurrentHitCount(2, 700);
		// A second save for stage 1 replaces 120 with 80 rather than adding to it. A stage that
		// was never saved reads back as -1.
		db.saveCurrentHitCount(1, 80);
		assertEquals(80, db.getCurrentHitCount(1));
		assertEquals(700, db.getCurrentHitCount(2));
		assertEquals(-1, db.getCurrentHitCount(3));
		// Unlike the stage counts, the total accumulates: 500 + 1000 = 1500.
		db.saveTotalHitCount(500);
		db.saveTotalHitCount(1000);
		assertEquals(1500, db.getTotalHitCount());
	}

	@Test
	public void thePetLevelsUpAt10000TimesItsLevelSquaredAndOnlyOnePetIsCurrent() {
		db.saveCurrentPet(9);
		db.saveExpCurrentPet(9999);
		// getCurrentPetInfo gives { petId, level, exp }. 9999 stays below level 1's threshold of
		// 10000 * 1² = 10000.
		assertArrayEquals(new int[] { 9, 1, 9999 }, db.getCurrentPetInfo());
		db.saveExpCurrentPet(1);
		// One more point reaches 10000, so the pet becomes level 2 and its exp restarts at 0.
		// Level 2's threshold is 40000, so 39999 keeps it at level 2.
		assertArrayEquals(new int[] { 9, 2, 0 }, db.getCurrentPetInfo());
		db.saveExpCurrentPet(39999);
		assertArrayEquals(new int[] { 9, 2, 39999 }, db.getCurrentPetInfo());

		db.saveCurrentPet(30);
		assertArrayEquals(new int[] { 30, 1, 0 }, db.getCurrentPetInfo());
		// getPetInfo gives { level, exp, isCurrent } for any pet. Pet 9 keeps its progress,
		// flagged 0, while 30 is current, and choosing 9 again restores it.
		assertArrayEquals(new int[] { 2, 39999, 0 }, db.getPetInfo(9));
		db.saveCurrentPet(9);
		assertArrayEquals(new int[] { 9, 2, 39999 }, db.getCurrentPetInfo());
	}
}
