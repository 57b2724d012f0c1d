/*
 * Shows the stage-selection screen. The constructor sizes and places three stage images, lock
 * icons, titles, and the player's total hit and gold counts, using the window size and values read
 * from the database; onMyDraw then paints them each frame. A tap on an unlocked stage's image or
 * title shifts it 5 pixels as a pressed look and plays the button sound. It then stores the stage
 * number as a scene parameter, and 100 ms later buttonHandler calls mainThread.setScene. Tapping a
 * locked stage shows a dialog instead, and lock state comes from totalHitCount, which is read only
 * once, in the constructor.
 */
package surface;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;

import com.zenredor.tamagomonster.Database;
import com.zenredor.tamagomonster.R;

public class StageLayer extends GameLayer {
    
	/**
	 * A Handler built without a Looper argument binds to the looper of the thread that constructs
	 * this layer, so handleMessage runs there. Any message switches scenes. Only message 0 is ever
	 * sent, by the delayed calls in onMyTouch, and onMyDestroy removes it if it is still pending.
	 */
	Handler buttonHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mainThread.setScene(Const.GAME_SCENE_IDX, Const.STAGE_SCENE_IDX); 
		}
	};
    
	/**
	 * Set by the first accepted stage tap, so further taps during the 100 ms delay fall through
	 * every branch; only the locked-stage paths clear it again.
	 */
	private boolean isButtonBusy;
	
	private SoundPool soundPool;
	private int buttonSoundIDX;
	
	private BitmapDrawable background;
	/**
	 * Read once from the database. It decides which stage images are dimmed, which locks exist and
	 * which taps proceed.
	 */
	private int totalHitCount;
	private int goldCount;
	
	private BitmapDrawable board;
	private BitmapDrawable monster;
	
	private BitmapDrawable stage1;
	private int stage1_W;
	private int stage1_H;
	private int stage1_X;
	private int stage1_Y;
	
	private BitmapDrawable stage2;
	private int stage2_W;
	private int stage2_H;
	private int stage2_X;
	private int stage2_Y;
	
	private BitmapDrawable stage3;
	private int stage3_W;
	private int stage3_H;
	private int stage3_X;
	private int stage3_Y;

	private Bitmap lock;
	private int lockX;
	private int lockY;
	
	private Bitmap stage3_lock;
	private int stage3_lockX;
	private int stage3_lockY;
	
	private Bitmap stage1_title;
	private int stage1_title_X;
	private int stage1_title_Y;
	private int stage1_title_W;
	private int stage1_title_H;
	
	private Bitmap stage2_title;
	private int stage2_title_X;
	private int stage2_title_Y;
	private int stage2_title_W;
	private int stage2_title_H;
	
	private Paint stagePaint;
	private Paint stage2Paint;
	private Paint stageStrokePaint;
	
	private Paint stagePaint_ko;
	private Paint stageStrokePaint_ko;
	
	private Bitmap item;
	private int itemX;
	private int itemY;

	private Paint hitPaint;
	private Paint hitStrokePaint;
	private int hitX;
	private int hitY;
	
	private Paint goldPaint;
	private Paint goldStrokePaint;
	private Bitmap gold;
	private int goldBitmapX;
	private int goldBitmapY;
	private int goldX;
	private int goldY;
	
	/**
	 * One drawable per string from getNumberStringArrayByInteger(totalHitCount), laid out left to
	 * right after the total hit label.
	 */
	private BitmapDrawable[] numbers;
	
	/**
	 * The stage 3 title is drawn as two text lines; the first is emptied when the language is not
	 * Korean.
	 */
	private String stage3_title_string1;
	private String stage3_title_string2;
	private int stage3_title_X;
	private int stage3_title_Y;
	private int stage3_title_W;
	private int stage3_title_H;
	
	
	public StageLayer(Context context, MainThread p_mainThread, GameEnvironment gameEnvironment) {
		super(context, p_mainThread, gameEnvironment);
		
	    Log.i("surface", " ---- 스테이지 레이어 생성.........");
		
		// The background is scaled to the full window width, keeping its aspect ratio, and
		// bottom-aligned. For example, winW 1080 and a 720x1280 bitmap give ratio 1.5 and height
		// 1920; on a 2200-tall window y is 280, leaving a 280 px band above it uncovered.
		background = getBitmapDrawable("stage_removed");
		Bitmap bitmap = background.getBitmap();
		int width = env.getWinWidth();
		float ratio = 1.0f * width / bitmap.getWidth();
		int height = (int)(bitmap.getHeight() * ratio);
		int x = 0;
		int y = env.getWinHeight() - height;   
		background.setBounds(x, y, x + width, y + height);
		
		Database db = new Database(context);
		totalHitCount = db.getTotalHitCount();
		goldCount = db.getGoldCount();

		// Each stage image takes a fixed fraction of the window width, gets its height from the
		// aspect ratio and its position from window fractions. With winW 1000 and winH 2000,
		// stage1 is 500 px wide at (430, 1240). These bounds are also the tap rectangles in
		// onMyTouch.
		stage1 = getBitmapDrawable("stage1");
		bitmap = stage1.getBitmap();
		stage1_W = (int) (env.getWinWidth() * 0.5);
		ratio = 1.0f * stage1_W / bitmap.getWidth();
		stage1_H = (int)(bitmap.getHeight() * ratio);
		stage1_X = (int) (env.getWinWidth() * 0.43);   
		stage1_Y = (int) (env.getWinHeight() * 0.62);
		stage1.setBounds(stage1_X, stage1_Y, stage1_X + stage1_W, stage1_Y + stage1_H);
		
		String stage2ImageName;
		// These unlock thresholds must match the ones in onMyTouch, or the lock and
		// dimmed images will disagree with what a tap allows.
		if(totalHitCount >= Const.STAGE2_UNLOCK_COUNT) {
			stage2ImageName = "stage2";
		}
		else {
			stage2ImageName = "stage2_dimmed";
		}
		stage2 = getBitmapDrawable(stage2ImageName);
		bitmap = stage2.getBitmap();
		stage2_W = (int) (env.getWinWidth() * 0.62);
		ratio = 1.0f * stage2_W / bitmap.getWidth();
		stage2_H = (int)(bitmap.getHeight() * ratio);
		stage2_X = (int) (env.getWinWidth() * 0.1);
		stage2_Y = (int) (env.getWinHeight() * 0.43);
		stage2.setBounds(stage2_X, stage2_Y, stage2_X + stage2_W, stage2_Y + stage2_H);
		
		String stage3ImageName;
		if(totalHitCount >= Const.STAGE3_UNLOCK_COUNT) {
			stage3ImageName = "stage3";
		}
		else {
			stage3ImageName = "stage3_dimmed";
		}
		stage3 = getBitmapDrawable(stage3ImageName);
		bitmap = stage3.getBitmap();
		stage3_W = (int) (env.getWinWidth() * 0.65);
		ratio = 1.0f * stage3_W / bitmap.getWidth();
		stage3_H = (int)(bitmap.getHeight() * ratio);
		stage3_X = (int) (env.getWinWidth() * 0.21);   
		stage3_Y = (int) (env.getWinHeight() * 0.275);
		stage3.setBounds(stage3_X, stage3_Y, stage3_X + stage3_W, stage3_Y + stage3_H);
		
		// A null lock means the stage is unlocked; onMyDraw checks for null before drawing. The
		// lock sits at a fraction of the stage rectangle, e.g. stage2 at x 100 and 620 wide gives
		// lockX 100 + 403 = 503.
		lock = null;
		if(totalHitCount < Const.STAGE2_UNLOCK_COUNT) {
			lock = getBitmap("lock", (int)(winW * 0.12));
			lockX = stage2_X + (int)(stage2_W * 0.65);
			lockY = stage2_Y + (int)(stage2_H * 0.1);
		}
		
		stage3_lock = null;
		if(totalHitCount < Const.STAGE3_UNLOCK_COUNT) {
			stage3_lock = getBitmap("lock", (int)(winW * 0.12));
			stage3_lockX = stage3_X + (int)(stage3_W * 0.3);
			stage3_lockY = stage3_Y + (int)(stage3_H * 0.2);
		}
		
		// Only the bitmaps are kept from this block; the position and size fields are overwritten
		// further down with values measured from the title text.
		stage1_title = getBitmap("stage1_title", (int) (winW * 0.4));
		stage1_title_X = (int) (winW * 0.15);
		stage1_title_Y = (int) (winH * 0.68);
		stage1_title_W = stage1_title.getWidth();
		stage1_title_H = stage1_title.getHeight();

		stage2_title = getBitmap("stage2_title_ko", (int) (winW * 0.4));
		stage2_title_X = winW / 2;
		stage2_title_Y = (int) (winH * 0.47);
		stage2_title_W = stage2_title.getWidth();
		stage2_title_H = stage2_title.getHeight();

		// The three paints share one font and a size of 5% of window height. The black stroke
		// paint is drawn first and the white fill over it, giving outlined text.
		stagePaint = new Paint();
		stagePaint.setColor(Color.WHITE);
		stagePaint.setAntiAlias(true);
		stagePaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/gaebong.ttf"));  
		stagePaint.setTextSize(env.getWinHeight() * 0.05f);
		
		stage2Paint = new Paint();
		stage2Paint.setColor(Color.WHITE);
		stage2Paint.setAntiAlias(true);
		stage2Paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/gaebong.ttf"));  
		stage2Paint.setTextSize(env.getWinHeight() * 0.05f);
		
		stageStrokePaint = new Paint();
		stageStrokePaint.setColor(Color.BLACK);
		stageStrokePaint.setAntiAlias(true);
		stageStrokePaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/gaebong.ttf"));  
		stageStrokePaint.setTextSize(env.getWinHeight() * 0.05f);
		stageStrokePaint.setStyle(Paint.Style.STROKE);
		stageStrokePaint.setStrokeWidth(12);

		// The title rectangles come from the measured text: width of the numbered name, height
		// equal to the text size. They serve as tap areas and drawText positions in every
		// language. Stage 1 is centred: winW 1000 and text width 300 give x 350.
		stage1_title_W = (int) getPaintTextWidth(stagePaint, "1. " + gameLocale.getLocaledString("stage1"));
		stage1_title_H = (int) stagePaint.getTextSize();
		stage1_title_X = env.getWinWidth() / 2 - stage1_title_W / 2;
		stage1_title_Y = (int) (env.getWinHeight() * 0.7);
		
		stage2_title_W = (int) getPaintTextWidth(stagePaint, "2. " + gameLocale.getLocaledString("stage2"));
		stage2_title_H = (int) stagePaint.getTextSize();
		// Right-aligned with a 10% margin: 1000 - 300 - 100 gives x 600.
		stage2_title_X = (int) (env.getWinWidth() - stage2_title_W - env.getWinWidth() * 0.1);
		stage2_title_Y = (int) (env.getWinHeight() * 0.55);

		// These smaller paints, at 4% of height, draw the stage 3 title. FILL_AND_STROKE with a 9
		// px stroke widens the black glyphs behind the white fill.
		stagePaint_ko = new Paint();
		stagePaint_ko.setColor(Color.WHITE);
		stagePaint_ko.setAntiAlias(true);
		stagePaint_ko.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/gaebong.ttf"));  
		stagePaint_ko.setTextSize(env.getWinHeight() * 0.04f);
		
		stageStrokePaint_ko = new Paint();
		stageStrokePaint_ko.setColor(Color.BLACK);
		stageStrokePaint_ko.setAntiAlias(true);
		stageStrokePaint_ko.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/gaebong.ttf"));  
		stageStrokePaint_ko.setTextSize(env.getWinHeight() * 0.04f);
		stageStrokePaint_ko.setStyle(Paint.Style.FILL_AND_STROKE);
		stageStrokePaint_ko.setStrokeWidth(9);
		
		item = getBitmap("hammer", (int)(winW * 0.09));
		itemX = (int) (env.getWinWidth() * 0.05);
		itemY = (int) (env.getWinHeight() * 0.12);
		
		hitPaint = new Paint();
		hitPaint.setColor(Color.WHITE);
		hitPaint.setAntiAlias(true);
		hitPaint.setTypeface(Typeface.SANS_SERIF);
		hitPaint.setTextSize(env.getWinHeight() * 0.04f);
		hitPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/wandoo.ttf"));  

		hitStrokePaint = new Paint();
		hitStrokePaint.setColor(Color.BLACK);
		hitStrokePaint.setAntiAlias(true);
		hitStrokePaint.setTypeface(Typeface.SANS_SERIF);
		hitStrokePaint.setTextSize(env.getWinHeight() * 0.04f);
		hitStrokePaint.setStyle(Paint.Style.STROKE);
		hitStrokePaint.setStrokeWidth(5);
		hitStrokePaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/wandoo.ttf"));  
		
		// The hit label starts 1.2 icon widths to the right of the hammer: a 90 px icon at x 50
		// gives hitX 158.
		hitX = (int)(itemX + item.getWidth() * 1.2);
		hitY = (int)(env.getWinHeight() * 0.165);

		goldPaint = new Paint();
		goldPaint.setColor(Color.WHITE);
		goldPaint.setAntiAlias(true);
		goldPaint.setTypeface(Typeface.SANS_SERIF);
		goldPaint.setTextSize(env.getWinHeight() * 0.04f);
		goldPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/wandoo.ttf"));  

		goldStrokePaint = new Paint();
		goldStrokePaint.setColor(Color.BLACK);
		goldStrokePaint.setAntiAlias(true);
		goldStrokePaint.setTypeface(Typeface.SANS_SERIF);
		goldStrokePaint.setTextSize(env.getWinHeight() * 0.04f);
		goldStrokePaint.setStyle(Paint.Style.STROKE);
		goldStrokePaint.setStrokeWidth(5);
		goldStrokePaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/wandoo.ttf"));  

		gold = getBitmap("gold", (int)(winW * 0.09));
		
		goldBitmapX = itemX;
		// The gold row is placed below the hit label. At winH 2000 the text size is 80 and hitY is
		// 330, so goldBitmapY is 378 and goldY is 474.
		goldBitmapY = (int)(hitY + hitStrokePaint.getTextSize() * 0.6);
		
		goldX = (int)(goldBitmapX + gold.getWidth() * 1.2);
		goldY = (int)(goldBitmapY + goldPaint.getTextSize() * 1.2);
	
		
		String[] numberString = getNumberStringArrayByInteger(totalHitCount);
		
		numbers = new BitmapDrawable[numberString.length];
		
		// Each digit is scaled to a height of 8% of window width. Digits are spaced by their width
		// plus a gap of 10% of that height.
		int numberHeight = (int) (env.getWinWidth() * 0.08);
		
		int hitStringWidth = (int)getPaintTextWidth(hitPaint, gameLocale.getLocaledString("total_hit"));
		// Digits start after the measured total_hit label plus a gap of 2% of window width.
		int numberX = (int)(hitX + hitStringWidth + env.getWinWidth() * 0.02);
		int numberY = (int) (env.getWinHeight() * 0.12);
		int moveX = 0;
		for(int i = 0; i < numberString.length; i++) {
			numbers[i] = getBitmapDrawable("num" + numberString[i]);
			ratio = 1.0f * numberHeight / numbers[i].getBitmap().getHeight();
			int w = (int) (numbers[i].getBitmap().getWidth() * ratio);
			int h = numberHeight;
			numbers[i].setBounds(numberX + moveX, numberY, numberX + moveX + w, numberY + h);
			// The compound += narrows the float sum to int by truncation. For example,
			// numberHeight 80 and a 60x100 digit bitmap give w 48, so moveX grows by 56.
			moveX += w + numberHeight * 0.1;
		}
		
		stage3_title_string1 = "스테이지 3.";
		stage3_title_string2 = gameLocale.getLocaledString("stage3");
		
		// With the first line empty, stage3_title_W, measured from that line, is 0, so only the
		// stage 3 image rectangle accepts stage 3 taps.
		if(env.isKoreaLanguage() == false) {
			stage3_title_string1 = "";
		}
		
		stage3_title_X = (int) (winW * 0.55);
		stage3_title_Y = (int) (winH * 0.4);
		stage3_title_W = (int) getPaintTextWidth(stageStrokePaint_ko, stage3_title_string1);
		// A height of 2.2 text sizes spans both title lines: at winH 2000 that is 80 * 2.2 = 176
		// px above the baseline.
		stage3_title_H = (int) (stageStrokePaint_ko.getTextSize() * 2.2);

		
		isButtonBusy = false;

		// One stream on the music stream; the id returned by load is the one passed to play in
		// onMyTouch.
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		buttonSoundIDX = soundPool.load(context, R.raw.push, 1);

		// The bulletin dialog opens on every construction of this layer unless its id was hidden
		// earlier.
		showMessage();

	    Log.i("surface", " ---- 스테이지 레이어 생성.........끝.");
	}

	private void showMessage() {
		// parseInt throws NumberFormatException if the localized bulletin_id is not a decimal
		// integer.
		final int popup_id = Integer.parseInt(gameLocale.getLocaledString("bulletin_id"));

		final Database db = new Database(context);
		
		// Only the positive button records the id. The close button dismisses without recording,
		// so the dialog returns next time.
		if(db.isHiddenPopup(popup_id) == false) {
		    new AlertDialog.Builder(context)
		    .setTitle(gameLocale.getLocaledString("bulletin_title"))
		    .setMessage(gameLocale.getLocaledString("bulletin_message"))  
		    .setPositiveButton(gameLocale.getLocaledString("don_t_show_again"), new DialogInterface.OnClickListener() {          
		        public void onClick(DialogInterface dialog, int which) {
				    db.addHiddenPopup(popup_id);
		        }  
		    })  
		    .setNegativeButton(gameLocale.getLocaledString("close"), null)
		    .show();  
		}
	}

	@Override
	public void onMyDraw(Canvas canvas) {
		// A null canvas skips the whole frame. Stages are painted 3, 2, 1, so nearer stages
		// overlap farther ones, and the locks go on top.
		if(canvas != null) {
			background.draw(canvas);
			stage3.draw(canvas);
			stage2.draw(canvas);
			stage1.draw(canvas);
			
			if(lock != null) {
				canvas.drawBitmap(lock, lockX, lockY, null);
			}
			
			if(stage3_lock != null) {
				canvas.drawBitmap(stage3_lock, stage3_lockX, stage3_lockY, null);
			}
			
			// Korean mode draws the title bitmaps at the top-left of their stage images. Other
			// languages draw outlined text at the measured title positions instead.
			if(env.isKoreaLanguage()) {
				canvas.drawBitmap(stage1_title, stage1_X, stage1_Y, null);
				canvas.drawBitmap(stage2_title, stage2_X, stage2_Y, null);
			}
			else {
				canvas.drawText("1. " + gameLocale.getLocaledString("stage1"), stage1_title_X, stage1_title_Y, stageStrokePaint);
				canvas.drawText("1. " + gameLocale.getLocaledString("stage1"), stage1_title_X, stage1_title_Y, stagePaint);

				canvas.drawText("2. " + gameLocale.getLocaledString("stage2"), stage2_title_X, stage2_title_Y, stageStrokePaint);
				canvas.drawText("2. " + gameLocale.getLocaledString("stage2"), stage2_title_X, stage2_title_Y, stage2Paint);
			}
			
			canvas.drawBitmap(item, itemX, itemY, null);

			canvas.drawText(gameLocale.getLocaledString("total_hit") + ":", hitX, hitY, hitStrokePaint);
			canvas.drawText(gameLocale.getLocaledString("total_hit") + ":", hitX, hitY, hitPaint);
			
			for(int i = 0; i < numbers.length; i++) {
				numbers[i].draw(canvas);
			}
			
			canvas.drawBitmap(gold, goldBitmapX, goldBitmapY, null);
			canvas.drawText(gameLocale.getLocaledString("my_gold") + ": " + goldCount, goldX, goldY, goldStrokePaint);
			canvas.drawText(gameLocale.getLocaledString("my_gold") + ": " + goldCount, goldX, goldY, goldPaint);
			
			// The first stage 3 line sits 1.2 stageStrokePaint sizes above the second: at winH
			// 2000 that is 120 px, at baseline 680 above 800.
			canvas.drawText(stage3_title_string1, stage3_title_X, stage3_title_Y - stageStrokePaint.getTextSize() * 1.2f, stageStrokePaint_ko);
			canvas.drawText(stage3_title_string1, stage3_title_X, stage3_title_Y - stageStrokePaint.getTextSize() * 1.2f, stagePaint_ko);
			
			canvas.drawText(stage3_title_string2, stage3_title_X, stage3_title_Y, stageStrokePaint_ko);
			canvas.drawText(stage3_title_string2, stage3_title_X, stage3_title_Y, stagePaint_ko);
			
		}
	}

	@Override
	public void onMyDestroy() {
	    Log.i("surface", " ---- 스테이지 레이어 onMyDestroy called.........");
	    // Cancels a scene switch still queued from onMyTouch, so setScene is not called after
	    // teardown.
	    buttonHandler.removeMessages(0);  
	    
	    background = null;
	    
	    if(lock != null) {
			lock.recycle();
	    }
	    lock = null;
	    
	    if(stage1_title != null) {
	    	stage1_title.recycle();
	    }
	    
	    if (stage2_title != null) {
	    	stage2_title.recycle();
	    }
	    
	    stage1_title = null;
	    stage2_title = null;
	    
	    gold.recycle();
	    gold = null;
	    
	    soundPool.release();
	    soundPool = null;
	    
	    Log.i("surface", " ---- 스테이지 레이어 onMyDestroy called.........끝.");
	}

	@Override
	public boolean onMyTouch(MotionEvent event, int x, int y) {
	    Log.i("surface", " ---- 스테이지 레이어 터치.");
		// Strict inequalities exclude the edges. Either the image rectangle or the title rectangle
		// accepts the tap. Stage 1 has no lock check.
		if((isButtonBusy != true && x > stage1_X && x < stage1_X + stage1_W && y > stage1_Y && y < stage1_Y + stage1_H)
				|| (isButtonBusy != true && x > stage1_title_X && x < stage1_title_X + stage1_title_W && y > stage1_title_Y && y < stage1_title_Y + stage1_title_H)) {
		    Log.i("surface", " ---- 스테이지1 터치!");
			isButtonBusy = true;

			if(env.isPlayableEffectSound()) {
				soundPool.play(buttonSoundIDX, 1, 1, 0, 0, 1);
			}
			
			// Every bound moves 5 px right and down as a pressed look; it is not moved back here,
			// since the scene changes 100 ms later.
			int left = stage1.getBounds().left + 5;
			int top = stage1.getBounds().top + 5;
			int right = stage1.getBounds().right + 5;
			int bottom = stage1.getBounds().bottom + 5;
			stage1.setBounds(left, top, right, bottom);
			
			stage1_title_X = stage1_title_X + 5;
			stage1_title_Y = stage1_title_Y + 5;

			// In non-Korean mode the text title turns grey as further pressed feedback.
			if(env.isKoreaLanguage() == false) {
				stagePaint.setColor(Color.GRAY);
			}
			
			// The stage number is stored before the switch is queued, so it is in place when
			// setScene runs 100 ms later.
			mainThread.addSceneParameter("stageNumber", "1");
			buttonHandler.sendEmptyMessageDelayed(0, 100); 
		}
		else if((isButtonBusy != true && x > stage2_X && x < stage2_X + stage2_W && y > stage2_Y && y < stage2_Y + stage2_H)
				|| (isButtonBusy != true && x > stage2_title_X && x < stage2_title_X + stage2_title_W && y > stage2_title_Y && y < stage2_title_Y + stage2_title_H)) {
		    // Because this is an else-if chain, where rectangles overlap stage 1 wins over 2 and
		    // 3, matching the drawing order.
		    Log.i("surface", " ---- 스테이지2 터치!");
			isButtonBusy = true;
			
			// Uses the same threshold that chose the dimmed image and the lock in the constructor.
			if(totalHitCount >= Const.STAGE2_UNLOCK_COUNT) {
				if(env.isPlayableEffectSound()) {
					soundPool.play(buttonSoundIDX, 1, 1, 0, 0, 1);
				}
				
				int left = stage2.getBounds().left + 5;
				int top = stage2.getBounds().top + 5;
				int right = stage2.getBounds().right + 5;
				int bottom = stage2.getBounds().bottom + 5;
				stage2.setBounds(left, top, right, bottom);
				
				stage2_title_X = stage2_title_X + 5;
				stage2_title_Y = stage2_title_Y + 5;

				if(env.isKoreaLanguage() == false) {
					stage2Paint.setColor(Color.GRAY);
				}

				mainThread.addSceneParameter("stageNumber", "2");
				buttonHandler.sendEmptyMessageDelayed(0, 100);
			}
			else {
				new AlertDialog.Builder(context)
			    .setTitle(gameLocale.getLocaledString("stage2"))
			    .setMessage(gameLocale.getLocaledString("stage2_total_hit_message"))  
			    .setPositiveButton(gameLocale.getLocaledString("confirm"), null)
			    .show();  
				
				// AlertDialog.show does not block, so the flag is cleared at once and the player
				// can tap another stage.
				isButtonBusy = false;
			}
		}
		// the stage 3 title is drawn above its baseline, so its touch area lies above stage3_title_Y
		else if((isButtonBusy != true && x > stage3_X && x < stage3_X + stage3_W && y > stage3_Y && y < stage3_Y + stage3_H)
				|| (isButtonBusy != true && x > stage3_title_X && x < stage3_title_X + stage3_title_W && y > stage3_title_Y - stage3_title_H && y < stage3_title_Y)) {
		    Log.i("surface", " ---- 스테이지3 터치!");
			isButtonBusy = true;
			
			if(totalHitCount >= Const.STAGE3_UNLOCK_COUNT) {
				if(env.isPlayableEffectSound()) {
					soundPool.play(buttonSoundIDX, 1, 1, 0, 0, 1);
				}
				
				int left = stage3.getBounds().left + 5;
				int top = stage3.getBounds().top + 5;
				int right = stage3.getBounds().right + 5;
				int bottom = stage3.getBounds().bottom + 5;
				stage3.setBounds(left, top, right, bottom);
				
				stage3_title_X = stage3_title_X + 5;
				stage3_title_Y = stage3_title_Y + 5;

				// This paint draws the stage 3 title in every language, so it is greyed regardless
				// of locale.
				stagePaint_ko.setColor(Color.GRAY);

				mainThread.addSceneParameter("stageNumber", "3");
				buttonHandler.sendEmptyMessageDelayed(0, 100);
			}
			else {
				new AlertDialog.Builder(context)
			    .setTitle(gameLocale.getLocaledString("stage3"))
			    .setMessage(gameLocale.getLocaledString("stage3_total_hit_message"))  
			    .setPositiveButton(gameLocale.getLocaledString("confirm"), null)
			    .show();  
				
				// Cleared for the same reason as the stage 2 dialog, so later taps are handled.
				isButtonBusy = false;
			}
		}
		
		// Every touch is passed on, including ones outside any stage area.
		return true;
	}

}
