/*
 * Runs one egg stage: each tap on the egg subtracts hits from a goal loaded from a database, and a
 * strip drawn over the egg grows as the goal is used up. Android Handlers re-post themselves every
 * FPS milliseconds to move things: a bonus item slides across the screen, stars burst, labels rise
 * and the egg shakes, while onMyDraw only reads the positions and flags they leave behind. A
 * tapped hammer item raises the hits per tap for a few seconds, and a tapped gold item adds gold
 * per tap instead. When the count reaches zero, a long shake, a split and a save run in that
 * order, and then the monster is shown. onMyDestroy saves progress and removes every handler's
 * pending messages before it recycles the bitmaps the handlers and drawing use.
 */
package surface;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenredor.tamagomonster.Database;

import java.util.ArrayList;

public class GameEggLayer extends GameLayer {

	private MainThread game;
	private Database db;
	/**
	 * Read from the database for this stage. The values checked are 0 (doubles the item hit unit),
	 * 1 (hammer chance 60%), 2 (longer hammer countdown) and 3 (slower hammer slide); -1 means no
	 * item was chosen.
	 */
	private int selectedItemIDX;

	/**
	 * Hits subtracted per egg tap: 1 normally, 100 in the test environment, and itemHitUnit while
	 * a hammer item is active.
	 */
	private int hitUnit = 1;
	private int itemHitUnit = 0;
	private int currentNumbersIDX[];

	private boolean isItemTouchable = false; // 핫아이템 터치할수 있는지
	private boolean isItemVisible = false; // 핫아이템 보이는지..
	private boolean isEffectVisible = false; // 핫아이템 이펙트 보여지는지..
	private boolean isItemActivated = false; // 핫아이템 활성화 여부
	private boolean isEggBreaked = false; // 알 깨졌는지여부...

	private Paint itemPaint = new Paint();
	private Paint itemStrokePaint = new Paint();
	/**
	 * Positions of floating reward labels, one added per tap while an item is active; they rise 5
	 * px per frame and the oldest is dropped 500 ms after each tap.
	 */
	private ArrayList<int[]> itemHitUnitXY = new ArrayList<int[]>();

	private int goldCount = 0; // 현재 골드 갯수(db에서 가져온)
	private int goldRushUnit = 0; // 골드 아이템 활성화시 터치당 골드 획득량
	/**
	 * Gold earned during the current gold item activation; the countdown end reports it, saves
	 * goldCount and resets it to zero.
	 */
	private int currentGainedGoldCount = 0;
	/**
	 * Hits subtracted while a hammer was active, reported in a toast at countdown end and then
	 * reset.
	 */
	private int currentGainedHitCount = 0;

	private Bitmap hitUnitBitmap;
	private Bitmap miniGold;

	private int stage_idx = 0;
	private int currentHitCount; // 레이어 로딩시 타격량 정도
	private Bitmap eggBitmap; // 원본알
	private int eggW, eggH, eggX, eggY;
	private Bitmap currentEgg;
	private Bitmap breakedEgg;

	// 깨지기 애니메이션 알
	private Bitmap eggLeft, eggRight;
	private int eggLeftH, eggLeftW, eggLeftX, eggLeftY;
	private int eggRightH, eggRightW, eggRightX, eggRightY;

	// 알에 표시되는 타격량 표시 그래프
	private Bitmap line;
	private int lineW, lineH, lineX, lineY;
	/**
	 * Visible height of the progress strip, recomputed by updateLine from the share of the goal
	 * already spent.
	 */
	private int currentLineH;
	/**
	 * Resting x of the strip, which the shake handlers move away from and return to together with
	 * the egg.
	 */
	private int originLineX;

	// 핫아이템 관련 변수
	private Bitmap hammerItemBitmap;
	private Bitmap goldItemBitmap;
	private Bitmap itemBitmap; // 현재 출현된 아이템 비트맵
	private int itemX, itemY; // X,Y GLWindow 좌표
	private int itemW, itemH;
	int itemTouchX; // 터치되면 표시시작하기위한 좌표
	int itemTouchY;
	private Bitmap itemEffectBitmap;

	private float lineMultiplyingW; // GL W 라인 사용시
	private float lineMultiplyingH; // GL H라인 사용시

