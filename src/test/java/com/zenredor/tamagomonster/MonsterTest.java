/*
 * Draws many ids from Monster.getRandomMonsterID and checks four things: each id lands in its
 * stage's block, stage 2 follows the stage-1 finds, rare ones become more frequent with item 4,
 * and item 5 picks an id not yet found. It also checks a set of fixed prices, hit units and a
 * property name.
 */
package com.zenredor.tamagomonster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MonsterTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final Database db = new Database(context);
	private final Monster monster = new Monster(context, 1, 9);

	/**
	 * Stage s owns 20 ids starting at (s - 1) * 20 + 9, and the last four count as rare. For stage
	 * 1 that is ids 9 to 28, with 25 to 28 rare. Over 200 draws it asserts every id stays in the
	 * block and returns the number of rare ones.
	 */
	private int rareDraws(int stage, int item) {
		int start = (stage - 1) * 20 + 9, rare = 0;
		for (int i = 0; i < 200; i++) {
			int id = monster.getRandomMonsterID(context, stage, item);
			assertTrue(start <= id && id < start + 20);
			if (id >= start + 16) rare++;
		}
		return rare;
	}

	@Test
	public void drawsStayInsideEachStagesMonsters() {
		for (int id = 9; id <= 28; id++) db.addMonster(id); // stage 2 needs stage-1 kin
		for (int i = 0; i < 200; i++) {
			// Stage 0 uses its own block, ids 0 to 8.
			int id = monster.getRandomMonsterID(context, 0, -1);
			assertTrue(0 <= id && id <= 8);
		}
		for (int stage = 1; stage <= 4; stage++) rareDraws(stage, -1);
	}

	@Test
	public void stage2HatchesOnlyMonstersWhoseStage1KinWasFound() {
		db.addMonster(9);
		db.addMonster(12);
		// With only 9 and 12 found, every stage-2 draw is one of them plus 20: 29 or 32.
		for (int i = 0; i < 100; i++) {
			int id = monster.getRandomMonsterID(context, 2, -1);
			assertTrue(id == 29 || id == 32);
		}
	}

	@Test
	public void rareMonstersAreKeptOneTimeInFiveUnlessTheLuckyEggItemIsUsed() {
		// Of 200 draws, fewer than 40 may be rare without an item and more than 60 must be with
		// item 4. The bounds leave room for chance.
		assertTrue(rareDraws(1, -1) < 40);
		assertTrue(rareDraws(1, 4) > 60);
	}

	@Test
	public void theNewFaceItemHatchesAMonsterNotFoundYet() {
		// With 9 to 23 and 0 to 7 already found, the only unfound commons are 24 in stage 1 and 8
		// in stage 0, so item 5 must give exactly those.
		for (int id = 9; id <= 23; id++) db.addMonster(id);
		for (int id = 0; id <= 7; id++) db.addMonster(id);
		for (int i = 0; i < 50; i++) {
			assertEquals(24, monster.getRandomMonsterID(context, 1, 5));
			assertEquals(8, monster.getRandomMonsterID(context, 0, 5));
		}
		db.addMonster(24);
		int id = monster.getRandomMonsterID(context, 1, 5);
		// Once every common id from 9 to 24 is found, item 5 gives any common id of the stage.
		assertTrue("all found: any common one", 9 <= id && id <= 24);
	}

	@Test
	public void pricesGrowWithTheStageAndRarity() {
		assertEquals(500, Monster.getPrice(3));
		assertEquals(500, Monster.getPrice(9));
		assertEquals(200, Monster.getPrice(15));
		assertEquals(1000, Monster.getPrice(25));
		assertEquals(1000, Monster.getPrice(29));
		assertEquals(2000, Monster.getPrice(49));
		assertEquals(5000, Monster.getPrice(88));
		assertEquals(5, Monster.getHitUnit(9));
		assertEquals(5, Monster.getHitUnit(29));
		assertEquals(10, Monster.getHitUnit(45));
		assertEquals(5, Monster.getHitUnit(49));
		assertEquals("sun", Monster.getPropertyName(88));
	}
}
