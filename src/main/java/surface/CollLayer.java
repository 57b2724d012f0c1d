/*
 * Builds the monster collection screen for game.stage: a grid of up to 20 monster cells read from
 * the database, previous, back and next buttons, and a completeness gauge. Widgets live in
 * parallel arrays at fixed slot numbers that the constructor, onMyDraw and onMyTouch all share (2
 * previous, 3 back, 4 next, 5 frame, 6 to 25 cells, 26 question mark, 28 to 31 lock text). A slot
 * must therefore keep the same meaning in all three. Touches change game.stage and then switch
 * scene.
 */
package surface;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;

import com.zenredor.tamagomonster.Database;
import com.zenredor.tamagomonster.Monster;

public class CollLayer extends GameLayer{
	
	private int MAX = 50;
	
	private GameObject[] obj = new GameObject[MAX];
	private Button[] button = new Button[MAX];
	private Text[] text = new Text[MAX];
	private Rect[] rect = new Rect[MAX];	
	private Text[] monCountText = new Text[20];
	private Text[] monLevelText = new Text[20];
	/**
	 * Indexed by cell 0 to 19: times found, found count of the matching previous-stage monster,
	 * and pet level.
	 */
	private int[] monCount = new int[20];
	private int[] prevMonCount = new int[20];
	private int[] level = new int[20];	
	private int monSum = 0;
	private int current_pet_id = -1;
	private Paint blackPaint = new Paint();	

	private MainThread game;
	private Database db;
	
	private int firstRectY;
	private int firstRectY2;
	
	/**
	 * Current top of the first cell, which serves as the bob reference between firstRectY and
	 * firstRectY2. moveTo is the step, +1 or -1.
	 */
	private int stdMonsterY;
	private int moveY = 1;
	private int moveTo= 1;	
	
	private Gage gage;	
	private GameObject heart;
	
	// Bobs the found monsters up and down inside the collection frame every 100 ms
	Handler moveHandler = new Handler(){  
		@Override
		public void handleMessage(Message msg) {
        	// Reverses at the frame edges. Above firstRectY the grid moves down, and once the
        	// first cell's bottom passes firstRectY2 it moves up. Only cells with a found monster
        	// move.
        	if (stdMonsterY < firstRectY){
        		moveTo = 1;
        	}else if (stdMonsterY + button[6].h > firstRectY2){
        		moveTo = -1;
        	}        	
        	
        	stdMonsterY += moveTo; 
        	for (int i=6; i<26; i++){
        		if (monCount[i-6] > 0){
            		button[i].y += moveTo;
            	}
        	}
        	
        	// Reschedules itself, so the bobbing continues every 100 ms until onMyDestroy.
        	moveHandler.sendEmptyMessageDelayed(0, 100);    		
		}   			
	};		
	
