/*
 * Builds the second world map, with a rocket button for the bonus stage and a stage 4 button.
 * Whether stage 4 opens depends on the total hit count, read once from the database. Elements sit
 * in parallel arrays sharing one index space and are drawn in index order each frame. Here update
 * does nothing. onMyTouch starts the bonus stage as stage 0, or starts stage 4, and switches to
 * the second stage scene. A touch on a locked stage 4 shows a dialog about the unlock requirement
 * instead.
 */
package surface;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.zenredor.tamagomonster.Database;

public class Map2Layer extends GameLayer{
	private int MAX = 50;
	private GameObject[] obj = new GameObject[MAX];
	private Button[] button = new Button[MAX];
	private Text[] text = new Text[MAX];
	private Rect[] rect = new Rect[MAX];
	private Gage[] gage = new Gage[MAX];
	private int t_move=0;
	private MainThread game;
	private Database db;
	private int total_hit;
	
	public Map2Layer(Context context, MainThread game, GameEnvironment env){
		super(context, game, env);
		this.game = game;
		db = new Database(game.context);
		total_hit = db.getTotalHitCount();
		
		obj[3] = new GameObject(game, "map2", 0.5f, 0.5f);
		// The map is stretched to fill the whole window.
		obj[3].resize(game.winW, game.winH);
		
		button[4] = new Button(game, "rocket", 0.71f, 0.52f);
		
		// The stage 4 button keeps its dimmed image whether or not the stage is unlocked.
		button[6] = new Button(game, "stage4_dimmed", 0.42f, 0.72f);
		// Passes 1.5 times the current width, e.g. 100 becomes 150.
		button[6].resize((int)(button[6].w*1.5));
		
		float fontsize = game.winW*0.07f;
		text[7] = new Text(game, "Stage 4", fontsize, 0.59f, 0.71f);
		text[8] = new Text(game, Util.getLang(game, "stage4"), fontsize, 0.7f, 0.76f);
		
		// Index 9 stays empty, which is why the style loop below checks for null.
		text[10] = new Text(game, "Bonus stage", fontsize, 0.4f, 0.45f);
		text[11] = new Text(game, Util.getLang(game, "time_machine"), fontsize, 0.49f, 0.5f);
		// The description line uses 5% of the window width instead of 7%.
		fontsize = game.winW*0.05f;
		text[12] = new Text(game, Util.getLang(game, "betamon_stage_desc"), fontsize, 0.49f, 0.55f);
		
		for(int i=7; i<=12; i++){
			if(text[i] != null) text[i].setStyle(1);
		}
		// The lock icon at 13 is drawn above the stage 4 button and labels.
		if(total_hit < Const.STAGE4_UNLOCK_COUNT){
			obj[13] = new GameObject(game, "lock", 0.74f, 0.715f);
		}
		
		// The gauge for stage 4 appears only once it is unlocked, filled from its found count
		// against 20.
		if(total_hit>=Const.STAGE4_UNLOCK_COUNT){
			int count = db.getCompleteMonsterFoundCount(4);
			// bar
			gage[15] = new Gage(game, 0.66f, 0.81f, game.winW*0.35f, game.winH*0.02f);
			gage[15].setValue("", 20, count);
		}
		
	}
	
	public void update(){
		
	}
	
	public void onMyDraw(Canvas canvas){
		update();
		
		for(int i=0; i<MAX; i++){
			if(obj[i] != null) obj[i].draw(canvas);
			if(button[i] != null) button[i].draw(canvas);
			if(text[i] != null) text[i].draw(canvas);
			if(rect[i] != null) rect[i].draw(canvas);
			if(gage[i] != null) gage[i].draw(canvas);
		}
	}
	
	public boolean onMyTouch(MotionEvent event, int x, int y){
		// Scans from the top index down, so the button drawn last is tested first.
		for(int i=button.length-1; i>=0; i--) {
			if((button[i] != null) && (button[i].isClicked(x, y))) {
				button[i].push();
				if(i == 4){
					// The rocket starts stage 0 with no unlock check; this branch has no early
					// return, so the loop goes on to lower indices before the final return.
					game.stage = 0;
					game.setScene(Const.GAME_SCENE_IDX, Const.STAGE2_SCENE_IDX);
				}else if(i == 6){
					// A locked stage 4 shows the localized required-hits message instead of
					// changing scene.
					if(total_hit >= Const.STAGE4_UNLOCK_COUNT){
						game.stage = 4;
						game.setScene(Const.GAME_SCENE_IDX, Const.STAGE2_SCENE_IDX);
					}else{
						new AlertDialog.Builder(context)
						.setTitle(gameLocale.getLocaledString("stage4"))
						.setMessage(gameLocale.getLocaledString("stage4_total_hit_message"))
						.setPositiveButton(gameLocale.getLocaledString("confirm"), null)
						.show();
					}
					return true;
				}
			}
		}
		// Always true, so every touch is passed on.
		return true;
	}
	
	/**
	 * Only objects and buttons are released.
	 */
	public void onMyDestroy(){
		for(int i=0; i<MAX; i++){
			if(obj[i] != null) obj[i].release();
			if(button[i] != null) button[i].release();
		}
	}
}
