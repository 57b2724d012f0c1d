/*
 * Runs the item shop screen: it draws a 2×3 grid of six items with prices scaled by the current
 * stage, shows the player's gold, and shows the details of whichever item was last touched. A
 * touch on a cell sets selectedItemIDX, which starts at -1 and is shared by the draw and touch
 * code. The use button only works once an item is selected; it opens a confirm dialog that saves
 * the reduced gold and the chosen item for the stage to Database, then switches to the game scene.
 * The cancel button switches back through a 500 ms delayed buttonHandler message, while
 * moveHandler bobs the icons every 200 ms. onMyDestroy releases the sound pool, recycles every
 * bitmap and cancels both handlers' pending messages.
 */
package surface;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;

import com.zenredor.tamagomonster.Database;
import com.zenredor.tamagomonster.R;

public class ShopLayer extends GameLayer {
	
	//페인터
	private Paint blackPaint = new Paint();
	private Paint titlePaint = new Paint(); //아이템 타이틀
	private Paint pricePaint = new Paint(); //가격라벨
	private Paint priceBigPaint = new Paint(); //가격라벨 big
	private Paint itemNamePaint = new Paint(); //아이템 이름라벨
	private Paint itemStrokeNamePaint = new Paint(); //아이템 이름 stroke
	private Paint itemDescPaint = new Paint(); //아이템 설명글자
	private Paint buttonPaint = new Paint(); //버튼글자
	
	//아이템 선택된것..
	private int selectedItemIDX = -1;
	
	//내 잔액
	private int myGold = 0;
	
	//생성자용 레퍼러 파라미터
	private int referer_stage_idx;
	
	//DB레퍼런스
	private Database db;
	
	//사운드풀관련
	protected SoundPool soundPool;
	protected int buttonSoundIDX;
	protected int cashSoundIDX;
	
	//배경 비트맵
	private Bitmap itemBack;
	private int itemBackX;
	private int itemBackY;
	
	private Bitmap preview;
	private int previewX;
	private int previewY;
	
	//사용 버튼
	private Bitmap btn;
	private int btnX;
	private int btnY;
	private Bitmap btnSelected;
	/**
	 * The bitmap actually drawn for the use button: it becomes btnSelected on a press and goes
	 * back to btn when a dialog's confirm or "no" button is clicked.
	 */
	private Bitmap currentBtn;//set with btn
	
	//취소버튼
	private Bitmap backBtn;
	private int backBtnX;
	private int backBtnY;
	private Bitmap backBtnSelected;
	
	//버튼 글자 X 위치
	private int buttonPaintX; //사용하기
	private int backButtonPaintX; //취소
	
	//아이템 세로 행렬
	private Bitmap itemRect; //아이템 테두리 배경
	private int itemRectX; //아이템 사각형 시작 X
	private int itemRectY; //아이템 사각형 시작 Y

	private Bitmap priceBox;
	private Bitmap priceBoxBig;
	private Bitmap gold;
	private Bitmap goldBig;
	/**
	 * Both arrays are indexed by cell number i*3+j, so index 4 is row 1, column 1; the small icons
	 * match the cell width and the big ones are 30% of screen width.
	 */
	private Bitmap[] items; //아이템들
	private Bitmap[] itemsBig; //아이템들 선택된거 나오는거
	