	public CollLayer(Context context, MainThread game, GameEnvironment env){		
		super(context, game, env);
		this.game = game;
		
		db = new Database(game.context);
		current_pet_id = db.getCurrentPetInfo()[0];
		
		int mon_id, mon_count, prev_mon_count;
		mon_id = 0;
		// Stage 0 holds monsters 0 to 8. A stage s above 0 holds 20 monsters starting at
		// (s-1)*20+9, so stage 2 reads IDs 29 to 48.
		if (game.stage > 0) mon_id = (game.stage - 1) * 20 + 9;
		int stage_monsters_count = 20;
		if (game.stage == 0) stage_monsters_count = 9;
		for (int i=0; i<stage_monsters_count; i++){
			mon_count = db.getMonsterFoundCount(mon_id);
			monCount[i] = mon_count;
			monSum += mon_count;
			
			// Only stage 2 looks up the previous-stage counterpart. Elsewhere, 999 marks the
			// previous stage as found.
			if (game.stage == 2){
				prev_mon_count = db.getMonsterFoundCount(mon_id - Monster.LAST_STAGE_MONSTER_COUNT);
			} else{
				prev_mon_count = 999;
			}
			
			prevMonCount[i] = prev_mon_count; 
			
			level[i] = db.getPetInfo(mon_id)[0];			 
			mon_id++;
		}
		
		// Also fills the 11 unused stage 0 cells, so onMyDraw never puts lock text on them.
		if (game.stage == 0)
			for (int i=0; i<20; i++)
				prevMonCount[i] = 999;		
		
		rect[0] = new Rect(game, 0.5f, 0.5f, game.winW, game.winH);
		rect[0].setColor(Color.BLACK);
		
		text[1] = new Text(game, Util.getLang(game, "stage" + game.stage), 0.03f * game.winH, 0, 0.15f);
		text[1].x = (int) (game.winW * 0.08f);
		text[1].setColor(Color.WHITE);
		
		
		boolean isAvailableStage = true;
		int total_hit = db.getTotalHitCount();
		
		// While stage 1 is below the stage 2 unlock count, neither the previous nor the next
		// button is created.
		if (game.stage == 1 && total_hit < Const.STAGE2_UNLOCK_COUNT) isAvailableStage = false;
		
		if (isAvailableStage){		
			button[2] = new Button(game, "button_coll_prev", 0.17f, 0.935f);
			if (game.stage == 0) button[2].setDisabled(true);
		}
	
		button[3] = new Button(game, "button_blue_mid", 0.5f, 0.935f);
		button[3].setText(Util.getLang(game, "back"));

		// Stages 2 and 3 lose only the next button while the following stage is still locked.
		if (game.stage == 1 && total_hit < Const.STAGE2_UNLOCK_COUNT) isAvailableStage = false;
		if (game.stage == 2 && total_hit < Const.STAGE3_UNLOCK_COUNT) isAvailableStage = false;
		if (game.stage == 3 && total_hit < Const.STAGE4_UNLOCK_COUNT) isAvailableStage = false;

		if (isAvailableStage){
			button[4] = new Button(game, "button_coll_next", 0.83f, 0.935f);
			if (game.stage == 4) button[4].setDisabled(true);
		}
		
		obj[5] = new GameObject(game, "collection_rect" , 0.15f, 0.25f);
		firstRectY = (int)(obj[5].y + obj[5].h * 0.02f); 
		firstRectY2 = (int)((obj[5].y + obj[5].h) - obj[5].h * 0.02f); 
		
		
		int cnt = 6;
		mon_id = 0;
		if (game.stage > 0) mon_id = (game.stage-1)*20 + 9;		
		
		for (int i=0; i<5; i++){
			// For stage 0, filling stops once mon_id passes 8, so only 9 cells are filled. A
			// monster that is not ready still advances cnt and mon_id, which leaves its slot null.
			for (int j=0; j<4 && (game.stage != 0 || mon_id <= 8); j++, mon_id++){
				if (!Monster.isReady(mon_id)) {
					cnt++;
					continue;
				}
				
				button[cnt] = new Button(game, "mon" + mon_id, 0.18f + 0.22f*j, 0.25f + 0.135f*i);
				button[cnt].resize((int)(obj[5].w * 0.85));
				
				// There are three cell states. Unfound with the previous stage found gives a
				// black, disabled silhouette. Neither found gives a disabled cell that onMyDraw
				// replaces with lock text. Found, with the previous stage also found, adds count
				// and level labels.
				if (monCount[(i*4)+j] <= 0 && prevMonCount[(i*4)+j] > 0){
					button[cnt].toBlack();
					button[cnt].setDisabled(true);
				}else if (monCount[(i*4)+j] <= 0 && prevMonCount[(i*4)+j] <= 0){
					button[cnt].setDisabled(true);
				}else{
					if (prevMonCount[(i*4)+j] > 0){
						monCountText[cnt-6] = new Text(game, "x" + monCount[(i*4)+j], obj[5].h*0.2f,                             0.22f*j + 0.11f,  0.135f*i + 0.3f);
						monLevelText[cnt-6] = new Text(game, "lv." + level[(i*4)+j], obj[5].h*0.15f,	0.22f*j + 0.175f,  0.135f*i + 0.3f);
						monLevelText[cnt-6].setStyle(Typeface.BOLD);	
					}

					// The heart marks the current pet's cell and is scaled to 30% of the frame
					// width.
					if (mon_id == current_pet_id){
						heart = new GameObject(game, "heart" , 0.115f + 0.22f*j, 0.275f + 0.135f*i);
						heart.resize((int)(obj[5].w * 0.3f));
					}
				}
				
				Log.i("my", "monid : " + mon_id + " -> monCount: " + monCount[(i*4)+j]);
				cnt++;
			}
		}
		
		stdMonsterY = button[6].y;		
		
		obj[26] = new GameObject(game, "question" ,  0.155f, 0.25f);
		obj[26].resize((int)(obj[5].w * 0.8));		
		obj[27] = new GameObject(game, "r" ,  0.00f, 0.83000004f);
		obj[27].resize((int)(obj[5].w * 0.3));		
		
		text[28] = new Text(game, Util.getLang(game, "stage2_need_0"), obj[5].h/5, 0, 0);
		text[29] = new Text(game, Util.getLang(game, "stage2_need_1"), obj[5].h/5, 0, 0);
		text[30] = new Text(game, Util.getLang(game, "monster"), obj[5].h/5, 0, 0);
		text[31] = new Text(game, Util.getLang(game, "need"), obj[5].h/5, 0, 0);		
		for (int i=28; i<=31; i++)
			text[i].setColor(Color.GRAY);
		
		rect[32] = new Rect(game, 0.73f, 0.15f, 0.43f*game.winW, 0.03f*game.winH);
		rect[32].setColor(Color.WHITE);
		rect[32].setStrokeColor(Color.GRAY);
		
		int complete = db.getCompleteMonsterFoundCount(game.stage);
		Log.i("betamon", "getCompleteMonsterFoundCount : " + complete);		
		gage = new Gage(game, 0.73f, 0.15f, 0.43f*game.winW, 0.03f*game.winH);
		// The gauge maximum is the stage's cell count: 9 for stage 0 and 20 otherwise.
		gage.setValue(Util.getLang(game, "completeness"), stage_monsters_count, complete);		
		
		text[36] = new Text(game, "x1", rect[32].h*0.2f, 0, 0);
		
		moveHandler.sendEmptyMessageDelayed(0, 100);
	}
	
