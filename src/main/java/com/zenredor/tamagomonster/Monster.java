/*
 * Picks and describes monsters by integer ID. The base stage owns IDs 0 to 8, and each later stage
 * owns a block of twenty starting at 9, with the last four slots of each block counted as rare.
 * The constructor either keeps a given ID or, when given -1, draws one with getRandomMonsterID,
 * which reads the stage's selected item and found counts from Database. The draw repeats until the
 * ID passes isReady and, on stage 2, the matching stage 1 monster has been found. The static
 * lookups fold any ID back onto its stage 1 equivalent to give an element name, a hit unit and a
 * price.
 */
package com.zenredor.tamagomonster;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

public class Monster {
	/**
	 * Size of each non-base stage's ID block: stage s (s >= 1) starts at (s-1)*20+9, so stage 2
	 * begins at 29.
	 */
	public static final int LAST_STAGE_MONSTER_COUNT = 20;
	public static final int LAST_STAGE = 4;
	/**
	 * Used only by getGreeting to fetch the monster's greeting text.
	 */
	private Lang lang;
	private int stage_idx;
	private int monsterId;
	
	/**
	 * Number of drawable IDs in a stage's block: 9 for stage 0 and 20 for every other stage, so
	 * stage 1 draws from 9..28.
	 */
	private int getTotalReadyCount(int stage){
		int ret = 20;
		if(stage==0) ret = 9;
		if(stage==4) ret = 20;
		
		return ret;
	}
	
