/*
 * A horizontal gauge made of stacked rectangles plus a label. The constructor builds the frame
 * (slot 0) and a translucent highlight bar (slot 2). setValue rebuilds the red fill (slot 1) and
 * the "name N%" text (slot 3), so setValue must run before setColor and before the fill shows up.
 */
package surface;

import android.graphics.Canvas;
import android.graphics.Color;

public class Gage{
	private Rect[] rect;
	private Text[] text;
	private MainThread game;
	private int x;
	private int y;
	private int w;
	private int h;
	/**
	 * Slot count for both arrays; draw skips null slots, so unused indices cost nothing.
	 */
	private int MAX = 5;

	public Gage(MainThread game, float percentX, float percentY, float percentW, float percentH){
		this.text = new Text[MAX];
		this.rect = new Rect[MAX];
		this.game = game;

		this.rect[0] = new Rect(game, percentX, percentY, percentW, percentH);
		this.rect[0].setColor(Color.WHITE);
		this.rect[0].setStrokeColor(Color.GRAY);

		// The highlight is 90% of the frame's width and 30% of its height, and it is then raised
		// by 20% of the frame height.
		this.rect[2] = new Rect(game, this.rect[0].percentX, percentY, this.rect[0].w*0.9f, this.rect[0].h*0.3f);
		this.rect[2].setColor(Color.WHITE);
		this.rect[2].setAlpha(120);
		this.rect[2].y = this.rect[2].y - (this.rect[0].h*0.2f);
	}

	public void setValue(String name, int total, int value){
		// The percentage is truncated to an integer: value 30 of total 120 gives 0.25*100 = 25.
		int percent = (int)((1.0f * value / total)*100.0f);
	
		// The fill width is the frame width times percent/100 and starts at the frame's x, so at
		// 25% it covers the left quarter.
		this.rect[1] = new Rect(this.game, 0, this.rect[0].percentY, this.rect[0].w*(percent*0.01f), this.rect[0].h);
		this.rect[1].x = this.rect[0].x;
		this.rect[1].setColor(Color.RED);
		
		String text = name + " " + percent + "%";
		this.text[3] = new Text(this.game, text, this.rect[0].h, this.rect[0].percentX, this.rect[0].percentY);
	}

	public void setColor(int color){
		this.rect[1].setColor(color);
	}

	public void draw(Canvas canvas){
		// Each index draws its text and then its rect, so the fill lands over the frame, the
		// highlight over the fill, and text[3] after all filled rects.
		for(int i=0;i<this.MAX;i++){
			if(this.text[i] != null){
				this.text[i].draw(canvas);
			}
			if(this.rect[i] != null){
				this.rect[i].draw(canvas);
			}
		}
	}	


}
