/*
 * A button layer whose touch handler, on a hit inside its rectangle, runs the base button
 * behaviour and then resumes both the egg game layer and the menu layer.
 */
package surface;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;

// 일시정지 메뉴의 닫기 버튼 : 메뉴를 닫고 게임을 재개한다.
public class ResumeButtonLayer extends BasicButtonLayer {

	private GameEggLayer gameEggLayer;
	private GameMenuLayer gameMenuLayer;

	public ResumeButtonLayer(Context context, MainThread mainThread, GameEnvironment env, String name, int buttonColor, int buttonX, int buttonY, int buttonW, int buttonH) {
		// Both scene arguments are Const.NONE_SCENE_IDX; the resuming itself happens in onMyTouch.
		super(context, mainThread, env, name, Const.NONE_SCENE_IDX, Const.NONE_SCENE_IDX, buttonColor, buttonX, buttonY, buttonW, buttonH);
	}

	public void setGameEggLayer(GameEggLayer gameEggLayer) {
		this.gameEggLayer = gameEggLayer;
	}

	public void setGameMenuLayer(GameMenuLayer gameMenuLayer) {
		this.gameMenuLayer = gameMenuLayer;
	}

	@Override
	public boolean onMyTouch(MotionEvent event, final int x, final int y) {
		// The edges are exclusive, so a touch exactly on the border is passed on. A hidden or busy
		// button also passes the touch on.
		if (isVisible && !isButtonBusy &&
			x > buttonX && x < buttonX + buttonW &&
			y > buttonY && y < buttonY + buttonH) {
			Log.i("surface", " ---- resume 버튼 터치!");
			super.onMyTouch(event, x, y);

			// Both layers must be set through their setters before a hit arrives, because neither
			// is null-checked here.
			gameEggLayer.resume();
			gameMenuLayer.resume();
			return false;
		} else {
			return true;
		}
	}
}