	/**
	 * Upper-bound check used by the draw loop. IDs above 88 are rejected and all others pass; 88
	 * is the last ID of stage 4 (start 69, plus 19).
	 */
	public static boolean isReady(int monsterId) {
		boolean ret = true;
		
		if(monsterId<9) ret = true;
		if(88<monsterId) ret = false;
		
		return ret;
	}
	/**
	 * Item 4 splits evenly between rare and common slots, item 5 favours unfound monsters, and any
	 * other item draws uniformly with rare slots thinned. The outer loop returns only an ID that
	 * passes the acceptance test at its end.
	 */
	public int getRandomMonsterID(Context context, int stage, int selectedItemIDX) {
		Database db = new Database(context);
		int ret = -1;
		
		// These defaults describe stage 0 (IDs 0..8) and are replaced for later stages; for
		// example, stage 3 gives start 49, count 20 and last 68.
		int startMonsterID = 0;
		int lastMonsterID = 8;
		
		int totalReadyMonsterCount = 9;
		
		if(0<stage) {
			startMonsterID = ((stage-1)*LAST_STAGE_MONSTER_COUNT)+9;
			totalReadyMonsterCount = getTotalReadyCount(stage);
			lastMonsterID = startMonsterID+totalReadyMonsterCount-1;
		}
		
		while(true) {
			
			// item 4: even odds between the four rare slots (16-19) and the sixteen common ones
			if(selectedItemIDX==4 && 0<stage){
				
				// On stage 1, rarity 0 gives 25..28 and rarity 1 gives 9..24.
				int rarity = (int)(Math.random()*2);
				
				if(rarity==0) {
					ret = startMonsterID+16+(int)(Math.random()*4);
				}
				if(rarity==1) {
					ret = startMonsterID+(int)(Math.random()*16);
				}
				Log.i("monster", "luck: "+rarity);
				Log.i("monster", "monster : "+ret);
				
			}else 
			// item 5: prefer monsters that have not been found yet
			if(selectedItemIDX==5) {
				// Collects IDs that Database reports with a found count of zero and picks one of
				// them at random, falling back to a uniform draw when none are left.
				ArrayList<Integer> unFoundList = new ArrayList<Integer>();
				if(stage==0){
					for(int unFoundID=startMonsterID;unFoundID<=lastMonsterID;unFoundID++){
						int founded = db.getMonsterFoundCount(unFoundID);
						if(founded==0) unFoundList.add(unFoundID);
					}
					
					if(unFoundList.size()>0){
						int randIDX = (int)(Math.random()*unFoundList.size()); 
						ret = unFoundList.get(randIDX);
					}else{
						ret = startMonsterID+(int)(Math.random()*9);
					}
				}else {
					// Only the sixteen common slots start..last-4 are scanned, and the fallback
					// also stays in start..start+15, so on later stages item 5 never yields a rare
					// slot.
					for(int unFoundID=startMonsterID;unFoundID<=lastMonsterID-4;unFoundID++){
						int foundedBefore = 0;
						int founded = db.getMonsterFoundCount(unFoundID);
						if(founded==0) {
							if(stage!=2){
								unFoundList.add(unFoundID);
							}else{
								
								// On stage 2, an unfound ID qualifies only if the same slot one
								// block earlier has been found; for example, 35 needs 15.
								foundedBefore = db.getMonsterFoundCount(unFoundID-LAST_STAGE_MONSTER_COUNT);
								if(foundedBefore>0){
									unFoundList.add(unFoundID);
								}
							}
						}
					}
					
					if(unFoundList.size()>0){
						int randIDX = (int)(Math.random()*unFoundList.size());
						ret = unFoundList.get(randIDX);
					}else{
						ret = startMonsterID+(int)(Math.random()*16);
					}
				}
			}else{
				// rare slots are kept only with a 20% chance, otherwise draw again
				while(true){
					// On stage 1, a single pass accepts a rare ID with probability 4/20*0.2 = 0.04
					// and a common ID with 16/20 = 0.8. Because rejected rares loop back, rares
					// end up as about 0.04/0.84, or roughly 4.8%, of the results.
					ret = startMonsterID+(int)(Math.random()*totalReadyMonsterCount);
					if(startMonsterID+16<=ret && ret<startMonsterID+20 && !(20>(int)(Math.random()*100))){
						Log.i("monster",ret+"번 레어 몬스터를 얻지 못하였습니다. 다시 뽑습니다...");		
					}else{
						break;
					}
				}
			}
			
			// The whole draw, including the item logic, repeats when the ID fails isReady, or when
			// on stage 2 its stage 1 counterpart (ret-20) has a found count of zero or less.
			if(isReady(ret) && !(stage==2 && db.getMonsterFoundCount(ret-LAST_STAGE_MONSTER_COUNT)<=0)){
				return ret;
			}else{
				Log.i("monster",ret+"번 몬스터는 뽑힐 자격이 없습니다. 다시 뽑습니다...");
			}
		}
	}
	
	/**
	 * The value -1 means hatch a random monster using the stage's currently selected item from
	 * Database; any other value is kept as given.
	 */
	public Monster(Context context, int stage_idx, int monsterId) {
		this.lang = new Lang(context);
		this.stage_idx = stage_idx;
		Database db = new Database(context);
		int selectedItemIDX = db.getCurrentItemIDX(stage_idx);
		
		if(monsterId ==-1) {
			Log.i("tamago", "알에서 깨어날 랜덤 몬스터 생성.....");
			this.monsterId = getRandomMonsterID(context, stage_idx, selectedItemIDX);
		}else {
			this.monsterId = monsterId;
		}
	}
	
	public int[] getMonsterItems() {
		return new int[]{1, 4, 7, 9};
	}
	
	public String getGreeting() {
		// The greeting is looked up under the key "mon" plus the ID, for example "mon12".
		return lang.get("mon"+monsterId);
	}
	
	
	public int getMonsterId() {
		Log.i("my","getMonsterId() called. return : " + monsterId);
		return monsterId;
	}
	
