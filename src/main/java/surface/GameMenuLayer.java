/*
 * The in-game menu layer with a pause button and a blinking shop button. Pausing dims the screen,
 * pauses the egg layer and shows the supplied buttons, and resume hides them again. A shop touch
 * nudges the button, plays the push sound and, half a second later, switches to the shop scene
 * with the current stage recorded. Two Handlers drive the delayed scene switch and the blink loop,
 * and onMyDestroy removes their pending messages. setGameEggLayer must be called before the pause
 * button can be used.
 */
package surface;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;

import com.zenredor.tamagomonster.R;

public class GameMenuLayer extends GameLayer {
	private BasicButtonLayer[] buttons;
	private Bitmap pause;
	private int pauseX;
	private int pauseY;
	private Bitmap shop;
	private int shopX;
	private int shopY;
	private Paint paint;
	private boolean isPaused = false;
	private boolean isShowPauseButton = true;
	private boolean isShowShopButton = true;

	/**
	 * Set on the first shop touch and not cleared here, so later shop touches on this layer are
	 * ignored.
	 */
	boolean isButtonBusy = false;
	Handler buttonHandler = new Handler() {
		public void handleMessage(Message msg) {
			// The stage index goes along as "referer_stage_idx", and GAME_SCENE_IDX is passed next
			// to SHOP_SCENE_IDX.
			mainThread.addSceneParameter("referer_stage_idx", "" + stage_idx);
			mainThread.setScene(Const.SHOP_SCENE_IDX, Const.GAME_SCENE_IDX);
		}
	};

	/**
	 * blinkCount runs from 5 down to 0 and back, moved by blinkIncrease on each 100 ms tick.
	 */
	int blinkCount = 5;
	int blinkIncrease = -1;
	Handler blinkHandler = new Handler() {
		public void handleMessage(Message msg) {
			// The button hides at 5 and reappears at 0, so it is hidden for ticks 5 to 1 and shown
			// for ticks 0 to 4, a one-second cycle.
			if(blinkCount == 5){
				isShowShopButton = false;
				blinkIncrease = -1;
			}else if(blinkCount == 0){
				isShowShopButton = true;
				blinkIncrease = 1;
			}
			blinkCount = blinkCount + blinkIncrease;
			// The handler reposts itself, so blinking runs until removeMessages(0) in
			// setIsShowShopButton or onMyDestroy stops it.
			blinkHandler.sendEmptyMessageDelayed(0, 100);
		}
	};
	
	private SoundPool soundPool;
	private int buttonSoundIDX;
	private GameEggLayer gameEggLayer;
	private int stage_idx;

	public GameMenuLayer(Context context, MainThread mainThread, GameEnvironment env, BasicButtonLayer[] buttons, int stage_idx) {
		super(context, mainThread, env);
		Log.i("surface", " ---- GameMenuLayer 레이어 생성.........");
		this.stage_idx = stage_idx;
		this.buttons = buttons;
		this.pause = this.getBitmap("pause", (int)(this.winW * 0.1));	
		this.pauseX = (int) (this.winW * 0.03);
		this.pauseY = (int) (this.winH * 0.19);
		this.shop = this.getBitmap("item_button", (int)(this.winW * 0.15));
		// The shop button sits 1.2 pause-widths to the right and 10% of its own height higher than
		// the pause button.
		this.shopX = (int)(this.pauseX + (this.pause.getWidth()*1.2));
		this.shopY = (int) (this.pauseY - (this.shop.getHeight()*0.1));
		this.paint = new Paint();
		this.paint.setColor(Color.BLACK);
		// Black at alpha 180 of 255, drawn over the whole window while paused.
		this.paint.setAlpha(180);
		// A single stream is enough because only the push sound is loaded.
		this.soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		this.buttonSoundIDX = this.soundPool.load(this.context, R.raw.push, 1);
		// Starts the blink loop right away on the Handler's Looper.
		this.blinkHandler.sendEmptyMessageDelayed(0, 0);
		Log.i("surface", " ---- GameMenuLayer 레이어 생성.........끝.");
	}
	
	
	@Override
	public void onMyDraw(Canvas canvas) {
		if (canvas != null) {
			if(this.isShowPauseButton == true){
				canvas.drawBitmap(this.pause, this.pauseX, this.pauseY, null);
			}
			if(this.isShowShopButton == true){
				canvas.drawBitmap(this.shop, this.shopX, this.shopY, null);
			}
			if(this.isPaused == true){
				canvas.drawRect(0, 0, this.winW, this.winH, paint);
			}
		}
	}
	
	public void setIsShowShopButton(boolean _isShow){
		// Stops the blink loop before fixing visibility, so the chosen state is not overwritten on
		// the next tick.
		this.blinkHandler.removeMessages(0);
		this.isShowShopButton = _isShow;
	}

	@Override
	public void onMyDestroy() {
		Log.i("surface", " ---- GameMenuLayer 레이어 Destroy called.........");
		this.buttons = null;
		this.gameEggLayer = null;
		this.pause.recycle();
		this.pause = null;
		this.shop.recycle();
		this.shop = null;
		this.buttons = null;
		this.buttonHandler.removeMessages(0);
		this.blinkHandler.removeMessages(0);
		this.soundPool.release();
		Log.i("surface", " ---- GameMenuLayer 레이어 Destroy called.........끝.");
	}

	@Override
	public boolean onMyTouch(MotionEvent event, int x, int y) {
		Log.i("surface", " ---- GameMenuLayer 레이어 터치.");
		boolean result = false;
		// Pause only reacts while it is shown and not already paused, which keeps a second touch
		// from re-pausing.
		if(this.isShowPauseButton == true && this.isPaused == false && x > this.pauseX && x < this.pauseX + this.pause.getWidth() && y > this.pauseY && y < this.pauseY+this.pause.getHeight()){
			this.isPaused = true;
			if(this.env.isPlayableEffectSound()){
				// Plays at rate 2, the fastest SoundPool allows.
				this.soundPool.play(this.buttonSoundIDX, 1, 1, 0, 0, 2);
			}
			this.gameEggLayer.pause();
			for(int i=0; i<this.buttons.length; i++){
				this.buttons[i].show();
			}
		} else if(this.isButtonBusy == false 
			&& this.isShowShopButton == true
			&& this.isPaused == false 
			&& x > shopX && x < shopX + this.shop.getWidth() 
			&& y > shopY && y < shopY+this.shop.getHeight()){
			
			this.isButtonBusy = true;
			if(this.env.isPlayableEffectSound()){
				this.soundPool.play(this.buttonSoundIDX, 1, 1, 0, 0, 2);
			}
			// Shifting the button 5 pixels right and down gives press feedback during the 500 ms
			// before the scene changes.
			this.shopX = this.shopX + 5;
			this.shopY = this.shopY + 5;
			this.buttonHandler.sendEmptyMessageDelayed(0, 500L);
		}
		// Returns false while paused and true otherwise, including right after a pause touch.
		if(this.isPaused == false){
			result = true;
		}
		return result;
	}

	/**
	 * Clears the dim overlay and hides the pause buttons; the egg layer is not resumed here.
	 */
	public void resume(){
		this.isPaused = false;
			for(int i=0; i<this.buttons.length; i++){
				this.buttons[i].hide();
			}
	}

	public void hideButton(){
		this.isShowPauseButton = false;
	}

	public void showButton(){
		this.isShowPauseButton = true;
	}

	public void setGameEggLayer(GameEggLayer gameEggLayer){
		this.gameEggLayer = gameEggLayer;
	}
}