	public void onMyDraw(Canvas can) {
		for (int i=0; i<MAX; i++){
			// The single frame object is moved and drawn at all 20 cell positions. The question
			// mark is drawn the same way, but only over silhouette cells.
			if (i==5 || i==26){
				for (int j=0; j<5; j++){
					for (int k=0; k<4; k++){						
						if ((i==5 || (i==26 && button[j*4+k+6] != null && monCount[(j*4)+k] <= 0  && prevMonCount[(j*4)+k] > 0))){
							obj[i].percentX = 0.18f + 0.22f*k;
							obj[i].percentY = 0.25f + 0.135f*j;
							obj[i].updateXYWH();
							obj[i].draw(can);
						}
					}
				}
			}else if (6 <= i && i < 26){
				// Cells whose previous-stage monster is unfound are not drawn; the lock text takes
				// their place.
				if (button[i] != null && prevMonCount[i-6] > 0)					
					button[i].draw(can);				
			}else if (i==27){
				// The r image repeats at four columns along one row, and only for stages above 0.
				if (game.stage > 0){
					for (int k=0; k<4; k++){
						obj[i].percentX = 0.235f + 0.22f*k;
						obj[i].updateXYWH();						
						obj[i].draw(can);						
					}
				}
			}else if (28 <= i && i < 32){
				for (int j=0; j<5; j++){
					for (int k=0; k<4; k++){
						// In each cell where neither monster is found, four lines of lock text are
						// stacked 0.025 of the height apart.
						if (monCount[(j*4)+k] <= 0  && prevMonCount[(j*4)+k] <= 0){
							text[i].percentX = 0.18f + 0.22f*k;
							if (i == 28) text[i].percentY = 0.21f + 0.135f*j;
							if (i == 29) text[i].percentY = 0.235f + 0.135f*j;
							if (i == 30) text[i].percentY = 0.26f + 0.135f*j;							
							if (i == 31) text[i].percentY = 0.285f + 0.135f*j;							
							text[i].updateXYWH();
							text[i].draw(can);
						}
					}
				}
			}else{	
				if (obj[i]!=null)  obj[i].draw(can);
				if (button[i]!=null)  button[i].draw(can);
				if (text[i]!=null)  text[i].draw(can);
				if (rect[i]!=null)  rect[i].draw(can);
			}			
		}
		
		gage.draw(can);
		
		if (heart != null) heart.draw(can);
		
    	for (int j=0; j<monCountText.length; j++){
    		if (monCountText[j] != null)
    			monCountText[j].draw(can);
    		if (monLevelText[j] != null)
    			monLevelText[j].draw(can);
    	}		
	}

