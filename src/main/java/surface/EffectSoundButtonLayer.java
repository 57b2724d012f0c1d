/*
 * A button that toggles effect sound: a touch inside its bounds flips the shared flag in
 * GameEnvironment and the media player's SOUND_ON together, then sets afterName to the localized
 * label that matches the new state.
 */
package surface;

import android.content.Context;
import android.graphics.Canvas;
import android.util.Log;
import android.view.MotionEvent;

public class EffectSoundButtonLayer extends BasicButtonLayer {

	public EffectSoundButtonLayer(Context context, MainThread mainThread, GameEnvironment env, String name, int color, int x, int y, int w, int h) {
		// No scene indices are given, because this button only toggles sound.
		super(context, mainThread, env, name, Const.NONE_SCENE_IDX, Const.NONE_SCENE_IDX, color, x, y, w, h);
	}

	@Override
	public void onMyDraw(Canvas canvas){
		super.onMyDraw(canvas);
	}
	
	@Override
	public void onMyDestroy() {
		super.onMyDestroy();
	}

	@Override
	public boolean onMyTouch(MotionEvent event, int x, int y) {
		// Hidden or busy buttons report the touch as not handled by returning true, so it can pass
		// on.
		if(this.isVisible == false){
			return true;
		}
		if(this.isButtonBusy == true){
			return true;
		}
		// Bounds are exclusive, so a touch exactly on an edge misses the button.
		if(x > this.buttonX && x < this.buttonX + this.buttonW && y > this.buttonY && y < this.buttonY + this.buttonH){
			Log.i("surface", " ---- 버튼 터치!");
			super.onMyTouch(event, x, y);
			
			// The environment flag and media.SOUND_ON are always set together so they stay in
			// step; the label key is "effect_sound" followed by "on" or "off".
			if(this.env.isPlayableEffectSound()){
				this.env.setIsPlayableEffectSound(false);
				this.mainThread.media.SOUND_ON = false;
				this.afterName = this.gameLocale.getLocaledString("effect_sound") + " " + this.gameLocale.getLocaledString("on");
			}else{
				this.env.setIsPlayableEffectSound(true);
				this.mainThread.media.SOUND_ON = true;
				this.afterName = this.gameLocale.getLocaledString("effect_sound") + " " + this.gameLocale.getLocaledString("off");
			}
			return false;
	
		}else{
			return true;
		}
	}
}
