/*
 * A bitmap button placed by screen percentages, with optional selected and disabled variants and a
 * centred text label. The constructor loads all three variants by file-name suffix and scales them
 * together. push swaps in the selected bitmap and plays the sound, reset restores the normal
 * bitmap, and setDisabled swaps the bitmap and label colour and makes isClicked fail.
 */
package surface;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class Button extends GameObject{
	public Bitmap normal;
	public Bitmap selected = null;
	public Bitmap disabled = null;
	public int sound = 0;
	public float sound_speed = 1.0f;	
	
	private String text = null;	
	private boolean isBusy = false;
	private boolean isDisabled = false;
	private int textX;
	private int textY;
	private Paint paint;		
	
	public Button(MainThread game, String fileName, float percentX, float percentY){
		this.game = game;
		this.percentX = percentX;
		this.percentY = percentY;
		this.bitmap_name = fileName;
		
		normal = Util.getBitmap(game.context, fileName);
		bitmap = normal;
		
		selected = Util.getBitmap(game.context, fileName + "_selected");
		disabled = Util.getBitmap(game.context, fileName + "_disabled");
		
		this.autoResize();
	}
	
	/**
	 * Bounds are inclusive on every edge. A hidden, disabled or released button never reports a
	 * click.
	 */
	public boolean isClicked(float rx, float ry){
		if (bitmap != null && isVisible && 
			!isDisabled && 
			x <= rx && rx <= x+w &&
			y <= ry && ry <= y+h)
			return true;
		else
			return false;
	}	
	
	/**
	 * Every variant is resized to the same width, so swapping bitmaps keeps the hit box from
	 * updateXYWH valid.
	 */
	public void resize(int newWidth){
		normal = Util.resizeBitmap(normal, newWidth);
		bitmap = normal;
		
		if (selected != null)
			selected = Util.resizeBitmap(selected, newWidth);
		if (disabled != null)
			disabled = Util.resizeBitmap(disabled, newWidth);
		
		updateXYWH();
	}
	public void autoResize(){
		normal = Util.autoResize(game, normal);
		bitmap = normal;
		
		if (selected != null)
			selected = Util.autoResize(game, selected);
		if (disabled != null)
			disabled = Util.autoResize(game, disabled);		
		
		updateXYWH();
	}	
	public void setText(String str){
		text = str;		
		
		// Font size is 30% of the height, and the baseline sits 0.4 font sizes below the centre.
		// For h 100 at y 0, that gives size 30 and textY 62. Call this after any resize, since the
		// text position is only computed here.
		float font_size = h*0.3f; 
		paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setTextSize(font_size);
		
		float textW = Util.getPaintTextWidth(paint,  text);  
		textX = (int)(x + w/2 - textW/2);
		textY = (int)(y + h/2 + (font_size*0.4));		
	}	
	public void draw(Canvas can){		
		try {
			if (isVisible){
				if (bitmap != null)
					can.drawBitmap(bitmap, x, y, null);
				if (text != null)
					can.drawText(text, textX, textY, paint);
			}			
		} catch (Exception e) {
			// Drawing errors are printed and swallowed, so the caller's frame continues.
			e.printStackTrace();
		}
	}
	
	public void push(){
		if (!isBusy && !isDisabled){
			// The sound plays even when no selected bitmap exists. isBusy is checked here but is
			// only cleared by reset.
			game.media.playSound(sound, sound_speed);
			if (selected != null)
				bitmap = selected;		
		}
	}
	
	public void reset(){
		bitmap = normal;
		isBusy = false;		
	}
	
	public void setDisabled(boolean b){
		isDisabled = b;  
				
		if (isDisabled){
			if (disabled != null)
				bitmap = disabled;			
			if (paint != null)
				paint.setColor(Color.GRAY);
		}else{
			bitmap = normal;
			if (paint != null)
				paint.setColor(Color.BLACK);
		}		
	}
	
	/**
	 * Recycles all bitmaps, so the button must not be drawn or resized afterwards.
	 */
	public void release(){		
		if (normal != null) normal.recycle();
		if (selected != null) selected.recycle();
		if (disabled != null) disabled.recycle();
		normal = null;
		selected = null;
		disabled = null;
		bitmap = null;
		game = null;
	}	
	
}
