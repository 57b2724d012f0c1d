/*
 * Keeps the game's saved state in one SQLite database: monster collection counts, hidden popups,
 * egg hit counters per stage and in total, gold, an item per stage, owned pets with level and
 * experience, and sound settings. onCreate creates each table only when sqlite_master lacks it.
 * onUpgrade reruns onCreate, so raising the version adds new tables and leaves existing ones as
 * they are. Every query method opens the writable database itself and closes it before returning,
 * so calls share nothing but the file. Most saves count matching rows first, then update or
 * insert, which keeps one row per key.
 */
package com.zenredor.tamagomonster;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public final class Database extends SQLiteOpenHelper {
	/**
	 * Values stored in sound_setting.sound_type. The ON and OFF constants go in its setting
	 * column.
	 */
	public static final int SOUND_TYPE_BACKGROUND_MUSIC = 0;
	public static final int SOUND_TYPE_SOUND_EFFECT = 1;
	
	/**
	 * getSoundSetting returns SOUND_SETTING_ON when no row exists, so sound counts as on until
	 * something is saved.
	 */
	public static final int SOUND_SETTING_ON = 1;
	public static final int SOUND_SETTING_OFF = 0;
	
	/**
	 * Values stored in egg_hit_count.hit_count_type. Stages 1, 2 and 3 map to CURRENT, WIND and
	 * STAGE3 in saveCurrentHitCount and getCurrentHitCount. TOTAL holds the running sum kept by
	 * saveTotalHitCount.
	 */
	public static final int CURRENT_COUNT_TYPE = 0;
	public static final int TOTAL_COUNT_TYPE = 1;
	public static final int WIND_COUNT_TYPE = 2;
	public static final int STAGE3_COUNT_TYPE = 3;

	/**
	 * Database file name and schema version 101. Raising the version triggers onUpgrade, which
	 * only adds missing tables.
	 */
	public Database(Context context) {
		super(context, "tamago_monster.db", null, 101);
	}

	/**
	 * Each block below looks the table up in sqlite_master and creates it only when absent. This
	 * lets the method run again on a populated database without losing rows or failing on
	 * duplicate tables.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.i("my", "onCreate()");
		String sql = "";
		Cursor cursor = null;

		// monster_collection
		cursor = db
				.rawQuery(
						"SELECT name FROM sqlite_master WHERE type='table' AND name='monster_collection';",
						null);
		if (cursor.getCount() == 0) {
			Log.i("my", "create monster_collection");
			// 테이블이 없으면, 테이블 생성해라!
			sql = "create table monster_collection (_id INTEGER PRIMARY KEY AUTOINCREMENT, monster_id INTEGER NOT NULL, found_count INTEGER NOT NULL);";
			db.execSQL(sql);
		}
		cursor.close();

		// hidden_popup
		cursor = db
				.rawQuery(
						"SELECT name FROM sqlite_master WHERE type='table' AND name='hidden_popup';",
						null);
		if (cursor.getCount() == 0) {
			Log.i("my", "create hidden_popup");
			// 테이블이 없으면, 테이블 생성해라!
			sql = "create table hidden_popup (_id INTEGER PRIMARY KEY AUTOINCREMENT, popup_id INTEGER NOT NULL);";
			db.execSQL(sql);
		}
		cursor.close();

		// egg_hit_count
		cursor = db
				.rawQuery(
						"SELECT name FROM sqlite_master WHERE type='table' AND name='egg_hit_count';",
						null);
		if (cursor.getCount() == 0) {
			Log.i("my", "create egg_hit_count");
			// 테이블이 없으면, 테이블 생성해라!
			sql = "create table egg_hit_count (_id INTEGER PRIMARY KEY AUTOINCREMENT, hit_count_type INTEGER NOT NULL, hit_count INTEGER NOT NULL);";
			db.execSQL(sql);
		}
		cursor.close();

		// gold
		cursor = db
				.rawQuery(
						"SELECT name FROM sqlite_master WHERE type='table' AND name='gold';",
						null);
		if (cursor.getCount() == 0) {
			Log.i("my", "create gold");
			// 테이블이 없으면, 테이블 생성해라!
			sql = "create table gold (_id INTEGER PRIMARY KEY AUTOINCREMENT, gold_count INTEGER NOT NULL);";
			db.execSQL(sql);
		}
		cursor.close();

		// item
		cursor = db
				.rawQuery(
						"SELECT name FROM sqlite_master WHERE type='table' AND name='current_item';",
						null);
		if (cursor.getCount() == 0) {
			Log.i("my", "create current_item");
			// 테이블이 없으면, 테이블 생성해라!
			sql = "create table current_item (_id INTEGER PRIMARY KEY AUTOINCREMENT, stage_idx INTEGER NOT NULL, item_id INTEGER NOT NULL);";
			db.execSQL(sql);
		}
		cursor.close();

		// my_pet
		cursor = db
				.rawQuery(
						"SELECT name FROM sqlite_master WHERE type='table' AND name='my_pet';",
						null);
		if (cursor.getCount() == 0) {
			Log.i("my", "create my_pet");
			// 테이블이 없으면, 테이블 생성해라!
			sql = "create table my_pet (_id INTEGER PRIMARY KEY AUTOINCREMENT, monster_id INTEGER NOT NULL, level INTEGER NOT NULL, exp INTEGER NOT NULL, is_current_pet INTEGER NOT NULL);";
			db.execSQL(sql);
		}
		cursor.close();

		// sound_setting
		cursor = db
				.rawQuery(
						"SELECT name FROM sqlite_master WHERE type='table' AND name='sound_setting';",
						null);
		if (cursor.getCount() == 0) {
			Log.i("my", "create sound_setting");
			// 테이블이 없으면, 테이블 생성해라!
			sql = "create table sound_setting (_id INTEGER PRIMARY KEY AUTOINCREMENT, sound_type INTEGER NOT NULL, setting INTEGER NOT NULL);";
			db.execSQL(sql);
		}
		cursor.close();
	}

	/**
	 * Existing tables keep their columns and data, because the existence checks in onCreate skip
	 * them. Only tables missing from the older file are created.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
	}

	/********************************************************************************
	 * 음향 설정 저장하기
	 ********************************************************************************/
	public void saveSoundSetting(int sound_type, int setting) {
		// Saves one setting per sound type, replacing any earlier value.
		Log.i("my", "saveSoundSetting()");
		SQLiteDatabase db = this.getWritableDatabase();

		// 설정 저장 되어있는데 알아보기....
		// sound_setting
		Cursor cursor = db.rawQuery(
				"SELECT COUNT(*) FROM sound_setting WHERE sound_type = ?;",
				new String[] { String.valueOf(sound_type) });
		// COUNT(*) always yields exactly one row, so moveToFirst then getInt(0) reads the number
		// of matches, 0 when the type was never saved.
		cursor.moveToFirst();
		if (cursor.getInt(0) > 0) {
			Log.i("my", "sound_setting is exist.");
			// This update branch rewrites the existing row in place. The insert branch runs only
			// on the first save for a type, so each type keeps a single row.
			db.execSQL("UPDATE sound_setting SET sound_type = " + sound_type
					+ ", setting =" + setting + " WHERE sound_type = ?;",
					new Object[] { sound_type });
		} else {
			Log.i("my", "sound_setting is null.");
			db.execSQL("INSERT INTO sound_setting (_id, sound_type, setting) VALUES (null, "
					+ sound_type + "," + setting + ");");
		}

		cursor.close();
		db.close();
	}

	/**
	 * Returns the stored setting for the type, or SOUND_SETTING_ON when no row exists.
	 */
	public int getSoundSetting(int sound_type) {
		Log.i("my", "getSoundSetting()");
		int ret = SOUND_SETTING_ON;
		SQLiteDatabase db = this.getWritableDatabase();

		// sound_setting
		Cursor cursor = db.rawQuery(
				"SELECT setting FROM sound_setting WHERE sound_type = "
						+ sound_type + ";", null);
		cursor.moveToFirst();
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			ret = cursor.getInt(0);
		}

		cursor.close();
		db.close();

		return ret;
	}

	/********************************************************************************
	 * gold count 구하기
	 ********************************************************************************/
	public int getGoldCount() {
		// Starts at 0 so an empty gold table reads as zero gold. saveGoldCount keeps at most one
		// row, so the first row is the whole total.
		int ret = 0;
		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery("SELECT gold_count FROM gold;", null);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			ret = cursor.getInt(0);
		}
		Log.i("my", "get gold_count: ret is " + ret);
		cursor.close();
		db.close();

		return ret;
	}

	/********************************************************************************
	 * current pet
	 ********************************************************************************/
	public void saveCurrentPet(int monster_id) {
		// Makes monster_id the current pet, adding it as a new pet at level 1 with 0 exp if it was
		// never owned.
		Log.i("my", "saveCurrentPet()");
		SQLiteDatabase db = this.getWritableDatabase();
		// Clearing every flag first is what leaves only the chosen pet flagged once the update or
		// insert below runs.
		db.execSQL("UPDATE my_pet SET is_current_pet = 0;");

		// 1. 이미 가지고있던 펫인지 증명
		Cursor cursor = db.rawQuery(
				"SELECT COUNT(*) FROM my_pet WHERE monster_id = "
						+ monster_id + ";", null);
		cursor.moveToFirst();
		if (cursor.getInt(0) > 0) {
			Log.i("my", "monster_id is exist.");
			db.execSQL("UPDATE my_pet SET is_current_pet =1 WHERE monster_id = "
					+ monster_id + ";");
		} else {
			// 1-1. 첨보는 펫이라면...
			Log.i("my", "monster_id is null.");
			db.execSQL("INSERT INTO my_pet (_id, monster_id, level, exp, is_current_pet) VALUES (null, "
					+ monster_id + ", 1, 0, 1);");
		}

		cursor.close();
		db.close();
	}

	/**
	 * Adds exp to the current pet, or levels it up when the new total reaches 10000 * level^2, and
	 * does nothing when no pet is current. For example, at level 2 with 35000 exp, adding 5000
	 * gives 40000 >= 40000, so the level becomes 3 and exp becomes 0. Adding 4999 gives 39999,
	 * which only adds to exp.
	 */
	public void saveExpCurrentPet(int exp) {
		Log.i("my", "saveExpCurrentPet() :   " + exp);
		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db
				.rawQuery(
						"SELECT COUNT(*) FROM my_pet WHERE is_current_pet = 1;",
						null);
		cursor.moveToFirst();
		if (cursor.getInt(0) > 0) {
			cursor.close();
			cursor = db.rawQuery(
					"SELECT level, exp FROM my_pet WHERE is_current_pet = 1;",
					null);
			cursor.moveToFirst();
			int lv = cursor.getInt(0);
			int curr_exp = cursor.getInt(1);
			// 레벨업 기준 경험치: 10000 * lv^2
			if (curr_exp + exp >= 10000.0 * Math.pow(lv, 2)) {
				int next_lv = lv + 1;
				db.execSQL("UPDATE my_pet SET level = " + next_lv
						+ " WHERE is_current_pet = 1;");
				// A level-up sets exp to 0 whatever the surplus, and one call raises the level by
				// at most one.
				db.execSQL("UPDATE my_pet SET exp = 0 WHERE is_current_pet = 1;");
			} else {
				db.execSQL("UPDATE my_pet SET exp = exp + " + exp
						+ " WHERE is_current_pet = 1;");
			}
		}
		cursor.close();
		db.close();
	}

	/**
	 * Returns {monster_id, level, exp} of the current pet, or {-1, -1, -1} when no pet is flagged.
	 */
	public int[] getCurrentPetInfo() {
		Log.i("my", "getCurrentPet()");
		int[] ret = { -1, -1, -1 };
		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db
				.rawQuery(
						"SELECT monster_id, level, exp FROM my_pet WHERE is_current_pet = 1;",
						null);
		cursor.moveToFirst();

		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			ret[0] = cursor.getInt(0);
			ret[1] = cursor.getInt(1);
			ret[2] = cursor.getInt(2);
		}

		cursor.close();
		db.close();

		return ret;
	}

	// 지정한 펫 정보 가져오기
	public int[] getPetInfo(int monsterID) {
		// Returns {level, exp, is_current_pet} for monsterID. A monster with no my_pet row keeps
		// the defaults {1, 0, 0}, the same level and exp saveCurrentPet would insert it with.
		Log.i("my", "getPetInfo()");
		int[] ret = { 1, 0, 0 }; // lv, exp, 현재 선정 유무
		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db
				.rawQuery(
						"SELECT level, exp, is_current_pet FROM my_pet WHERE monster_id = "
								+ monsterID + ";", null);
		cursor.moveToFirst();

		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			ret[0] = cursor.getInt(0);
			ret[1] = cursor.getInt(1);
			ret[2] = cursor.getInt(2);

			Log.i("my", "level : " + ret[0]);
			Log.i("my", "exp : " + ret[1]);
			Log.i("my", "is_current_pet : " + ret[2]);
		}

		cursor.close();
		db.close();

		return ret;
	}

	/********************************************************************************
	 * 아이템 설정(item id, stage idx)
	 * 
	 ********************************************************************************/
	public void saveCurrentItemIDX(int stage_idx, int itemID) {
		// Stores one item id per stage index, overwriting the earlier choice for that stage.
		Log.i("my", "saveCurrentItem()");
		SQLiteDatabase db = this.getWritableDatabase();
		// 설정 저장 되어있는데 알아보기....
		// current_item
		Cursor cursor = db.rawQuery(
				"SELECT COUNT(*) FROM current_item WHERE stage_idx = "
						+ stage_idx + ";", null);
		cursor.moveToFirst();
		if (cursor.getInt(0) > 0) {
			Log.i("my", "current_item is exist.");
			db.execSQL("UPDATE current_item SET item_id =" + itemID
					+ " WHERE stage_idx = " + stage_idx + ";");
		} else {
			Log.i("my", "current_item is null.");
			db.execSQL("INSERT INTO current_item (_id, stage_idx, item_id) VALUES (null, "
					+ stage_idx + "," + itemID + ");");
		}

		cursor.close();
		db.close();
	}

	public int getCurrentItemIDX(int stage_idx) {
		Log.i("my", "getCurrentItemIDX()");
		// Stays -1 when no item was saved for the stage, so callers can tell that apart from a
		// real item id.
		int ret = -1;
		SQLiteDatabase db = this.getWritableDatabase();

		// current_item
		Cursor cursor = db.rawQuery(
				"SELECT item_id FROM current_item WHERE stage_idx = "
						+ stage_idx + ";", null);
		cursor.moveToFirst();
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			ret = cursor.getInt(0);
		}

		Log.i("my", "current_item is " + ret);
		cursor.close();
		db.close();
		return ret;
	}

	/********************************************************************************
	 * Gold count 설정(REPLACE)
	 ********************************************************************************/
	public void saveGoldCount(int count) {
		// Replaces the gold total rather than adding to it. The UPDATE needs no WHERE clause
		// because the table holds at most one row.
		SQLiteDatabase db = this.getWritableDatabase();
		// 설정 저장 되어있는데 알아보기....
		// gold
		Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM gold;", null);
		cursor.moveToFirst();
		if (cursor.getInt(0) > 0) {
			Log.i("my", "gold is exist.");
			db.execSQL("UPDATE gold SET gold_count =" + count + ";");
		} else {
			Log.i("my", "gold is null.");
			db.execSQL("INSERT INTO gold (_id, gold_count) VALUES (null, "
					+ count + ");");
		}

		// debug
		cursor.close();
		// The row is read back only to log the stored value. The update or insert above guarantees
		// a row exists here.
		cursor = db.rawQuery("SELECT gold_count FROM gold;", null);
		cursor.moveToFirst();
		Log.i("my", "* current gold_count is  : " + cursor.getInt(0));

		cursor.close();
		db.close();
	}

	/**
	 * Returns one {monster_id, found_count} pair per collection row, in the order the query
	 * returns them.
	 */
	public int[][] getCollection() {
		SQLiteDatabase db = this.getWritableDatabase();

		Cursor c = db.rawQuery(
				"select monster_id, found_count from monster_collection", null);
		// The outer array is sized from getCount before iterating, so an empty collection gives a
		// zero-length array rather than null.
		int[][] ret = new int[c.getCount()][];
		int i = 0;
		while (c.moveToNext()) {
			int monster_id = c.getInt(0);
			int found_count = c.getInt(1);
			ret[i++] = new int[] { monster_id, found_count };
			Log.i("my", "getCollection: monster[" + monster_id + "] - "
					+ found_count);
		}
		c.close();
		db.close();

		return ret;
	}

	/**
	 * Empties only monster_collection and leaves pets, gold, hit counts and settings as they are.
	 */
	public void deleteAll() {
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("delete from monster_collection");
		db.close();
	}

	/**
	 * Records a find: the first find of a monster inserts found_count 1, and later finds add 1.
	 * The count check keeps a single row per monster_id.
	 */
	public void addMonster(int monster_id) {
		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cr = db
				.rawQuery(
						"SELECT COUNT(*) FROM monster_collection WHERE monster_id="
								+ monster_id + ";", null);
		cr.moveToFirst();
		int count = cr.getInt(0);

		if (count > 0) {
			db.execSQL("UPDATE monster_collection SET found_count = found_count + 1 WHERE monster_id = "
					+ monster_id + ";");
		} else {
			db.execSQL("INSERT INTO monster_collection (_id, monster_id, found_count) VALUES (null, "
					+ monster_id + ", 1);");
		}

		cr.close();
		db.close();
	}

	/**
	 * Inserts with no existence check, so repeated calls add duplicate rows. isHiddenPopup only
	 * tests for at least one, so duplicates still read as hidden.
	 */
	public void addHiddenPopup(int popup_id) {
		Log.i("my", "addHiddenPopup");
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("INSERT INTO hidden_popup (_id, popup_id) VALUES (null, "
				+ popup_id + ");");
		db.close();
	}

	public boolean isHiddenPopup(int popup_id) {
		Log.i("my", "isHiddenPopup");
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cr = db.rawQuery(
				"SELECT popup_id FROM hidden_popup WHERE popup_id=" + popup_id
						+ ";", null);
		int count = cr.getCount();
		cr.close();
		db.close();
		Log.i("my", String.valueOf(count > 0));
		return count > 0;
	}

	/**
	 * Returns 0 for a monster with no collection row.
	 */
	public int getMonsterFoundCount(int monsterId) {
		SQLiteDatabase db = this.getWritableDatabase();
		int ret = 0;

		Cursor cursor = db
				.rawQuery(
						"SELECT found_count FROM monster_collection WHERE monster_id="
								+ monsterId + ";", null);

		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			ret = cursor.getInt(0);
		}

		Log.i("my", "mon" + monsterId + " found :" + ret);

		cursor.close();
		db.close();

		return ret;
	}

	/**
	 * Sums found_count over the stage's half-open id range [a, b). Stage 1 covers ids 9 to 28,
	 * stage 2 covers 29 to 48, stage 3 covers 49 to 68, and stage 0 or below covers 0 to 7.
	 */
	public int getTotalMonsterFoundCount(int stage) {
		SQLiteDatabase db = this.getWritableDatabase();

		int a = (stage > 0) ? (9 + (stage - 1) * 20) : 0;
		int b = (stage > 0) ? (a + 20) : 8;

		Cursor cursor = db.rawQuery(
				"SELECT SUM(found_count) FROM monster_collection WHERE " + a
						+ " <= monster_id AND monster_id < " + b + ";", null);

		int ret = 0;

		// SUM over no matching rows still returns one row holding NULL, so this branch always
		// runs.
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			ret = cursor.getInt(0);
		}

		Log.i("my", "stage" + stage + " found :" + ret);

		cursor.close();
		db.close();

		return ret;
	}

	/**
	 * Counts collection rows, meaning distinct monsters found, in the same stage ranges. Here
	 * stage 0 or below uses b = 9, so it covers ids 0 to 8.
	 */
	public int getCompleteMonsterFoundCount(int stage) {
		SQLiteDatabase db = this.getWritableDatabase();

		int a = (stage > 0) ? (9 + (stage - 1) * 20) : 0;
		int b = (stage > 0) ? (a + 20) : 9;

		Cursor cursor = db.rawQuery(
				"SELECT COUNT(monster_id) FROM monster_collection WHERE " + a
						+ " <= monster_id AND monster_id < " + b + ";", null);

		int ret = 0;

		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			ret = cursor.getInt(0);
		}

		Log.i("my", "stage" + stage + " found :" + ret);

		cursor.close();
		db.close();

		return ret;
	}

	/**
	 * Number of distinct monsters collected across every id.
	 */
	public int getCompleteMonsterFoundCount() {
		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db
				.rawQuery("SELECT COUNT(monster_id) FROM monster_collection;",
						null);

		int ret = 0;

		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			ret = cursor.getInt(0);
		}

		Log.i("my", "total found :" + ret);

		cursor.close();
		db.close();

		return ret;
	}

	// 지정한 스테이지에 대해서 hit_count를 저장합니다.
	public void saveCurrentHitCount(int stage, int count) {

		// Maps stages 1, 2 and 3 to their hit count types. Any other stage keeps type -1, which
		// then gets a row of its own.
		int type = -1;
		if (stage == 1) {
			type = Database.CURRENT_COUNT_TYPE;
		} else if (stage == 2) {
			type = Database.WIND_COUNT_TYPE;
		} else if (stage == 3) {
			type = Database.STAGE3_COUNT_TYPE;
		}

		// saveCurrentHitCount
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(
				"SELECT COUNT(*) FROM egg_hit_count WHERE hit_count_type ="
						+ type + ";", null);
		cursor.moveToFirst();
		if (cursor.getInt(0) > 0) {
			Log.i("my", "current count is exist.");
			// Overwrites the stage counter with count, unlike saveTotalHitCount, which adds to its
			// counter.
			db.execSQL("UPDATE egg_hit_count SET hit_count =" + count
					+ " WHERE hit_count_type = " + type + ";");
		} else {
			Log.i("my", "current count is null.");
			db.execSQL("INSERT INTO egg_hit_count (_id, hit_count_type, hit_count) VALUES (null, "
					+ type + ", " + count + ");");
		}

		// debug
		cursor.close();
		cursor = db
				.rawQuery(
						"SELECT hit_count FROM egg_hit_count WHERE hit_count_type ="
								+ type + ";", null);
		cursor.moveToFirst();
		// Reads back the row just written only to log it.
		Log.i("my", "* current hit_count is  : " + cursor.getInt(0));

		cursor.close();
		db.close();
	}

	// 전체 hit_count에 더해서 저장합니다.
	public void saveTotalHitCount(int count) {

		// Adds count to the running total, and the first call stores count as the starting value.
		// For example, a total of 30 and a count of 5 leave 35.
		Log.i("my", "saveTotalHitCount() called. param : " + count);

		// saveTotalHitCount
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db
				.rawQuery(
						"SELECT COUNT(*) FROM egg_hit_count WHERE hit_count_type ="
								+ Database.TOTAL_COUNT_TYPE + ";", null);
		cursor.moveToFirst();
		if (cursor.getInt(0) > 0) {
			Log.i("my", "total count is exist.");
			db.execSQL("UPDATE egg_hit_count SET hit_count = hit_count + "
					+ count + " WHERE hit_count_type = "
					+ Database.TOTAL_COUNT_TYPE + ";");
		} else {
			Log.i("my", "total count is null.");
			db.execSQL("INSERT INTO egg_hit_count (_id, hit_count_type, hit_count) VALUES (null, "
					+ Database.TOTAL_COUNT_TYPE + ", " + count + ");");
		}

		// debug
		cursor.close();
		cursor = db
				.rawQuery(
						"SELECT hit_count FROM egg_hit_count WHERE hit_count_type ="
								+ Database.TOTAL_COUNT_TYPE + ";", null);
		cursor.moveToFirst();
		Log.i("my", "* total count is now : " + cursor.getInt(0));

		cursor.close();
		db.close();
	}

	// 지정한 스테이지에 대해서 hit_count를 반환합니다.
	public int getCurrentHitCount(int stage) {
		// Uses the same stage-to-type mapping as saveCurrentHitCount, so reads find the row that
		// method wrote.
		int type = -1;
		if (stage == 1) {
			type = Database.CURRENT_COUNT_TYPE;
		} else if (stage == 2) {
			type = Database.WIND_COUNT_TYPE;
		} else if (stage == 3) {
			type = Database.STAGE3_COUNT_TYPE;
		}

		// Returns -1 when the stage has no saved count, which keeps never-saved apart from a saved
		// 0.
		int ret = -1;
		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(
				"SELECT hit_count FROM egg_hit_count WHERE hit_count_type ="
						+ type + ";", null);

		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			ret = cursor.getInt(0);
		}

		Log.i("my", "get current hit count: ret is " + ret);
		cursor.close();
		db.close();

		return ret;
	}

	// 전체 hit_count를 반환합니다.
	public int getTotalHitCount() {
		// The total defaults to 0 when never saved, unlike the -1 returned by the per-stage read.
		int ret = 0;
		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(
				"SELECT hit_count FROM egg_hit_count WHERE hit_count_type ="
						+ Database.TOTAL_COUNT_TYPE + ";", null);

		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			ret = cursor.getInt(0);
		}

		Log.i("my", "get total hit count: ret is " + ret);
		cursor.close();
		db.close();

		return ret;
	}

	public boolean isItemAvailable(int stage_idx) {

		// 9~48번 몬스터 중 두 번 이상 발견한 몬스터가 있는지 반환하기
		boolean found = false;

		// Starts at -999, so a null cursor leaves the result false. Ids 9 to 48 are the stage 1
		// and stage 2 ranges used by getTotalMonsterFoundCount.
		int ret = -999;
		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db
				.rawQuery(
						"SELECT COUNT(*) FROM monster_collection where monster_id >= 9 AND monster_id < 49 AND found_count > 1;",
						null);
		if (cursor != null) {
			cursor.moveToFirst();
			ret = cursor.getInt(0);
			cursor.close();
		}
		db.close();

		if (ret > 0) {
			found = true;
		}

		return found;
	}

	/**
	 * Lowers found_count by one, with no lower bound and without deleting the row. A monster at 1
	 * drops to 0 and still counts in the COUNT(monster_id) queries.
	 */
	public void decreaseMonsterCount(int monster_id) {
		Log.i("tamago", "decreaseMonsterCount(" + monster_id + ")");
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("UPDATE monster_collection SET found_count = found_count - 1 "
				+ "WHERE monster_id = " + monster_id + ";");
		db.close();
	}

	// 가장 최근 발견 몬스터의 ID를 뽑아냄
	public int getLastMonsterID() {
		// AUTOINCREMENT makes the highest _id the newest row. Repeat finds only update rows, so
		// this is the latest first-time find. Returns -1 when the collection is empty.
		int ret = -1;
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db
				.rawQuery(
						"SELECT monster_id FROM monster_collection ORDER BY _id DESC LIMIT 1;",
						null);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				ret = cursor.getInt(0);
			}
			cursor.close();
		}

		Log.i("surface", "데이터베이스에서 최근 몬스터 ID 꺼내기: " + ret);

		db.close();

		return ret;
	}
}