	// 애니메이션 핸들러
	Handler getItemHandler = new Handler() {
		// Runs every 6.5 s from the constructor until the egg breaks or the layer is destroyed,
		// rolling whether an item appears.
		public void handleMessage(Message msg) {

			Log.i("surface", "getItemHandler 시작.......!!");
			// 아이템찬스를 얻는다.!
			int rate = (int) (Math.random() * 100); // 0부터 ~ 99까지 나온다.
			int hammerChance = 30;

			if (selectedItemIDX == 1)
				hammerChance = 60;

			// rate is 0..99. By default 0..29 gives a hammer (30%) and 81..99 gives gold (19%),
			// and the other rolls give nothing. With item 1 the hammer range becomes 0..59, so
			// gold still needs 81..99.
			if (rate < hammerChance) {
				Log.i("surface", "아이템 터치 기회를 얻었다.........!!");
				isItemTouchable = true;
				itemMoveHandler.sendEmptyMessageDelayed(0, FPS);
				Log.i("surface", "get item.");
				// 망치 아이템!!
				itemBitmap = hammerItemBitmap;
			} else if (rate > 80 && rate < 100) {
				Log.i("surface", "아이템 터치 기회를 얻었다.........!!");
				isItemTouchable = true;
				itemMoveHandler.sendEmptyMessageDelayed(0, FPS);
				itemBitmap = goldItemBitmap;
				Log.i("surface", "get item.");
			} else {
				// 아쉽습니다.. 기회를 잡지 못했어요..
				Log.i("surface", "item get fail.");
			}

			// Re-posted whatever the roll gave; only removeMessages stops the loop.
			getItemHandler.sendEmptyMessageDelayed(0, 6500);
		}
	};

	Handler itemMoveHandler = new Handler() {
		// Each frame moves the item left by 5% of the window width (3% for the hammer when item 3
		// is chosen). With a 1080 px window that is 54 px, or 32 px for the slow hammer.
		public void handleMessage(Message msg) {
			// The item keeps moving while any part of it is still on screen; once fully past the
			// left edge it is parked at the right edge and can no longer be tapped.
			if (itemX > -itemBitmap.getWidth()) { // 아이템이 실행되는 루트
				if (selectedItemIDX == 3 && itemBitmap == hammerItemBitmap) {
					itemX -= game.winW * 0.03;
				} else {
					itemX -= game.winW * 0.05;
				}
				itemMoveHandler.sendEmptyMessageDelayed(0, FPS);
			} else {
				itemX = env.getWinWidth();
				isItemTouchable = false;

				Log.i("surface", "itemMoveHandler end.");
			}
		}
	};