	public void onMyDestroy(){
		moveHandler.removeMessages(0);
		for (int i=0; i<MAX; i++){
			if (obj[i]!=null)  obj[i].release();
			if (button[i]!=null)  button[i].release();				
		}
		if (heart != null) heart.release();
	}	
	
	public boolean onMyTouch(MotionEvent event, int rx, int ry){
		// Scanning from the highest slot checks later-drawn buttons first. Disabled and hidden
		// buttons fail isClicked, so locked cells ignore touches.
		for (int i=button.length-1; i>=0; i--){
			if (button[i] != null && button[i].isClicked(rx,  ry)){
				button[i].push();				
				if (i==2){
					game.stage--;
					game.setScene(Const.COLL_SCENE_IDX, Const.COLL_SCENE_IDX);
					return true;
				}else if (i==3){
					// A gamingStage of -1 returns to the stage scene at stage 1. Otherwise it
					// returns to the game at the stage being played.
					if (game.gamingStage == -1){
						game.stage = 1;
						game.setScene(Const.STAGE_SCENE_IDX, Const.COLL_SCENE_IDX);
					} else {
						game.stage = game.gamingStage;
						game.setScene(Const.GAME_SCENE_IDX, Const.COLL_SCENE_IDX);
					}
					return true;					
				}else if (i==4){
					game.stage++;
					game.setScene(Const.COLL_SCENE_IDX, Const.COLL_SCENE_IDX);
					return true;
				}else if (6 <= i && i < 26){										
					mainThread.addSceneParameter("stageNumber", "" + game.stage);
					
					// Maps slot i back to its monster ID. Stage 1 slot 6 gives 0*20+6+3 = 9, that
					// stage's first monster, and stage 0 slot 6 gives 0.
					int monsterID = (game.stage-1)*20+i+3; 
					if (game.stage == 0) monsterID = i-6;					
					mainThread.addSceneParameter("monsterID", "" + monsterID);
					
					if (game.gamingStage > 0){
						mainThread.addSceneParameter("collection_referer_IDX", "2");							
						mainThread.addSceneParameter("collection_referer_stageNumber", "" + game.gamingStage);							
					}else{
						if (game.map == 1)	mainThread.addSceneParameter("collection_referer_IDX", "1");
						if (game.map == 2)	mainThread.addSceneParameter("collection_referer_IDX", "9");						
					}
					
					game.setScene(Const.MONSTER_SCENE_IDX, Const.COLL_SCENE_IDX);
					return true;
				}
			}
		}			

		// Returns true whether or not a button was hit.
		return true;
	}
	

}