	/**
	 * IDs from 29 up are folded into 9..28 as 9+(ID-9)%20, so 35 maps to 15, which is "moon". IDs
	 * below 29, including 0..8, are used as they are, and 0..8 match no case, so they return an
	 * empty string.
	 */
	public static String getPropertyName(int monsterID) {
		int realMonsterID = monsterID;
		String ret = "";

		if(29<=monsterID) {
			realMonsterID = 9+(monsterID-9)%LAST_STAGE_MONSTER_COUNT;
		}
		
		if(realMonsterID == 22 || realMonsterID == 19 || realMonsterID == 15) ret = "moon";
		if(realMonsterID == 23 || realMonsterID == 17) ret = "earth";
		if(realMonsterID == 18) ret = "water";
		if(realMonsterID == 14 || realMonsterID == 16 || realMonsterID == 24) ret = "fight";
		if(realMonsterID == 21 || realMonsterID == 11) ret = "leaf";
		if(realMonsterID == 10 || realMonsterID == 13) ret = "fire";
		if(realMonsterID == 9 || realMonsterID == 12 || realMonsterID == 20) ret = "wind";
		if(realMonsterID == 25 || realMonsterID == 26 || realMonsterID == 27 || realMonsterID == 28) ret = "sun";
		
		return ret;
	}
	/**
	 * Uses the same folding and grouping as getPropertyName. For example, 49 folds to 9 and gives
	 * 5, the rare slots 25..28 give 10, and IDs 0..8 give 0.
	 */
	public static int getHitUnit(int monsterID) {
		int realMonsterID = monsterID;
		int ret = 0;
		
		if(29<=monsterID) {
			realMonsterID = 9+(monsterID-9)%LAST_STAGE_MONSTER_COUNT;
		}
		
		if(realMonsterID == 22 || realMonsterID == 19 || realMonsterID == 15) ret = 2;
		if(realMonsterID == 23 || realMonsterID == 17) ret = 2;
		if(realMonsterID == 18) ret = 2;
		if(realMonsterID == 14 || realMonsterID == 16 || realMonsterID == 24) ret = 3;
		if(realMonsterID == 21 || realMonsterID == 11) ret = 3;
		if(realMonsterID == 10 || realMonsterID == 13) ret = 4;
		if(realMonsterID == 9 || realMonsterID == 12 || realMonsterID == 20) ret = 5;
		if(realMonsterID == 25 || realMonsterID == 26 || realMonsterID == 27 || realMonsterID == 28) ret = 10;
		
		return ret;
	}

	/**
	 * Base monsters cost a flat 500. Any other ID is shifted back into 9..28, priced by its
	 * element group, and multiplied by its stage factor 1, 2, 4, 5 or 6.
	 */
	public static int getPrice(int monsterID) {
		int ret = 0;
		
		if(monsterID <= 8) {
			ret = 500;
		}else {
			
			// Worked example for ID 70: the stage is 61/20+1 = 4, the real ID is 70-60 = 10, and
			// the base price of 400 times 5 gives 2000.
			int stageIDX = ((monsterID-9)/LAST_STAGE_MONSTER_COUNT)+1;
			
			int realMonsterID = monsterID-(stageIDX-1)*LAST_STAGE_MONSTER_COUNT;
			int addPrice = 1;
			if(stageIDX==1) addPrice = 1;
			if(stageIDX==2) addPrice = 2;
			if(stageIDX==3) addPrice = 4;
			if(stageIDX==4) addPrice = 5;
			if(stageIDX==5) addPrice = 6;
			
			if(realMonsterID == 22 || realMonsterID == 19 || realMonsterID == 15) ret = 200;
			if(realMonsterID == 23 || realMonsterID == 17) ret = 200;
			if(realMonsterID == 18) ret = 200;
			if(realMonsterID == 14 || realMonsterID == 16 || realMonsterID == 24) ret = 300;
			if(realMonsterID == 21 || realMonsterID == 11) ret = 300;
			if(realMonsterID == 10 || realMonsterID == 13) ret = 400;
			if(realMonsterID == 9 || realMonsterID == 12 || realMonsterID == 20) ret = 500;
			if(realMonsterID == 25 || realMonsterID == 26 || realMonsterID == 27 || realMonsterID == 28) ret = 1000;
			
			ret = ret*addPrice;
		}
		
		return ret;
	}
	
}
