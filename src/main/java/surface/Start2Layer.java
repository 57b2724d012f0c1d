/*
 * Shows a start screen made of one image button, picked by whether the environment reports Korean,
 * and a prompt that blinks below it. Touching the button adds the banner view on the activity and
 * switches the scene to the stage scene. Only button[0] and text[2] are filled. The other array
 * slots stay null and are skipped when drawing and touching.
 */
package surface;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

import com.zenredor.tamagomonster.Database;

public class Start2Layer extends GameLayer {
	/**
	 * MAX sizes all five arrays. Drawing goes index by index, so at one index obj is drawn under
	 * button, then text, rect and gage, and higher indices are drawn over lower ones.
	 */
	private int MAX = 50;
	private int total = 0;
	private GameObject[] obj = new GameObject[MAX];
	private Button[] button = new Button[MAX];
	private Text[] text = new Text[MAX];
	private Rect[] rect = new Rect[MAX];
	private Gage[] gage = new Gage[MAX];

	private Database db;
	private int current_pet_id = -1;
	private int t_move = 0;

	/**
	 * Toggles the prompt on every tick and posts itself again, so it blinks every 300 ms after the
	 * first post, until onMyDestroy removes the pending tick.
	 */
	Handler blinkHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			text[2].isVisible = !text[2].isVisible;
			blinkHandler.sendEmptyMessageDelayed(0, 300);
		}
	};

	private MainThread game;

	public Start2Layer(Context context, MainThread mainThread, GameEnvironment env) {
		super(context, mainThread, env);
		this.game = mainThread;
		String imgname = "shot1";
		if (env.isKoreaLanguage() == false)
			imgname = "shot1_en";

		button[0] = new Button(mainThread, imgname, 0.5f, 0.5f);
		// The button is sized from the window's full width and height.
		button[0].resize(mainThread.winW, mainThread.winH);
		
		// The font size is 7% of the window width, so a window 720 pixels wide gives 50.4 pixels.
		// The text is centred horizontally and sits 80% of the way down.
		text[2] = new Text(mainThread, Util.getLang(mainThread, "please_touch"), 1.0f * mainThread.winW * 0.07f, 0.5f, 0.8f);
		// Style 1 draws white text with a black outline 8 pixels wide.
		text[2].setStyle(1);
		// The first toggle comes after 33 ms. Each later toggle reposts itself with a 300 ms
		// delay.
		blinkHandler.sendEmptyMessageDelayed(0, 33);
	}

	@Override
	public void onMyDraw(Canvas canvas) {
		for (int i = 0; i < MAX; i++) {
			if (obj[i] != null)
				obj[i].draw(canvas);
			if (button[i] != null)
				button[i].draw(canvas);
			if (text[i] != null)
				text[i].draw(canvas);
			if (rect[i] != null)
				rect[i].draw(canvas);
			if (gage[i] != null)
				gage[i].draw(canvas);
		}
	}

	@Override
	public boolean onMyTouch(MotionEvent e, int x, int y) {
		// Indices are scanned from high to low, so the element drawn on top gets the touch first.
		// Only index 0 triggers an action.
		for (int i = button.length - 1; i >= 0; i--) {
			if (button[i] == null)
				continue;
			if (button[i].isClicked(x, y)) {
				button[i].push();

				if (i == 0) {
					// 배너 광고 추가 호출!
					((MainActivity) context).addBannerAdView();
					mainThread.setScene(Const.STAGE_SCENE_IDX, Const.MAIN_SCENE_IDX);	// delay를 0으로!
					// Returns false once the scene has changed. A touch that misses the button
					// returns true.
					return false;
				}
			}
		}
		return true;
	}

	@Override
	public void onMyDestroy() {
		// The blink stops with the title, so it no longer reposts itself.
		blinkHandler.removeMessages(0);
		for (int i = 0; i < MAX; i++) {
			if (obj[i] == null)
				continue;
			obj[i].release();
		}
		for (int i = 0; i < MAX; i++) {
			if (button[i] == null)
				continue;
			button[i].release();
		}
	}
}
