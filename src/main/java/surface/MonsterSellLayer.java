/*
 * Shows one collected monster's level, experience still needed, found count and price, and lets
 * the player make it the current pet or sell one copy for gold. The constructor reads these values
 * from Database once and lays out texts, images and three buttons in shared slot indices. onMyDraw
 * paints every filled slot, and onMyTouch maps the touched button's index to an action. Saving the
 * pet and selling write through Database, then update only the heart or the found count on screen.
 */
package surface;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.widget.Toast;

import com.zenredor.tamagomonster.Database;
import com.zenredor.tamagomonster.Monster;

// 몬스터 정보 ( 씬 4 ) : 레벨, 다음 레벨까지의 경험치, 찾은 수, 가격. 펫 지정, 판매, 뒤로.
public class MonsterSellLayer extends GameLayer {
	/**
	 * Each index from 0 to 9 is used by at most one of the three arrays below: texts 0, 1, 2 and
	 * 4, images 3 and 5, buttons 6 to 8. A single loop over MAX can therefore draw and release
	 * everything in index order.
	 */
	private int MAX = 10;
	private GameObject[] obj = new GameObject[MAX];
	private Button[] button = new Button[MAX];
	private Text[] text = new Text[MAX];

	private MainThread game;
	private Database db;
	private int monsterID;
	private int price;

	// 눌린 버튼 이미지를 원래대로.
	Handler buttonResetHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			for (int i = 0; i < MAX; i++) {
				if (button[i] != null) button[i].reset();
			}
		}
	};

	public MonsterSellLayer(Context context, MainThread mainThread, GameEnvironment env, int monsterID) {
		super(context, mainThread, env);
		this.game = mainThread;
		this.monsterID = monsterID;
		db = new Database(context);
		price = Monster.getPrice(monsterID);

		// For example { 2, 39999, 0 } is a level 2 pet with 39999 exp that is not the current pet.
		int petInfo[] = db.getPetInfo(monsterID); // lv, exp, 현재 펫 여부
		float fontSize = winW * 0.06f;

		// 레벨과 다음 레벨까지 남은 경험치 ( 레벨업 기준 : 10000 * lv^2 )
		text[0] = new Text(mainThread, Util.getLang(mainThread, "level") + petInfo[0], fontSize, 0.5f, 0.32f);
		// For level 2 with 39999 exp this gives 10000 * 4 - 39999 = 1. Math.pow returns a double,
		// so the product is cast back to int before the subtraction.
		int toNextLevel = (int) (10000 * Math.pow(petInfo[0], 2)) - petInfo[1];
		text[1] = new Text(mainThread, Util.getLang(mainThread, "to_next_level") + toNextLevel, fontSize, 0.5f, 0.37f);
		// 찾은 수
		text[2] = new Text(mainThread, "x" + db.getMonsterFoundCount(monsterID), fontSize, 0.5f, 0.42f);
		// 가격
		obj[3] = new GameObject(mainThread, "gold", 0.38f, 0.47f);
		obj[3].resize((int) (fontSize * 1.2f));
		text[4] = new Text(mainThread, "" + price, fontSize, 0.52f, 0.47f);
		for (int i = 0; i <= 4; i++) {
			if (text[i] != null) text[i].setStyle(1);
		}
		// 나의 펫이면 하트
		obj[5] = new GameObject(mainThread, "heart", 0.25f, 0.31f);
		// saveMyPet later turns the heart on, but it does not refresh the level or exp texts.
		obj[5].isVisible = (petInfo[2] == 1);

		button[6] = new Button(mainThread, "button_blue_short", 0.17f, 0.93f);
		button[7] = new Button(mainThread, "button_red_mini", 0.5f, 0.93f);
		button[8] = new Button(mainThread, "button_yellow_short", 0.83f, 0.93f);
		String[] names = { "back", "save_my_pet", "sell" };
		// names[i - 6] pairs button 6 with back, 7 with save_my_pet and 8 with sell.
		for (int i = 6; i <= 8; i++) {
			button[i].resize((int) (winW * 0.3f));
			button[i].setText(Util.getLang(mainThread, names[i - 6]));
		}
	}

	@Override
	public void onMyDraw(Canvas canvas) {
		for (int i = 0; i < MAX; i++) {
			if (obj[i] != null) obj[i].draw(canvas);
			if (button[i] != null) button[i].draw(canvas);
			if (text[i] != null) text[i].draw(canvas);
		}
	}

	@Override
	public boolean onMyTouch(MotionEvent event, int x, int y) {
		// Buttons are checked from the highest index down, and the first hit wins. Returning false
		// keeps the touch from the layers below, and true passes it on when no button was hit.
		for (int i = button.length - 1; i >= 0; i--) {
			if (button[i] == null || !button[i].isClicked(x, y)) continue;
			button[i].push();
			if (i == 6) {
				// 컬렉션으로 돌아감
				game.setScene(Const.COLL_SCENE_IDX, Const.MONSTER_SCENE_IDX);
				// The back button changes the scene and returns at once, so no reset is queued for
				// it.
				return false;
			} else if (i == 7) {
				saveMyPet();
			} else if (i == 8) {
				sell();
			}
			// 300 ms later buttonResetHandler resets every button, not only the one pushed.
			buttonResetHandler.sendEmptyMessageDelayed(0, 300);
			return false;
		}
		return true;
	}

	// 나의 펫으로 지정
	private void saveMyPet() {
		db.saveCurrentPet(monsterID);
		obj[5].isVisible = true;
		Toast.makeText(context, gameLocale.getLocaledString("my_pet_thanks"), Toast.LENGTH_SHORT).show();
	}

	// 두 마리 이상 찾은 몬스터만 한 마리씩 판다.
	private void sell() {
		// A monster found only once cannot be sold, so the player sees a notice dialog and nothing
		// is written.
		if (db.getMonsterFoundCount(monsterID) <= 1) {
			new AlertDialog.Builder(context)
			.setTitle(gameLocale.getLocaledString("sell"))
			.setMessage(gameLocale.getLocaledString("dup_monster"))
			.setPositiveButton(gameLocale.getLocaledString("confirm"), null)
			.show();
			return;
		}
		new AlertDialog.Builder(context)
		.setTitle(gameLocale.getLocaledString("sell"))
		.setMessage(price + " " + gameLocale.getLocaledString("gold"))
		.setPositiveButton(gameLocale.getLocaledString("yes"), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Gold is credited before the count is lowered. The on-screen count is then read
				// back from the database rather than computed here.
				db.saveGoldCount(db.getGoldCount() + price);
				db.decreaseMonsterCount(monsterID);
				text[2].setText("x" + db.getMonsterFoundCount(monsterID));
				Toast.makeText(context, gameLocale.getLocaledString("gain_gold_message") + price, Toast.LENGTH_SHORT).show();
			}
		})
		.setNegativeButton(gameLocale.getLocaledString("no"), null)
		.show();
	}

	@Override
	public void onMyDestroy() {
		buttonResetHandler.removeMessages(0);
		for (int i = 0; i < MAX; i++) {
			if (obj[i] != null) obj[i].release();
			if (button[i] != null) button[i].release();
		}
	}
}
