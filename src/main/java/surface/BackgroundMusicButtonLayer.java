/*
 * Toggles background music from a button. A touch inside the button runs the base flash-and-reset,
 * flips the environment's background-music flag, and starts or stops BGM through the egg layer.
 * setGameEggLayer must be called before the first touch, because onMyTouch uses gameEggLayer
 * directly.
 */
package surface;

import android.content.Context;
import android.graphics.Canvas;
import android.util.Log;
import android.view.MotionEvent;

public class BackgroundMusicButtonLayer extends BasicButtonLayer{

	private GameEggLayer gameEggLayer;
	
	public BackgroundMusicButtonLayer(Context context, MainThread mainThread, GameEnvironment env, String name, int buttonColor, int buttonX, int buttonY, int buttonW, int buttonH){
		// Passing Const.NONE_SCENE_IDX as sceneIDX makes the base handler skip the scene change. It
		// restores the normal look, applies afterName and clears the busy flag after 300 ms.
		super(context, mainThread, env, name, Const.NONE_SCENE_IDX, Const.NONE_SCENE_IDX, buttonColor, buttonX, buttonY, buttonW, buttonH);
	}
	
	public void setGameEggLayer(GameEggLayer gameEggLayer){
		this.gameEggLayer = gameEggLayer;
	}    	
	
	public void onMyDraw(Canvas can) {
		super.onMyDraw(can);
	}
	public void onMyDestroy(){
		super.onMyDestroy();	
		
	}
	public boolean onMyTouch(MotionEvent event, final int x, final int y){
		if(isVisible && !isButtonBusy && 
			x > buttonX && x < buttonX + buttonW &&
			y > buttonY && y < buttonY + buttonH){
			Log.i("surface", " ---- back sound 버튼 터치!");
						
			super.onMyTouch(event, x, y);
			
			if (env.isPlayableBackgroundMusic()){
				env.setIsPlayableBackgroundMusic(false);
				// The label names the action the next touch will perform, so turning music off
				// puts the "on" text on the button.
				this.afterName = gameLocale.getLocaledString("back_sound") + " " + gameLocale.getLocaledString("on");			
				gameEggLayer.offGameBGM();
							
			}else{
				env.setIsPlayableBackgroundMusic(true);
				this.afterName = gameLocale.getLocaledString("back_sound") + " " + gameLocale.getLocaledString("off");							
				gameEggLayer.onGameBGM();
			}			

			// Uses the same convention as the base layer: false on a hit, true otherwise.
			return false;
		}else{
			return true;
		}
	}		

}