	Handler itemCountDownHandler = new Handler() {

		// Fires 3 s (or 4.5 s) after an item is tapped and ends its effect.
		public void handleMessage(Message msg) {

			Log.i("my", "itemCountDownHandler 아이템 끝.");

			isItemActivated = false;
			// Clearing the labels and stopping their rise loop keeps the last labels from staying
			// on screen after the item ends.
			itemHitUnitXY.clear();
			itemHitUnitTextHandler.removeMessages(0);

			// Restores the tap strength that the hammer raised, keeping the test environment's
			// value.
			hitUnit = 1; // default;
			if(env.isTest()){hitUnit=100;}
			
			// Which item just ended is decided by comparing the current item bitmap by identity.
			if (itemBitmap == goldItemBitmap) {
				if ( currentGainedGoldCount > 0) {
					db.saveGoldCount(goldCount);
					Toast toast = Toast.makeText(context, "+ " + currentGainedGoldCount + " GOLD",
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					currentGainedGoldCount=0;
				}
			} else if (itemBitmap == hammerItemBitmap) {

				if (currentGainedHitCount>0) {
					Toast toast = Toast.makeText(context, "- " + currentGainedHitCount + " HIT", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					currentGainedHitCount=0;
				}
			}

			Log.i("surface", "countdown end.");
		}
	};

	// ---------------------------------------------------------------------------------------------
	// ----------------이펙트 핸들러 발동 부분
	// ---------------------------------------------------------------------------------------------
	int cr = 1;
	/**
	 * Twelve star positions, one every 30 degrees around the touch point.
	 */
	int effectX[] = new int[12];
	int effectY[] = new int[12];
	/**
	 * Frames left in the current burst; it starts at 10 and is reset when the burst ends.
	 */
	int effectLife = 10;
	Handler itemEffectHandler = new Handler() {
		public void handleMessage(Message msg) {

			// Post-decrement, so there are 10 moving frames and an 11th call resets everything.
			if (effectLife-- > 0) {

				// The radius grows by less each frame. From cr 1, the first frame adds 10 + 9 *
				// 1.5 = 23.5, giving 24, the next adds 22, giving 46, and the last adds 10.
				cr = (int) (cr + (10 + effectLife * 1.5));

				Log.i("surface", "effect");
				for (int i = 0; i < 12; i++) {
					double r = i * 30 * Math.PI / 180;
					effectX[i] = (int) (itemTouchX + Math.cos(r) * cr);
					// Sine is subtracted because canvas y grows downward, so angle 90 is straight
					// up.
					effectY[i] = (int) (itemTouchY - Math.sin(r) * cr);
				}

				itemEffectHandler.sendEmptyMessageDelayed(0, FPS);
			} else {
				Log.i("surface", "effect end.");
				isEffectVisible = false;
				// Resetting the radius and life lets the next tap start a fresh burst from the
				// touch point.
				cr = 1;
				effectLife = 10;
			}

		}
	};

	// ---------------------------------------------------------------------------------------------
	// ----------------아이템 터치시 타격 텍스트 이동 부분
	// ---------------------------------------------------------------------------------------------
	Handler itemHitUnitTextHandler = new Handler() {
		// Moves every label up 5 px; each entry is replaced with a new array rather than changed
		// in place.
		public void handleMessage(Message msg) {

			for (int i = 0; i < itemHitUnitXY.size(); i++) {
				int x = itemHitUnitXY.get(i)[0];
				int y = itemHitUnitXY.get(i)[1] - 5;
				itemHitUnitXY.set(i, new int[] { x, y });
			}

			// Repeats every frame until the item countdown or onMyDestroy removes its messages.
			itemHitUnitTextHandler.sendEmptyMessageDelayed(0, FPS);
		}
	};
	Handler itemHitUnitTextRemoveHandler = new Handler() {
		public void handleMessage(Message msg) {
			// The size check covers removals scheduled before the countdown cleared the list.
			if (itemHitUnitXY.size() > 0) {
				itemHitUnitXY.remove(0);
			}
		}
	};

	// ---------------------------------------------------------------------------------------------
	// ----------------타격시 알과 선이 좌우로 흔들림..
	// ---------------------------------------------------------------------------------------------
	private int hitShakedCount;
	/**
	 * Two frames: +15 px, then -15 px, then back to rest.
	 */
	private static final int HIT_SHAKE_COUNT = 2;
	private int originEggX;
	Handler hitShakeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (hitShakedCount < HIT_SHAKE_COUNT) {
				int offset;
				if (hitShakedCount % 2 == 0) {
					offset = 15;
				} else {
					offset = -15;
				}

				// Egg and strip move by the same offset so the strip stays over the egg.
				eggX = originEggX + offset;
				lineX = originLineX + offset;

				hitShakedCount++;

				hitShakeHandler.sendEmptyMessageDelayed(0, FPS);
			} else {
				// 다시 제자리로 복귀함.

				eggX = originEggX;
				// Resetting the counter lets the next tap shake again from the start.
				lineX = originLineX;
				hitShakedCount = 0;

			}
		}
	};

