/*
 * Shared integer constants for the game: scene indices passed to scene switching, per-stage hit
 * goals and unlock thresholds.
 */
package surface;

public class Const {
	/**
	 * Passed as both scene arguments by buttons that switch no scene, such as the effect sound
	 * toggle.
	 */
	public static final int NONE_SCENE_IDX = -1;
	
	public static final int MAIN_SCENE_IDX = 0;
	public static final int STAGE_SCENE_IDX = 1;
	public static final int GAME_SCENE_IDX = 2;
	public static final int MONSTER_SCENE_IDX = 4;
	
	/**
	 * GameMenuLayer opens this scene and passes GAME_SCENE_IDX as the scene it came from.
	 */
	public static final int SHOP_SCENE_IDX = 7;
	public static final int STAGE2_SCENE_IDX = 9;
	
	public static final int COLL_SCENE_IDX = 10;
	
	public static final int CENTER = -999;
	
	
	public static final int TEST_HIT_GOAL_COUNT = 1;

	public static final int STAGE1_HIT_GOAL_COUNT = 500;
	public static final int STAGE2_HIT_GOAL_COUNT = 1000;
	public static final int STAGE3_HIT_GOAL_COUNT = 2000;
	public static final int STAGE4_HIT_GOAL_COUNT = 3000;
	public static final int STAGE5_HIT_GOAL_COUNT = 5000;
	
	public static final int STAGE2_UNLOCK_COUNT = 10000;
	public static final int STAGE3_UNLOCK_COUNT = 30000;
	public static final int STAGE4_UNLOCK_COUNT = 70000;
}