	public ShopLayer(Context context, MainThread mainThread, GameEnvironment env, int stage_idx) {
		super(context, mainThread, env);
		Log.i("surface", " ---- 상점 레이어 생성.........");
		
		//고정
		referer_stage_idx = stage_idx;
		
		//데베 생성
		db = new Database(context);
		// Gold is read once here and myGold is not assigned anywhere else in this class, so a
		// purchase compares against and subtracts from this snapshot.
		myGold = db.getGoldCount();
		if(env.isTest()) myGold = 12345678;
		
		//사운드풀 생성
		soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		// load returns the sample IDs that play() later needs; the pool plays at most two streams
		// at once.
		buttonSoundIDX = soundPool.load(context, R.raw.push, 1);
		cashSoundIDX = soundPool.load(context, R.raw.cash, 1);
		
		//페인터들 생성
		titlePaint.setColor(Color.WHITE);
		titlePaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/wandoo.ttf"));
		titlePaint.setTextSize(winH*0.06f);
		titlePaint.setAntiAlias(true);
		//코인, 라벨
		pricePaint.setColor(Color.WHITE);
		pricePaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/wandoo.ttf"));
		pricePaint.setTextSize(winH*0.025f);
		pricePaint.setAntiAlias(true);
		//코인, 라벨 big
		priceBigPaint.setColor(Color.WHITE);
		priceBigPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/wandoo.ttf"));
		priceBigPaint.setTextSize(winH*0.04f);
		priceBigPaint.setAntiAlias(true);
		//아이템 이름...
		itemNamePaint.setColor(Color.BLACK);
		itemNamePaint.setTextSize(winH*0.04f);
		itemNamePaint.setAntiAlias(true);
		//이름 stroke
		itemStrokeNamePaint.setColor(Color.WHITE);
		itemStrokeNamePaint.setTextSize(winH*0.04f);
		itemStrokeNamePaint.setAntiAlias(true);
		itemStrokeNamePaint.setStyle(Style.FILL_AND_STROKE);
		itemStrokeNamePaint.setStrokeWidth(8);
		//아이템 설명
		itemDescPaint.setColor(Color.DKGRAY);
		itemDescPaint.setTextSize(winH*0.03f);
		itemDescPaint.setAntiAlias(true);
		//버튼페인트
		buttonPaint.setColor(Color.BLACK);
		buttonPaint.setTextSize(winH*0.05f);
		buttonPaint.setAntiAlias(true);
		

		//아이템 배경생성
		itemBack = getBitmap("shop_item_back");
		// The item panel spans the full width at 35% of the height, starting 20% down, and the
		// preview fills what is left below it: with winH 1000 the panel covers y 200–550 and the
		// preview is 450 tall from y 550.
		itemBack = Bitmap.createScaledBitmap(itemBack, winW, (int) (winH*0.35), true);
		itemBackX = 0;
		itemBackY = (int) (winH*0.2);
		
		//프리뷰 생성
		preview = getBitmap("shop_preview");
		preview = Bitmap.createScaledBitmap(preview, winW, winH-itemBackY-itemBack.getHeight(), true);
		previewX = 0;
		previewY = itemBackY + itemBack.getHeight();
		
		//버튼 생성
		btn = getBitmap("button_yellow_mini", (int)(winW*0.4));
		btnX = (int)(winW*0.1);
		btnY = (int)(winH*0.85);
		btnSelected = getBitmap("button_yellow_mini_selected", (int)(winW*0.4));
		currentBtn = btn;
		
		//취소버튼 생성
		backBtn = getBitmap("button_red_mini", (int)(winW*0.4));
		backBtnX = (int)(winW*0.5);
		backBtnY = (int)(winH*0.85);
		backBtnSelected = getBitmap("button_red_mini_selected", (int)(winW*0.4));
		
		//버튼의 페인트 기준 X 가운데..
		float bpw = getPaintTextWidth(buttonPaint, gameLocale.getLocaledString("use"));
		// Centres the label on the button: left edge plus half the button width minus half the
		// text width, e.g. btnX 48, width 192, text 60 gives 48 + 96 − 30 = 114.
		buttonPaintX = (int) (btnX + (btn.getWidth()/2) - (bpw / 2.0f));
		
		bpw = getPaintTextWidth(buttonPaint, gameLocale.getLocaledString("cancel"));
		backButtonPaintX = (int) (backBtnX + (backBtn.getWidth()/2) - (bpw / 2.0f));
		
		//사각형 세로 아이콘 행렬
		itemRect = getBitmap("item_rect", (int)(itemBack.getHeight()*0.35));
		// Each cell is square-scaled from 35% of the panel height; the first cell sits 15% in from
		// the left and 5% of the panel height below its top.
		itemRectX = (int)(winW*0.15);
		itemRectY = (int)(itemBackY + (itemBack.getHeight()*0.05));
		//프라이스 박스 생성
		priceBox = getBitmap("price_box", (int)(itemRect.getWidth()*0.9));
		priceBoxBig = getBitmap("price_box", (int)(winW*0.3));
		gold = getBitmap("gold", (int)(itemRect.getWidth()*0.25));
		goldBig = getBitmap("gold", (int)(winH*0.05));
		
		//아이템 생성
		items = new Bitmap[6];
		itemsBig = new Bitmap[6];
		for(int i = 0; i < items.length; i++) {
			items[i] = getBitmap("item_" + i, itemRect.getWidth());
			itemsBig[i] = getBitmap("item_" + i, (int)(winW*0.3));
		}
		
		blackPaint.setColor(Color.BLACK);
		
		// Starts the bobbing loop; moveHandler already exists here because field initializers run
		// before this constructor body.
		moveHandler.sendEmptyMessageDelayed(0, 33);
		Log.i("surface", " ---- 상점 레이어 생성.........끝.");
	}
	
