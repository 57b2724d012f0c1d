/*
 * Builds and runs the first world map, where the player picks stage 1, 2 or 3. The constructor
 * reads the total hit count from the database once. For each of stages 2 and 3, that count decides
 * whether the button uses its disabled image, whether a lock icon is placed and whether a gauge of
 * found monsters is shown. The five element arrays share one index space, and in the shown code
 * each index is filled in at most one of them. Each frame, onMyDraw first calls update to drift
 * the clouds and then draws in index order. onMyTouch maps button indices 4 to 6 to stages 3, 2
 * and 1 and switches scene.
 */
package surface;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.zenredor.tamagomonster.Database;

public class Map1Layer extends GameLayer{
	/**
	 * Size of every element array; onMyDraw and onMyDestroy walk indices 0 to MAX-1, so every slot
	 * index used below must stay under 50.
	 */
	private int MAX = 50;
	private GameObject[] obj = new GameObject[MAX];
	private Button[] button = new Button[MAX];
	private Text[] text = new Text[MAX];
	private Rect[] rect = new Rect[MAX];
	private Gage[] gage = new Gage[MAX];
	private int t_move=0;
	private MainThread game;
	private Database db;
	/**
	 * Read once in the constructor, so hits recorded later are not seen until a new layer is
	 * built.
	 */
	private int total_hit;
	
	public Map1Layer(Context context, MainThread game, GameEnvironment env){
		super(context, game, env);
		this.game = game;
		db = new Database(game.context);
		total_hit = db.getTotalHitCount();
		
		obj[0] = new GameObject(game, "sky1", 0.5f, 0.5f);
		// The sky is stretched to cover the whole window.
		obj[0].resize(game.winW, game.winH);
		
		obj[1] = new GameObject(game, "cloud0", 0.9f, 0.48f);
		obj[2] = new GameObject(game, "cloud1", 0.2f, 0.3f);
		obj[3] = new GameObject(game, "map1", 0.5f, 0.5f);
		// The map takes the window width but passes its own current height back to resize.
		obj[3].resize(game.winW, obj[3].h);
		
		String btn_str = "button_stage3";
		// A locked stage uses the same image name with a _disabled suffix, e.g.
		// button_stage3_disabled while total_hit is below STAGE3_UNLOCK_COUNT.
		if(total_hit<Const.STAGE3_UNLOCK_COUNT) btn_str += "_disabled";
		button[4] = new Button(game, btn_str, 0.51f, 0.42f);
		
		btn_str = "button_stage2";
		if(total_hit<Const.STAGE2_UNLOCK_COUNT) btn_str += "_disabled";
		button[5] = new Button(game, btn_str, 0.4f, 0.56f);
		// Stage 1 has no unlock check and always gets its normal image.
		button[6] = new Button(game, "button_stage1", 0.73f, 0.72f);
		
		float fontsize = game.winW*0.07f;
		text[7] = new Text(game, "Stage 1", fontsize, 0.59f, 0.71f);
		text[8] = new Text(game, Util.getLang(game, "stage1"), fontsize, 0.7f, 0.76f);
		
		text[9] = new Text(game, "Stage 2", fontsize, 0.21f, 0.59f);
		text[10] = new Text(game, Util.getLang(game, "stage2"), fontsize, 0.3f, 0.64f);
		
		text[11] = new Text(game, "Stage 3", fontsize, 0.61f, 0.38f);
		text[12] = new Text(game, Util.getLang(game, "stage3"), fontsize, 0.69f, 0.43f);
		
		// Indices 7 to 12 hold exactly the six stage labels, so all of them get style 1.
		for(int i=7; i<=12; i++){
			text[i].setStyle(1);
		}
		
		// The locks sit at 13 and 14, above the buttons and labels, so the draw loop paints them
		// on top.
		if(total_hit<Const.STAGE2_UNLOCK_COUNT){
			obj[13] = new GameObject(game, "lock", 0.35f, 0.595f);
		}
		if(total_hit<Const.STAGE3_UNLOCK_COUNT){
			obj[14] = new GameObject(game, "lock", 0.75f, 0.385f);
		}
		
		
		// Each unlocked stage gets a gauge, filled through setValue from the fixed 20 and that
		// stage's found count; stage 1's gauge at index 33 is always built.
		if(total_hit>=Const.STAGE3_UNLOCK_COUNT){
			// 20마리 중 발견한 수 
			int count = db.getCompleteMonsterFoundCount(3);
			gage[31] = new Gage(game, 0.68f, 0.48f, game.winW*0.35f, game.winH*0.02f);
			gage[31].setValue("", 20, count);
		}
		if(total_hit>=Const.STAGE2_UNLOCK_COUNT){
			int count = db.getCompleteMonsterFoundCount(2);
			gage[32] = new Gage(game, 0.28f, 0.69f, game.winW*0.35f, game.winH*0.02f);
			gage[32].setValue("", 20, count);
		}
		int count = db.getCompleteMonsterFoundCount(1);
		gage[33] = new Gage(game, 0.66f, 0.81f, game.winW*0.35f, game.winH*0.02f);
		gage[33].setValue("", 20, count);
		
		
		showMessage();
	}
	
