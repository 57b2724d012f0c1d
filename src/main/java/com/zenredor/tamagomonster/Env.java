/*
 * Holds app-wide constants: screen indexes, test and production hit values, and the ENVIRONMENT
 * switch read by isTest and isProduction.
 */
package com.zenredor.tamagomonster;

public class Env {
	// 화면 네임!
	public static final int START_ACTIVITY_IDX = 0;
	public static final int STAGE_ACTIVITY_IDX = 1;
	public static final int GAME_ACTIVITY_IDX = 2;
	public static final int COLLECTION1_ACTIVITY_IDX = 3;
	public static final int COLLECTION2_ACTIVITY_IDX = 4;
	public static final int GAME2_ACTIVITY_IDX = 5;

	// 상수 체크
	public static final int TEST_HIT = 10;
	public static final int PRODUCTION_HIT = 500;

	// 현재 실행 환경 ("test" 또는 "production")
	public static final String ENVIRONMENT = "test";

	public static boolean isTest() {
		return ENVIRONMENT.equals("test");
	}

	public static boolean isProduction() {
		return ENVIRONMENT.equals("production");
	}

	/**
	 * With ENVIRONMENT set to "test", this returns 1 instead of 10000.
	 */
	public static int getStage2GoalCount() {
		if (isProduction()) {
			return 10 * 1000;
		} else {
			return 1;
		}
	}

	public Env() {

	}

}