	// ---------------------------------------------------------------------------------------------
	// ----------------타격 소진시 알 떨리는 핸들러
	// ---------------------------------------------------------------------------------------------
	private int breakShakeCount = 0;// shaked
	Handler breakShakeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// 90 alternating frames of ±15 px, so the break shake lasts about 90 times FPS
			// milliseconds before the egg opens.
			if (breakShakeCount < 90) {
				int offset;
				if (breakShakeCount % 2 == 0) {
					offset = 15;
				} else {
					offset = -15;
				}

				eggX = originEggX + offset;
				lineX = originLineX + offset;

				breakShakeHandler.sendEmptyMessageDelayed(0, FPS);
				breakShakeCount++;
			} else {
				// 다시 제자리로 복귀함.

				eggX = originEggX;
				lineX = originLineX;
				breakShakeCount = 0;

				// 알깨진 소리 Play!
				game.media.playMusic(1);
				// From here onMyDraw draws the two halves instead of the whole egg.
				isEggBreaked = true;

				// 알이 깨지면서 두동강이남..
				breakHandler.sendEmptyMessageDelayed(0, 0);

				// 파트너몬스터 활성화
				monsterLayer.setMonY((int) (eggY + (eggH * 0.15)));
				// The monster is placed 15% of the egg height below the egg's top.
				monsterLayer.showMonster();
			}
		}
	};

	// ---------------------------------------------------------------------------------------------
	// ----------------알이 깨지면서 두동강이 나는 핸들러
	// ---------------------------------------------------------------------------------------------
	private int moveBreakEgg = 5;
	/**
	 * The speed drops by 0.5 each frame down to 0.5, so the halves slow down. The first step moves
	 * 5 * 7.0 = 35 px, the next 32 px, and the steps end at about 2 or 3 px after int truncation.
	 */
	private float speed = 7.5f;
	Handler breakHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Keeps moving while either half is less than half off its side of the screen; the
			// save below runs once both are.
			if (eggLeftX > -eggLeftW * 0.5 || eggRightX < env.getWinWidth() - (eggRightW * 0.5)) {
				speed = (speed > 0.5f) ? speed - 0.5f : speed;

				eggLeftX = (int) (eggLeftX - (moveBreakEgg * speed));
				eggRightX = (int) (eggRightX + (moveBreakEgg * speed));
				breakHandler.sendEmptyMessageDelayed(0, FPS);
			} else {
				// Production passes the stage goal; other environments pass 10000.
				if (env.isProduction()) {
					db.saveTotalHitCount(hitGoalCount);
				}else{
					db.saveTotalHitCount(10000);
				}
				// A saved count of 0 and an item of -1 make the next load of this stage start from
				// the full goal with no item, because the constructor only resumes counts above
				// zero.
				db.saveCurrentHitCount(stage_idx, 0);
				db.saveCurrentItemIDX(stage_idx, -1);

				// 몬스터 정보추가!!!
				int monsterId = monsterLayer.getMonster().getMonsterId();
				
				db.addMonster(monsterId);
				gameMenuLayer.showButton();
				monsterLayer.showFlyMonster();
			}
		}
	};

	// ---------------------------------------------------------------------------------------------
	// ----------------Setup
	// ---------------------------------------------------------------------------------------------
	private SkyLayer skyLayer;
	private GameHitLayer gameHitLayer;
	private MonsterLayer monsterLayer;
	private GameMenuLayer gameMenuLayer;

	/**
	 * Loads stage progress, scales and places the egg, halves, strip and item art, starts the
	 * music and the item roll loop, and prepares the pet experience toast.
	 */
	public GameEggLayer(Context context, MainThread game, GameEnvironment env, int stageNumber, SkyLayer skyLayer,
			GameHitLayer gameHitLayer, MonsterLayer monsterLayer, GameMenuLayer gameMenuLayer, int selectedItemIDXNow) {
		super(context, game, env);
		Log.i("surface", " ---- 게임 에그 레이어 생성.........");

		this.game = game;
		this.db = new Database(context);

		// The item comes from the database; selectedItemIDXNow only decides whether the toast adds
		// the current gold line.
		this.selectedItemIDX = db.getCurrentItemIDX(stageNumber);

		this.monsterLayer = monsterLayer;
		this.skyLayer = skyLayer;
		this.gameHitLayer = gameHitLayer;
		this.gameMenuLayer = gameMenuLayer;
		this.stage_idx = stageNumber;

		Log.i("surface", " ---- stageNumber : " + stageNumber);

		// Stage 0 uses 500 and stages 1..5 use Const values; any other stage leaves the goal at 0.
		switch (stageNumber) {
		case 0:
			hitGoalCount = 500;
			break;
		case 1:
			hitGoalCount = Const.STAGE1_HIT_GOAL_COUNT;
			break;
		case 2:
			hitGoalCount = Const.STAGE2_HIT_GOAL_COUNT;
			break;
		case 3:
			hitGoalCount = Const.STAGE3_HIT_GOAL_COUNT;
			break;
		case 4:
			hitGoalCount = Const.STAGE4_HIT_GOAL_COUNT;
			break;
		case 5:
			hitGoalCount = Const.STAGE5_HIT_GOAL_COUNT;
			break;
		default:

			break;
		}
		
		// The test environment taps for 100 so a stage ends quickly.
		if(env.isTest()){hitUnit=100;}

		Log.i("surface", " ---- hitGoalCount : " + hitGoalCount);
		// A saved count above zero resumes a stage left unfinished; 0 or below starts from the
		// goal.
		this.currentHitCount = hitGoalCount;// 타격 현재량
		int savedHitCount = db.getCurrentHitCount(stageNumber);
		if (savedHitCount > 0) {
			this.currentHitCount = savedHitCount;
		}
		gameHitLayer.updateCurrentNumbers(currentHitCount);

		Log.i("surface", " ---- currentHitCount : " + currentHitCount);

		this.goldCount = db.getGoldCount();
		// Gold per tap during a gold item: 2, 2, 4, 8, 10 and 15 for stages 0..5, and 2 for any
		// other stage.
		this.goldRushUnit = 2;

		if (stage_idx == 0) {
			goldRushUnit = 2;
		}
		if (stage_idx == 1) {
			goldRushUnit = 2;
		}
		if (stage_idx == 2) {
			goldRushUnit = 4;
		}
		if (stage_idx == 3) {
			goldRushUnit = 8;
		}
		if (stage_idx == 4) {
			goldRushUnit = 10;
		}
		if (stage_idx == 5) {
			goldRushUnit = 15;
		}

		int glwW = env.getWinWidth();

		// 아이템 타격량 비트맵 만들기...
		int hitunit = -1;

		if (stage_idx == 0) {
			hitunit = 2;
		}
		if (stage_idx == 1) {
			hitunit = 2;
		}
		if (stage_idx == 2) {
			hitunit = 4;
		}
		if (stage_idx == 3) {
			hitunit = 8;
		}
		if (stage_idx == 4) {
			hitunit = 10;
		}
		if (stage_idx == 5) {
			hitunit = 15;
		}

		// Item 0 doubles the hammer strength, so stage 3 gives 16 hits per tap and its label uses
		// bitmap "num16".
		if (selectedItemIDX == 0) {
			hitunit *= 2;
		}
		this.hitUnitBitmap = getBitmap("num" + hitunit, (int) (glwW * 0.1));
		this.itemHitUnit = hitunit;

		this.miniGold = getBitmap("gold", (int) (glwW * 0.1));

		String eggName = "egg" + stageNumber;
		Log.i("surface", " ----  egg 이미지 초기화......");
		eggBitmap = getBitmap(eggName, (int) (env.getWinHeight() * 0.53));
		eggW = eggBitmap.getWidth();
		eggH = eggBitmap.getHeight();
		// Centred horizontally, with its top at 45% of the window height.
		eggX = env.getWinWidth() / 2 - eggW / 2;
		eggY = (int) (env.getWinHeight() * 0.45);

		// Rest position that both shake handlers return the egg to.
		this.originEggX = eggX;

		currentEgg = eggBitmap;

		// 깨지는 애니메이션 관련 알!!
		eggName = "egg" + stageNumber + "_breaked";
		breakedEgg = getBitmap(eggName, (int) (env.getWinHeight() * 0.53));
		eggName = "egg" + stageNumber + "_left";
		eggLeft = getBitmap(eggName, eggH);
		eggLeftH = eggH;
		eggLeftW = eggLeft.getWidth();
		eggLeftX = eggX;
		eggLeftY = eggY;

		eggName = "egg" + stageNumber + "_right";
		eggRight = getBitmap(eggName, eggH);
		eggRightH = eggH;
		eggRightW = eggRight.getWidth();
		// The right half starts at the egg's centre, moved left by 24% of its own width, so the
		// two halves overlap to form the whole egg.
		eggRightX = (int) (eggX + eggW / 2 - eggRightW * 0.24);
		eggRightY = eggY;

		// 타격량 선표시를 위한 라인 초기화
		eggName = "egg" + stageNumber + "_line";
		line = getBitmap(eggName, eggH);
		lineW = line.getWidth();
		lineH = eggH;
		lineY = eggY;
		// Centred on the egg, then moved left by 6% of the egg width.
		lineX = (int) (eggX + (eggW / 2) - line.getWidth() / 2 - eggW * 0.06);
		this.originLineX = lineX;
		// Sets the strip height from a resumed count, so a half-finished stage shows its progress
		// at once.
		updateLine();

		// 아이템 초기화
		if (selectedItemIDX >= 0 && selectedItemIDX <= 3) {
			hammerItemBitmap = getBitmap("item_" + selectedItemIDX, (int) (glwW * 0.27));
		} else {
			hammerItemBitmap = getBitmap("hammer", (int) (glwW * 0.27));
		}
		goldItemBitmap = getBitmap("gold", (int) (glwW * 0.27));
		// Starts as the hammer so the star size can be taken from it; placed off the right edge so
		// nothing shows until a roll succeeds.
		itemBitmap = hammerItemBitmap;
		itemX = env.getWinWidth();
		itemY = (int) (env.getWinHeight() * 0.25f);
		itemEffectBitmap = getBitmap("star", (int) (itemBitmap.getWidth() * 0.3));

		itemPaint.setColor(Color.WHITE);
		itemPaint.setAntiAlias(true);
		itemPaint.setTextSize(glwW * 0.07f);
		itemPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/wandoo.ttf"));

		itemStrokePaint.setColor(Color.BLACK);
		itemStrokePaint.setAntiAlias(true);
		itemStrokePaint.setTextSize(glwW * 0.1f);
		itemStrokePaint.setTypeface(Typeface.DEFAULT_BOLD);
		itemStrokePaint.setStyle(Paint.Style.STROKE);
		itemStrokePaint.setStrokeWidth(3.0f);

		// Stage 0 plays track 2 and other stages play stage + 1; onGameBGM repeats this choice.
		int music = (game.stage + 1);
		if (game.stage == 0) {
			music = 2;// stage가 0인 경우 2번 음악
		}
		game.media.playMusic(music);

		// Starts the first item roll at once; it then repeats every 6.5 s.
		getItemHandler.sendEmptyMessageDelayed(0, 0);

		// While an item is in use the shop button is hidden and a toast names the item.
		if (selectedItemIDX > -1) {

			gameMenuLayer.setIsShowShopButton(false);
			String msg = "[" + gameLocale.getLocaledString("item_" + selectedItemIDX + "_name") + "] "
					+ gameLocale.getLocaledString("item_use_message");
			if (selectedItemIDXNow > -1) {
				msg += "\n" + gameLocale.getLocaledString("current_gold_is") + db.getGoldCount();
			}
			Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}

		
		
		//경험치 정보(토스트)
		
		
		int petInfo[] = db.getCurrentPetInfo();
		if (petInfo[0] > 0) {
			
			int petLevel = petInfo[1];
			int petExp = petInfo[2];
			String exp_message;
			// The level-up threshold is 10000 times the level squared. At level 2 it is 40000, so
			// 39700 exp plus a 500 goal gives 40200 and shows the level-up message for level 3.
			if (petExp + hitGoalCount >= 10000 * Math.pow(petLevel, 2)) {
				exp_message = Util.getLang(game, "pet_level_up_message") + (petLevel + 1);
			}else{
				exp_message = Util.getLang(game, "gain_exp") + " +" + hitGoalCount;
			}

			// The toast is only built here; it is shown when the egg breaks in onMyTouch.
			current_pet = new GameObject(game, "mon" + petInfo[0], 0.35f, 0.425f);
			current_pet.resize((int) (game.winH * 0.07f));

			expToast = Toast.makeText(context, exp_message, Toast.LENGTH_SHORT);
			// Assumes the toast's default view is a LinearLayout whose first child is the message;
			// the text view is detached and re-added after the pet image, so the icon comes first.
			LinearLayout ll = (LinearLayout) expToast.getView();
			TextView tv = (TextView) ll.getChildAt(0);
			ll.removeAllViews();
			ImageView curr_pet = new ImageView(context);
			curr_pet.setImageBitmap(current_pet.bitmap);
			ll.addView(curr_pet);
			
			ll.addView(tv);
			expToast.setGravity(Gravity.CENTER, 0, -100);
		}
		

		Log.i("surface", " ---- 게임 에그 레이어 생성.........끝.");
	}

	private GameObject current_pet;
	private Toast expToast;

	private void updateLine() {

		if (currentHitCount == 0) {
			currentLineH = lineH; // 타격이 모두 소진되면 전체 높이
		} else {
			// Share of the goal already spent. With a goal of 500 and 400 left it is 0.2, so a 600
			// px strip shows 120 px; at exactly zero the full strip is used.
			float multi = 1.0f * (hitGoalCount - currentHitCount) / hitGoalCount;
			this.currentLineH = (int) (lineH * multi);
		}

		Log.i("surface", " ---- updateLine: " + currentLineH + "/" + lineH);
	}

	public int hitGoalCount;

	/**
	 * Draws in a fixed order, so later parts are on top: egg or halves, progress strip, sliding
	 * item, stars and reward labels.
	 */
	@Override
	public void onMyDraw(Canvas canvas) {
		if (canvas != null) {

			if (!isEggBreaked) {
				canvas.drawBitmap(currentEgg, eggX, eggY, null);
			} else {
				canvas.drawBitmap(eggLeft, eggLeftX, eggLeftY, null);
				canvas.drawBitmap(eggRight, eggRightX, eggRightY, null);
			}

			if (this.currentHitCount > 0) {
				// Takes the top currentLineH rows of the strip at full size, so the strip grows
				// downward from the egg's top.
				Rect src = new Rect(0, 0, lineW, currentLineH);
				Rect dst = new Rect(lineX, lineY, lineX + lineW, lineY + currentLineH);
				canvas.drawBitmap(line, src, dst, null);
			}

			// 보이는 아이템
			if (isItemTouchable) {
				canvas.drawBitmap(itemBitmap, itemX, itemY, null);
			}

			// 이펙트가 보여지는 부분
			if (isEffectVisible) {

				for (int i = 0; i < 12; i++) {
					canvas.drawBitmap(itemEffectBitmap, effectX[i], effectY[i], null);
				}

			}

			// 타격량이 아이템만큼 표시되는 부분
			if (isItemActivated) {
				// The list is changed by the label handlers and the countdown; an index error only
				// skips the remaining labels for this frame.
				try {

					for (int i = 0; i < itemHitUnitXY.size(); i++) {

						// A hammer shows its hit number bitmap; gold shows a small coin with the
						// per-tap gold amount drawn over it.
						if (itemBitmap == hammerItemBitmap) {
							canvas.drawBitmap(hitUnitBitmap, itemHitUnitXY.get(i)[0], itemHitUnitXY.get(i)[1], null);

						} else {
							canvas.drawBitmap(miniGold, itemHitUnitXY.get(i)[0], itemHitUnitXY.get(i)[1], null);
							canvas.drawText("" + goldRushUnit, itemHitUnitXY.get(i)[0], itemHitUnitXY.get(i)[1],
									itemPaint);

						}

					}

				} catch (IndexOutOfBoundsException ioe) {
					ioe.printStackTrace();
				}
			}

		}
	}

	public void releaseSound() {
	}

	/**
	 * The stage track is restarted only while hits remain, so it does not replace the break music.
	 */
	public void onGameBGM() {
		game.media.MUSIC_ON = true;
		if ( currentHitCount > 0) {
			// Stage 0 plays track 2, as the constructor does.
			game.media.playMusic(game.stage == 0 ? 2 : game.stage + 1);
		}
	}

	public void offGameBGM() {
		game.media.MUSIC_ON = false;
		game.media.stopMusic();
	}

	public void pauseGameBGM() {
		game.media.pauseMusic();
	}

	public void resumeGameBGM() {
		game.media.resumeMusic();
	}

	/**
	 * Saves progress, then removes all pending handler messages before recycling; itemMoveHandler
	 * reads itemBitmap, which is set to null below.
	 */
	@Override
	public void onMyDestroy() {

		Log.i("surface", " ---- 게임 에그 레이어 Destroy called.........");

		// Saving the remaining count lets the constructor resume this stage later.
		db.saveCurrentHitCount(stage_idx, currentHitCount);
		// Gold that a gold item still counting down has earned is saved too, as its countdown is
		// removed below.
		if (currentGainedGoldCount > 0) db.saveGoldCount(goldCount);

		getItemHandler.removeMessages(0);
		breakHandler.removeMessages(0);
		breakShakeHandler.removeMessages(0);
		hitShakeHandler.removeMessages(0);
		itemCountDownHandler.removeMessages(0);
		itemEffectHandler.removeMessages(0);
		itemHitUnitTextHandler.removeMessages(0);
		itemHitUnitTextRemoveHandler.removeMessages(0);
		itemMoveHandler.removeMessages(0);

		eggBitmap.recycle();
		breakedEgg.recycle();
		hammerItemBitmap.recycle();
		goldItemBitmap.recycle();
		miniGold.recycle();

		itemEffectBitmap.recycle();
		line.recycle();
		eggLeft.recycle();
		eggRight.recycle();

		if(current_pet!=null){
			current_pet.release();
		}
		current_pet = null;
		eggBitmap = null;
		breakedEgg = null;
		itemBitmap = null;
		itemEffectBitmap = null;
		currentEgg = null;
		line = null;
		eggLeft = null;
		eggRight = null;
		releaseSound();

		Log.i("surface", " ---- 게임 에그 레이어 Destroy called.........끝.");
	}

	/**
	 * A tap on the sliding item takes priority; because of the else-if, the same tap never also
	 * hits the egg. Both branches are ignored while paused.
	 */
	@Override
	public boolean onMyTouch(MotionEvent e, int touchX, int touchY) {

		Log.i("surface", " ---- 게임 에그 레이어 터치.");

		// 현재 가능한 아이템이 있을 경우
		if (!isPaused && isItemTouchable && touchX > itemX && touchX < itemX + itemBitmap.getWidth() && touchY > itemY
				&& touchY < itemY + itemBitmap.getHeight()) {

			Log.i("surface", "item touched!!!");
			// 좌표 업데이트

			itemTouchX = touchX;
			itemTouchY = touchY;
			isItemTouchable = false; // 터치 했으므로
			itemMoveHandler.removeMessages(0);
			itemX = env.getWinWidth();

			itemEffectHandler.sendEmptyMessageDelayed(0, FPS); // 이펙트!!
			isEffectVisible = true; // 이펙트 활성화 알림

			Log.i("surface", "start hit text move.");
			// Starts the label rise loop, which runs until the countdown ends it.
			itemHitUnitTextHandler.sendEmptyMessageDelayed(0, 0);

			Log.i("surface", "start activated.");
			isItemActivated = true; // 활성화 알림
			// Only the hammer changes tap strength; gold keeps hitUnit and adds gold per tap
			// below.
			if (itemBitmap == hammerItemBitmap) {
				hitUnit = itemHitUnit;
			}

			if (itemBitmap == hammerItemBitmap) {
				game.media.playSound(2, 2.0f);
			} else if (itemBitmap == goldItemBitmap) {
				game.media.playSound(3);
			}

			Log.i("surface", "count down start....!");
			// Items last 3000 ms, or 4500 ms for a hammer when item 2 is chosen.
			long itemCountdownTime=3000;

			// 2번 아이템 사용시 망치 아이템 지속시간 1.5배
			if(selectedItemIDX==2&&itemBitmap==hammerItemBitmap){
				itemCountdownTime=(long)(itemCountdownTime*1.5);
			}
			itemCountDownHandler.sendEmptyMessageDelayed(0, itemCountdownTime);

		}

		// 타격이 가능할 경우... 알 클릭..
		else if (!isPaused && currentHitCount > 0 && touchX > eggX && touchX < eggX + eggW && touchY > eggY
				&& touchY < eggY + eggH) {

			// This can take the count below zero, for example 2 left with a hit of 100 gives -98;
			// the currentHitCount > 0 check above then blocks further taps.
			currentHitCount -= hitUnit;

			// 아이템 활성화시(타격력, 골드 모으기 적용)
			if (isItemActivated) {

				Log.i("surface", "activated touch!!");
				// 아이템 종류별 클릭시 적용 규칙 변화
				if (itemBitmap == hammerItemBitmap) {
					game.media.playSound(2, 2.0f);
					currentGainedHitCount+=hitUnit;
				} else if (itemBitmap == goldItemBitmap) {
					game.media.playSound(3);
					goldCount += goldRushUnit;
					currentGainedGoldCount+=goldRushUnit;
				}

				// 이펙트!!
				itemTouchX = touchX;
				itemTouchY = touchY;
				// The label starts one item height above the tap point.
				itemHitUnitXY.add(new int[] { itemTouchX, itemTouchY - itemBitmap.getHeight() });
				// Each tap schedules one removal, so labels disappear oldest first, 500 ms after
				// each tap.
				itemHitUnitTextRemoveHandler.sendEmptyMessageDelayed(0, 500);

				Log.i("tamago", "start effect");
				itemEffectHandler.sendEmptyMessageDelayed(0, FPS); // 이펙트!!
				isEffectVisible = true; // 이펙트 활성화 알림

			} else {
				Log.i("tamago", "normal touch.");
				game.media.playSound(1, 2.0f);
			}

			Log.i("surface", "currentHitCount : " + currentHitCount);
			// The number display and the strip are both refreshed on every egg tap.
			gameHitLayer.updateCurrentNumbers(currentHitCount);
			updateLine();
			hitShakeHandler.sendEmptyMessageDelayed(0, FPS);

			// goal
			if (currentHitCount <= 0) {
				// 게임 버튼 안보여지게...
				gameMenuLayer.hideButton();

				// Stops item rolls so no new item appears during the break; the break sequence
				// runs only once, because later taps fail the count check.
				getItemHandler.removeMessages(0); // 아이템 생성 제거..
				game.media.stopMusic();
				game.media.playMusic(0);
				// The whole egg is swapped for the cracked image during the shake, before it
				// splits into halves.
				currentEgg = breakedEgg;

				breakShakeHandler.sendEmptyMessageDelayed(0, FPS);
				skyLayer.showSkyAnimation();
				gameMenuLayer.setIsShowShopButton(false); // 상점버튼 안보이게...

				//펫 정보가 있을경우..
				int petInfo[]=db.getCurrentPetInfo();
				// expToast was built in the constructor under the same pet check. Production adds
				// the stage goal as experience; other environments add 10000.
				if(petInfo[0]>0){
					expToast.show();
					if(env.isProduction()){
						db.saveExpCurrentPet(hitGoalCount);
					}else{
						db.saveExpCurrentPet(10000);
					}
				}
				
			}

		}

		// Every touch is passed on, whether it hit anything or not.
		return true;
	}

	public void pause() {
		Log.i("my", "Egg Paused!");
		// Blocks item and egg taps only; handlers keep running.
		isPaused = true;
	}

	private boolean isPaused = false;

	public void resume() {
		Log.i("my", "Egg Resumed!");
		isPaused = false;
	}

	/**
	 * The same save onMyDestroy does, so progress can be stored without tearing the layer down.
	 */
	public void saveCurrentHitCount() {
		db.saveCurrentHitCount(stage_idx, currentHitCount);
	}

}