	/**
	 * Shows the localized bulletin dialog unless the database marks this bulletin id as hidden;
	 * Integer.parseInt throws NumberFormatException if the bulletin_id string is not a plain
	 * integer.
	 */
	private void showMessage(){
		int bulletin_id = Integer.parseInt(gameLocale.getLocaledString("bulletin_id"));
		Database dbManager = new Database(context);
		if(!dbManager.isHiddenPopup(bulletin_id)){
			new AlertDialog.Builder(context)
			.setTitle(gameLocale.getLocaledString("bulletin_title"))
			.setMessage(gameLocale.getLocaledString("bulletin_message"))
			.setNegativeButton(gameLocale.getLocaledString("close"), null)
			.show();	
		}
	}
	
	/**
	 * Moves clouds 1 and 2 right by 2 pixels a frame; once x passes the window width it is set to
	 * minus the cloud's width, so the cloud reenters from beyond the left edge.
	 */
	public void update(){
		t_move++;
		for(int i=1; i<=2; i++){
			obj[i].x += 2;
			if(obj[i].x > game.winW) obj[i].x = -obj[i].w;
		}
	}
	
	public void onMyDraw(Canvas canvas){
		update();
		
		// All five kinds at slot i are drawn before slot i+1, so a higher index is painted over a
		// lower one.
		for(int i=0; i<MAX; i++){
			if(obj[i] != null) obj[i].draw(canvas);
			if(button[i] != null) button[i].draw(canvas);
			if(text[i] != null) text[i].draw(canvas);
			if(rect[i] != null) rect[i].draw(canvas);
			if(gage[i] != null) gage[i].draw(canvas);
		}
	}
	
	public boolean onMyTouch(MotionEvent event, int x, int y){
		// Scanning from the top index down gives the touch to the button drawn last when buttons
		// overlap.
		for(int i=button.length-1; i>=0; i--) {
			if((button[i] != null) && (button[i].isClicked(x, y))) {
				// push runs before the unlock check, so a locked button still gets its press.
				button[i].push();
				if(i == 4){
					// A locked stage shows the localized required-hits message instead of changing
					// scene.
					if(total_hit >= Const.STAGE3_UNLOCK_COUNT){
						// The chosen stage is stored on the shared game object before the scene
						// switch.
						game.stage = 3;
						game.setScene(Const.GAME_SCENE_IDX, Const.STAGE_SCENE_IDX);
					}else{
						new AlertDialog.Builder(context)
						.setTitle(gameLocale.getLocaledString("stage3"))
						.setMessage(gameLocale.getLocaledString("stage3_total_hit_message"))
						.setPositiveButton(gameLocale.getLocaledString("confirm"), null)
						.show();
					}
						
					return true;
				}else if(i == 5){
					if(total_hit >= Const.STAGE2_UNLOCK_COUNT){
						game.stage = 2;
						game.setScene(Const.GAME_SCENE_IDX, Const.STAGE_SCENE_IDX);
					}else{
						new AlertDialog.Builder(context)
						.setTitle(gameLocale.getLocaledString("stage2"))
						.setMessage(gameLocale.getLocaledString("stage2_total_hit_message"))
						.setPositiveButton(gameLocale.getLocaledString("confirm"), null)
						.show();
					}
					return true;
				}else if(i == 6){
					// Stage 1 starts without any unlock check.
					game.stage = 1;
					game.setScene(Const.GAME_SCENE_IDX, Const.STAGE_SCENE_IDX);
					return true;
				}
			}
		}
		// Always true, so the touch is passed on even when a button was hit.
		return true;
	}
	
	/**
	 * Only objects and buttons are released; texts, rects and gauges are left untouched.
	 */
	public void onMyDestroy(){
		for(int i=0; i<MAX; i++){
			if(obj[i] != null) obj[i].release();
			if(button[i] != null) button[i].release();
		}
	}
}
