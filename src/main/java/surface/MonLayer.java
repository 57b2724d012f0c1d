/*
 * Sets up a screen with a sky, a monster image, speech and heart graphics, four full stars and a
 * half star, and three buttons labelled back, info and sell. The work is done in its own draw,
 * onTouchEvent and release methods. The GameLayer callbacks onMyDraw and onMyDestroy are empty,
 * and onMyTouch returns false. draw calls update each frame, which bobs the monster image up and
 * down. onTouchEvent reads the touch point from game.touchX and game.touchY.
 */
package surface;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.zenredor.tamagomonster.Database;

public class MonLayer extends GameLayer{
	private int MAX = 50;
	private GameObject[] obj = new GameObject[MAX];
	private Button[] button = new Button[MAX];
	private Text[] text = new Text[MAX];
	private Rect[] rect = new Rect[MAX];
	private Gage[] gage = new Gage[MAX];
	/**
	 * Frame counter for the monster's bobbing cycle in update.
	 */
	private int t_move=0;
	
	private MainThread game;
	private Database db;
	
	public MonLayer(Context context, MainThread game, GameEnvironment env){
		super(context, game, env);
		this.game = game;
		db = new Database(game.context);
		
		obj[0] = new GameObject(game, "sky0", 0.5f, 0.5f);
		
		obj[5] = new GameObject(game, "mon32", 0.5f, 0.4f);
		obj[6] = new GameObject(game, "mon_say", 0.5f, 0.785f);
		obj[7] = new GameObject(game, "heart", 0.09f, 0.62f);
		
		obj[8] = new GameObject(game, "star", 0.24f, 0.66f);
		obj[9] = new GameObject(game, "star", 0.3f, 0.66f);
		obj[10] = new GameObject(game, "star", 0.36f, 0.66f);
		obj[11] = new GameObject(game, "star", 0.42f, 0.66f);
		obj[12] = new GameObject(game, "star_half", 0.48f, 0.66f);
		
		button[13] = new Button(game, "button_blue_short", 0.175f, 0.93f);
		button[13].setText(Util.getLang(game, "back"));
		
		button[14] = new Button(game, "button_green_short", 0.5f, 0.93f);
		button[14].setText(Util.getLang(game, "info"));
		
		button[15] = new Button(game, "button_yellow_short", 0.825f, 0.93f);
		button[15].setText(Util.getLang(game, "sell"));
	}
	
	public void update(){
		t_move++;
		// The constructor fills none of slots 1 to 4, so the null check skips each of them.
		for(int i=1; i<=4; i++){
			if(obj[i] == null) continue;
			obj[i].x += 2;
			if(obj[i].x > game.winW) obj[i].x = -obj[i].w;
		}
		
		// Frames 1 to 20 move the monster up one pixel each, frames 21 to 40 move it back down,
		// and frame 41 only resets the counter, so the image returns to its start every 41 frames.
		if(t_move<=20){
			obj[5].y--;
		}else if(t_move>=21 && t_move<=20*2){
			obj[5].y++;
		}else{
			t_move=0;
		}
		
	}
	
	
	public void draw(Canvas canvas){
		update();
		
		// Objects are drawn first, then buttons, then texts, so any button covers any object
		// whatever the index; rects and gauges are not drawn.
		for(int i=0; i<obj.length; i++) if(obj[i] != null) obj[i].draw(canvas);
		for(int i=0; i<button.length; i++) if(button[i] != null) button[i].draw(canvas);
		for(int i=0; i<text.length; i++) if(text[i] != null) text[i].draw(canvas);
	}

	public void onTouchEvent(){
		// 터치 이벤트 위치에 따라서 분기
		for(int i=button.length-1; i>=0; i--) {
			// Scans from the highest index, so the topmost button wins.
			if(button[i] != null && button[i].isClicked(game.touchX, game.touchY)) {
				button[i].push();
				// Only button indices 5 and 1 have branches; each one hides or shows obj 13 to 20,
				// button 3 to 5 and text 6 to 15, then ends the scan.
				if(i == 5){
					for(int a=13; a<=20; a++) obj[a].isVisible = false;
					for(int a=3; a<=5; a++) button[a].isVisible = false;
					for(int a=6; a<=15; a++) text[a].isVisible = false;
					break;
				}else if(i == 1){
					for(int a=13; a<=20; a++) obj[a].isVisible = true;
					for(int a=3; a<=5; a++) button[a].isVisible = true;
					for(int a=6; a<=15; a++) text[a].isVisible = true;
					break;
				}
			}
		}
	}

	/**
	 * Releases objects and buttons only.
	 */
	public void release(){
		for(int i=0; i<obj.length; i++) if(obj[i] != null) obj[i].release();
		for(int i=0; i<button.length; i++) if(button[i] != null) button[i].release();
	}

	/**
	 * Left empty; this layer's drawing goes through draw.
	 */
	@Override
	public void onMyDraw(Canvas canvas) {
		
		
	}

	@Override
	public void onMyDestroy() {
		
	}

	@Override
	public boolean onMyTouch(MotionEvent event, int x, int y) {
		// Returns false, so a touch sent through this callback stops here.
		return false;
	}
}