	boolean isButtonBusy = false;
	
	/**
	 * Handles the delayed cancel message by returning to the game scene for the same stage,
	 * without a selected_item_idx parameter.
	 */
	Handler buttonHandler = new Handler() {
		public void handleMessage(Message msg) {

			mainThread.addSceneParameter("stageNumber", referer_stage_idx+"");
			mainThread.addSceneParameter("referer_IDX", "7");
			mainThread.setScene(Const.GAME_SCENE_IDX, Const.SHOP_SCENE_IDX);//게임레이어 씬에서 나타내준다.
		}
	};
	
	//움직임용
	private int move = 1;
	private int moveCount = 10; //방향바꾸기 카운트
	private int moveTo = -1;


	//아이템 선택에 따른 움직임 핸들러
	Handler moveHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Reverses direction at the ends of the count: starting from moveCount 10 and moveTo
			// −1, ten ticks take moveTo down to −11, the next ten bring it back to −1, so one
			// cycle lasts 20 × 200 ms = 4 s.
			if(moveCount == 10) move = -1;
			else if(moveCount == 0) move = 1;
			
			moveCount+= move;
			moveTo += move * 1;
			
			// Reschedules itself every 200 ms, so the loop keeps running until onMyDestroy removes
			// the pending message.
			moveHandler.sendEmptyMessageDelayed(0, 200);
		}
	};
	
	@Override
	public void onMyDraw(Canvas canvas) {

		// 인게임 그림.
		if (canvas != null) {

			//배경
			canvas.drawRect(0, 0, winW, winH, blackPaint);
			// Draw order matters: the black fill, then the preview and item panel, then the cells,
			// so each later bitmap covers the earlier ones.
			canvas.drawBitmap(preview, previewX, previewY, null);
			canvas.drawBitmap(itemBack, itemBackX, itemBackY, null);
			
			//메뉴 네모
			canvas.drawBitmap(itemRect, itemRectX, itemRectY, null);
			
			//버튼
			canvas.drawBitmap(backBtn, backBtnX, backBtnY, null);
			canvas.drawText(gameLocale.getLocaledString("cancel"), backButtonPaintX, (int)(winH*0.92), buttonPaint);

			//아이템 사각형 행렬 그리기
			for(int i = 0; i < 2; i++) {
				// Cells are laid out at 1.2 × the cell size, leaving a gap of 0.2 cell between
				// them; icons are shifted up-left by 5% and move vertically by moveTo.
				for(int j = 0; j < 3; j++) {
					//아이템 사각형
					canvas.drawBitmap(itemRect, (float)(itemRectX+ itemRect.getWidth()*j*1.2), (float)(itemRectY + itemRect.getHeight()*i*1.2), null);
					//아이템 아이콘
					canvas.drawBitmap(items[i*3 + j], (float)(itemRectX + itemRect.getWidth()*j*1.2 -itemRect.getWidth()*0.05), (float)(itemRectY + itemRect.getHeight()*i*1.2 -itemRect.getHeight()*0.05) + moveTo, null);
					//아이템당 가격 표시
					canvas.drawBitmap(priceBox, (float)(itemRectX + itemRect.getWidth()*j*1.2 + itemRect.getWidth()*0.2), (float)(itemRectY + itemRect.getHeight()*(i+1)*1.2 - priceBox.getHeight()*1.3), null);
					//아이템당 금화아이콘표시
					canvas.drawBitmap(gold, (float)(itemRectX + itemRect.getWidth()*j*1.2+itemRect.getWidth()*0.25), (float)(itemRectY + itemRect.getHeight()*(i+1)*1.2 - priceBox.getHeight()*1.2), null);
					//아이템당 가격 표시
					int price = Integer.parseInt(gameLocale.getLocaledString("item_" + (i*3+j) + "_price"));
					// The base price string is parsed and multiplied by the current stage unless
					// it is 0, e.g. a base of 100 at stage 3 shows 300; a non-numeric string would
					// make parseInt throw.
					if(mainThread.stage != 0) price *= mainThread.stage;
					canvas.drawText(price+"", (float)(itemRectX + itemRect.getWidth()*j*1.2 + itemRect.getWidth()*0.5), (float)(itemRectY + itemRect.getHeight()*(i+1)*1.2 - priceBox.getHeight()*0.5), pricePaint);
				}
			}
		}
		// Everything below draws unconditionally, so it needs the null check repeated.
		if (canvas == null) return;

		//골드 표시
		canvas.drawBitmap(priceBoxBig, (int)(winW*0.65), (int)(winH*0.12), null);
		canvas.drawBitmap(gold, (int)(winW*0.66), (int)(winH*0.12), null);
		canvas.drawText(gameLocale.getLocaledString("my_gold"), (int)(winW*0.72), (int)(winH*0.15), pricePaint);
		canvas.drawText(myGold+"", (int)(winW*0.7), (int)(winH*0.182), pricePaint);
		
		//타이틀 아이템
		canvas.drawText(gameLocale.getLocaledString("item"), (int)(winW*0.35), (int)(winH*0.18), titlePaint);
		
		//선택된 아이템의 비트맵을 표시함..
		if(selectedItemIDX >= 0) {
			//아이템 큰것을 가운데 위에 써줌...
			canvas.drawBitmap(itemsBig[selectedItemIDX], winW/2 - itemsBig[selectedItemIDX].getWidth()/2, (float)(winH*0.58)+moveTo, null);
			
			//선택한 아이템 이름을 
			canvas.drawText(gameLocale.getLocaledString("item_"+selectedItemIDX+"_name"), (int)(winW*0.1), (int)(winH*0.63), itemStrokeNamePaint);
			canvas.drawText(gameLocale.getLocaledString("item_"+selectedItemIDX+"_name"), (int)(winW*0.1), (int)(winH*0.63), itemNamePaint);
			
			//선택한 아이템 가격
			canvas.drawBitmap(priceBoxBig, (int)(winW*0.63), (int)(winH*0.59), null);
			canvas.drawBitmap(goldBig, (int)(winW*0.65), (int)(winH*0.60), null);
			int price = Integer.parseInt(gameLocale.getLocaledString("item_"+selectedItemIDX+"_price"));
			// Same scaling as the grid, here applied only for a positive stage.
			if(mainThread.stage > 0) price *= mainThread.stage;
			canvas.drawText(price+"", (int)(winW*0.74), (int)(winH*0.64), priceBigPaint);
			
			
			
			//선택한 아이템 설명.
			canvas.drawText(gameLocale.getLocaledString("item_"+selectedItemIDX+"_desc"), (int)(winW*0.1), (int)(winH*0.82), itemDescPaint);
			
			//사용하기 선택시 자동으로 출력!!!!
			canvas.drawBitmap(currentBtn, btnX, btnY, null);
			// The use button is drawn only while an item is selected, matching the selectedItemIDX
			// check in onMyTouch.
			canvas.drawText(gameLocale.getLocaledString("use"), buttonPaintX, (int)(winH*0.92), buttonPaint);
		} else {
			//선택한게 없는 어이없는 선택시.........
			canvas.drawText(gameLocale.getLocaledString("empty_item_message"), (int)(winW*0.1), (int)(winH*0.82), itemDescPaint);
		}
	}

	/**
	 * A touch inside a cell selects that item and skips both buttons. Every touch is passed on.
	 */
	@Override
	public boolean onMyTouch(MotionEvent me, int X, int Y) {
		Log.i("surface", " ---- 상점 레이어 터치.");
		
		boolean isItemTouch = false;
		
		//아이템 터치 판정
		for(int i = 0; i < 2; i++) {
			for(int j = 0; j < 3; j++) {
				
				//iterative hit test
				int itemX = (int)(itemRectX + itemRect.getWidth()*j*1.2);
				int itemY = (int)(itemRectY + itemRect.getHeight()*i*1.2);
				
				// The comparisons are strict, so a touch exactly on a cell's edge pixel or in the
				// gaps between cells selects nothing.
				if((X > itemX && X < itemX+itemRect.getWidth()) &&
						(Y > itemY && Y < itemY+itemRect.getHeight())){
					
					isItemTouch = true;
					
					//press hit-test enabled item
					if(env.isPlayableEffectSound())
						soundPool.play(buttonSoundIDX, 1.0f, 1.0f, 0, 0, 2.0f);
					selectedItemIDX = i*3 + j;
					Log.i("surface", " ---- 선택된 아이템은: " + selectedItemIDX);
				}
			}
		}
		
		// The buttons are checked only when no cell was hit, and the use button comes first; the
		// two rectangles do not overlap because btnX + 0.4·winW equals backBtnX.
		if(!isItemTouch) {
			//사용 버튼은 아이템이 선택됐을 때만 보인다
			if(selectedItemIDX >= 0 && (X > btnX && X < btnX+btn.getWidth()) &&
					(Y > btnY && Y < btnY+btn.getHeight())){
				
				//press!!
				Log.i("surface", " ---- 사용버튼 눌림.");
				currentBtn = btnSelected;
				if(env.isPlayableEffectSound())
					soundPool.play(buttonSoundIDX, 1.0f, 1.0f, 0, 0, 1.0f);
				
			    int mul = 1;
			    if(mainThread.stage > 0) mul = mainThread.stage;
			    
			    // Recomputes the same stage-scaled price shown on screen, e.g. base 100 at stage 2
			    // costs 200, and it is final so the dialog listener can use it.
			    final int price = Integer.parseInt(gameLocale.getLocaledString("item_"+selectedItemIDX+"_price")) * mul;
 			    
	 				
				//gold comparison job
				if(myGold < price) {
					
					//단순 골드부족 DIalog 만들고 띄운다..
					new AlertDialog.Builder(context).setTitle(gameLocale.getLocaledString("item")).setMessage(gameLocale.getLocaledString("gold_lack_message")).
					setPositiveButton(gameLocale.getLocaledString("confirm"), new DialogInterface.OnClickListener() {
					    public void onClick(DialogInterface dialog, int whichButton) {
					    	// Restores the unpressed use button once the player dismisses the "not
					    	// enough gold" dialog.
					    	currentBtn = btn;
					    }
					}).show();
					
				} else {
					//구매 사용여부 다이얼로그 만들고 띄운다..
					
					String message = "[" + gameLocale.getLocaledString("item_"+selectedItemIDX+"_name") + "] " + gameLocale.getLocaledString("item_message") + " " + price + " " + gameLocale.getLocaledString("gold");
					
					new AlertDialog.Builder(context).setTitle(gameLocale.getLocaledString("item")).setMessage(message).
					setPositiveButton(gameLocale.getLocaledString("yes"), new DialogInterface.OnClickListener() {
					    public void onClick(DialogInterface dialog, int whichButton) {
					    	if(env!=null && env.isPlayableEffectSound())
					    		soundPool.play(cashSoundIDX, 1.0f, 1.0f, 0, 0, 1.0f);
					    	
					    	//DB저장
					    	db.saveGoldCount(myGold - price);
					    	db.saveCurrentItemIDX(referer_stage_idx, selectedItemIDX);
					    	
					    	//스테이지 번호 전환
					    	mainThread.addSceneParameter("stageNumber", referer_stage_idx+"");
					    	mainThread.addSceneParameter("selected_item_idx", selectedItemIDX + "");
							mainThread.addSceneParameter("referer_IDX", "7");
					    	
					    	mainThread.setScene(Const.GAME_SCENE_IDX, Const.SHOP_SCENE_IDX);//게임레이어 씬에서 나타내준다.
					    	
					    	
					    }
					}).setNegativeButton(gameLocale.getLocaledString("no"), new DialogInterface.OnClickListener() {
					    public void onClick(DialogInterface dialog, int whichButton) {
					    	currentBtn = btn;
					    }
					 }).show();
					
				}
				
			} else if((X > backBtnX && X < backBtnX+backBtn.getWidth()) &&
					(Y > backBtnY && Y < backBtnY+backBtn.getHeight())) {

				// The cancel bitmap field itself is replaced by its pressed image, which stays
				// visible until the delayed switch fires.
				Log.i("surface", " ---- 취소버튼 눌림.");
				
				//press!!
				backBtn = backBtnSelected;
				if(env.isPlayableEffectSound())
					soundPool.play(buttonSoundIDX, 1.0f, 1.0f, 0, 0, 1.0f);
				
				// The 500 ms delay lets the pressed image and sound show before buttonHandler
				// changes the scene.
				buttonHandler.sendEmptyMessageDelayed(0, 500);
			}
		}
		
		return true;
	}

	@Override
	public void onMyDestroy() {
		Log.i("surface", " ---- 상점 레이어 onMyDestroy called.........");
		// The pool is released and cleared, so no sound call may follow this method.
		soundPool.release();
		soundPool = null;
		
		// After these recycle calls the layer can no longer draw, so onMyDraw must not run again
		// for this instance.
		itemBack.recycle();
		preview.recycle();
		btn.recycle();
		btnSelected.recycle();
		backBtn.recycle();
		backBtnSelected.recycle();
		itemRect.recycle();
		priceBox.recycle();
		priceBoxBig.recycle();
		gold.recycle();
		goldBig.recycle();
		for(int i = 0; i < items.length; i++) {
			items[i].recycle();
			itemsBig[i].recycle();
		}
		
		items = null;
		itemsBig = null;
		itemBack = null;
		preview = null;
		btn = null;
		btnSelected = null;
		currentBtn = null;
		backBtn = null;
		backBtnSelected = null;
		itemRect = null;
		priceBox = null;
		priceBoxBig = null;
		gold = null;
		goldBig = null;
		
		// Removing the pending messages stops moveHandler from rescheduling itself and drops any
		// cancel switch still waiting.
		buttonHandler.removeMessages(0);
		moveHandler.removeMessages(0);
		Log.i("surface", " ---- 상점 레이어 onMyDestroy called.........끝.");
	}
}
