/*
 * Draws a coloured bitmap button with a centred label and handles its press. A hit marks the
 * button busy, plays the push sound when effect sounds are enabled, and swaps in the selected
 * bitmap and a pressed label colour. It then posts a delayed message, and buttonHandler later
 * either switches scene or restores the normal look. isButtonBusy blocks further presses until
 * that message runs or hide is called.
 */
package surface;

import android.content.Context;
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

import com.zenredor.tamagomonster.R;

/**
 * A labelled button layer. With a sceneIDX other than Const.NONE_SCENE_IDX, a touch switches
 * scene. With Const.NONE_SCENE_IDX, the button only flashes and resets in place.
 */
public class BasicButtonLayer extends GameLayer{

	protected boolean isVisible = true;	
	
	protected String name;
	protected int sceneIDX;
	protected int refererIDX;	
	
	protected int buttonX;
	protected int buttonY;
	protected int buttonW;
	protected int buttonH;		
	protected int buttonColor;
	
	protected BitmapDrawable button; 
	protected BitmapDrawable selectedButton; 
	protected BitmapDrawable currentButton; 
	
	protected Paint namePaint; 
	protected int nameX; 
	protected int nameY; 			    
    
	protected SoundPool soundPool;
    protected int buttonSoundIDX;

    protected boolean isButtonBusy;
    
	/**
	 * Label applied by the in-place reset; while it is empty, the current name is kept. Subclasses
	 * set it during a touch.
	 */
	String afterName = "";
	/**
	 * Runs after the delay chosen in onMyTouch. The only message sent is 0, which lets onMyDestroy
	 * cancel it.
	 */
	Handler buttonHandler = new Handler(){    
		@Override
		public void handleMessage(Message msg) {
			// The referer goes both into a scene parameter and to setScene. isButtonBusy is not
			// cleared on this path.
			if (sceneIDX != Const.NONE_SCENE_IDX){
				mainThread.addSceneParameter("ButtonRefererIDX", "" + refererIDX);					
				mainThread.setScene(sceneIDX, refererIDX);				
			} else{
				namePaint.setColor(Color.BLACK);
				currentButton = button;
				
				if (afterName.length() > 0) name = afterName;
				
				isButtonBusy = false;
			}
		}			
	};    
	
	public BasicButtonLayer(Context context, MainThread mainThread, GameEnvironment env, String name, int sceneIDX, int refererIDX, int buttonColor, int buttonX, int buttonY, int buttonW, int buttonH){
		super(context, mainThread, env);
		
		Log.i("surface", " ---- 버튼 레이어 생성.........");						
		
		this.name = name;
    	this.sceneIDX = sceneIDX; 
    	this.refererIDX = refererIDX;
    	
        this.buttonY = buttonY;
        this.buttonW = buttonW;
        this.buttonH = buttonH;        
        
    	// Const.CENTER centres the button horizontally. For example, a window width of 480 and
    	// buttonW 200 give buttonX 140.
    	this.buttonX = (buttonX == Const.CENTER) ? env.getWinWidth()/2 - buttonW/2 : buttonX;    	
        this.buttonColor = buttonColor;      
        
        // Only BLUE, RED and YELLOW map to a name. Any other colour leaves the string empty, so
        // the bitmaps loaded are "button_" and "button__selected".
        String buttonColorStr = "";        
        switch(buttonColor){	        
	        case Color.BLUE:
	    		buttonColorStr = "blue";
	        	break;
	        case Color.RED:
	    		buttonColorStr = "red";
	        	break;
	        case Color.YELLOW:
	    		buttonColorStr = "yellow";
	        	break;	        		        		        		        	
        }
        
        button = getBitmapDrawable("button_" + buttonColorStr);
        selectedButton = getBitmapDrawable("button_" + buttonColorStr + "_selected");
        currentButton = button;
        button.setBounds(this.buttonX, this.buttonY, this.buttonX + this.buttonW, this.buttonY + this.buttonH);
        selectedButton.setBounds(this.buttonX, this.buttonY, this.buttonX + this.buttonW, this.buttonY + this.buttonH);
        
        namePaint = new Paint();
        namePaint.setColor(Color.BLACK);        
        namePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        namePaint.setAntiAlias(true);        
        // Text size is 40% of the button height, and the baseline sits at 65% of it. For buttonH
        // 100 at buttonY 20, that gives size 40 and nameY 85. nameX centres the name passed to the
        // constructor.
        namePaint.setTextSize((float)(buttonH * 0.4)); 
        namePaint.setTypeface(Typeface.SANS_SERIF);   
        float textW = this.getPaintTextWidth(namePaint,  name);
        nameX = (int)(this.buttonX + this.buttonW/2 - textW/2);
        nameY = (int)(this.buttonY + (this.buttonH*0.65));

        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		buttonSoundIDX = soundPool.load(context, R.raw.push, 1);

        isButtonBusy = false;	
		Log.i("surface", " ---- 버튼 레이어 생성.........끝.");
	}
	
	
	public void onMyDraw(Canvas can) {
		if (can != null && this.isVisible){
			currentButton.draw(can);
			can.drawText(name, nameX, nameY, namePaint);
		} 
	}
	
	public void onMyDestroy() {
		Log.i("surface", " ---- 버튼 레이어 Destroy called.........");
		// Cancels a pending reset or scene switch, so the handler does not run against the fields
		// nulled and released below.
		buttonHandler.removeMessages(0);
		
		button = null;
		selectedButton = null;
		currentButton = null;
		soundPool.release();
		soundPool = null;

		Log.i("surface", " ---- 버튼 레이어 Destroy called.........끝.");
	}

	public boolean onMyTouch(MotionEvent event, final int x, final int y) {
		Log.i("surface", " ---- 버튼 레이어 터치.");
		// The hit test uses strict bounds, so border pixels do not count. Presses are ignored
		// until the scene has finished loading.
		if (mainThread.isSceneLoadComplete() && isVisible && !isButtonBusy && 
			x > buttonX && x < buttonX + buttonW &&
			y > buttonY && y < buttonY + buttonH){
			Log.i("surface", " ---- 버튼 터치!");			
			isButtonBusy = true;
			if (env.isPlayableEffectSound()) 
				soundPool.play(buttonSoundIDX, 1.0f, 1.0f, 0, 0, 1);			
			switch(buttonColor){	        
		        case Color.BLUE:
		        	namePaint.setColor(Color.BLUE);
		        	break;
		        case Color.RED:
		        	// Each of the three known colours gets its own pressed label colour; any other
		        	// colour keeps the black label.
		        	namePaint.setColor(Color.parseColor("#dc143c"));
		        	break;
		        case Color.YELLOW:
		        	namePaint.setColor(Color.parseColor("#ff4500"));
		        	break;	        		        		        		        	
		    }			
			currentButton = selectedButton;
			
			// Scene-switching buttons hold the pressed look for 500 ms; in-place buttons reset
			// after 300 ms.
			long sleepMS = 500;
			if (sceneIDX == Const.NONE_SCENE_IDX) sleepMS = 300;			
			buttonHandler.sendEmptyMessageDelayed(0, sleepMS);			
			
			// Returns false on a hit, and true when the touch is outside, the button is hidden or
			// busy, or the scene has not finished loading.
			return false;
		}else{
			return true;
		}
	}	
	
	public void show(){
		this.isVisible = true;		
	}
	
	public void hide(){
		this.isVisible = false;		
		// Clearing the busy flag lets the button accept a press again once shown, even while a
		// reset is still pending.
		this.isButtonBusy = false;
	}	
}
