/*
 * Draws one string placed by fractions of the window size, so that it is centred on the point
 * (percentX × winW, percentY × winH). setStyle chooses a plain black fill or a white fill with a
 * black outline. setText and setStyle recompute the pixel position and size, while setColor and
 * setFont do not.
 */
package surface;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

public class Text {
	private MainThread game;
	public float percentX;
	public float percentY;

	public boolean isVisible = true;

	private String text = null;
	private float size;

	private Paint paint;
	private Paint strokePaint = null;

	public int x;
	public int y;
	public float w;
	public float h;

	/**
	 * Leaves text null, so draw returns without drawing anything.
	 */
	public Text() {
	}

	public Text(MainThread mainThread, String text, float size, float percentX, float percentY) {
		this.game = mainThread;
		this.percentX = percentX;
		this.percentY = percentY;
		this.text = text;
		this.size = size;
		// setStyle reads game and size, so those fields must already be assigned.
		setStyle(0);
	}

	public void setText(String text) {
		this.text = text;
		updateXYWH();
	}

	/**
	 * Each call builds a new Paint, which drops any earlier setColor or setFont. A style other
	 * than 0 or 1 keeps the default paint colour and leaves strokePaint as it was.
	 */
	public void setStyle(int style) {
		paint = new Paint();
		paint.setTextSize(size);
		paint.setAntiAlias(true);

		if (style == 0) {
			paint.setColor(Color.BLACK);
			strokePaint = null;
		} else if (style == 1) {
			paint.setColor(Color.WHITE);
			strokePaint = new Paint();
			strokePaint.setTextSize(size);
			strokePaint.setAntiAlias(true);
			strokePaint.setColor(Color.BLACK);
			strokePaint.setStyle(Paint.Style.STROKE);
			strokePaint.setStrokeWidth(8);
		}
		updateXYWH();
	}
	
	public void updateXYWH() {
		w = Util.getPaintTextWidth(paint, this.text);
		h = paint.getTextSize();
		// With winW 720, percentX 0.5 and w 200, x is 260. For y, drawText treats the value as the
		// baseline, so adding half the size moves the text down to sit around percentY.
		x = (int) (game.winW * percentX - w / 2);
		y = (int) (game.winH * percentY + h / 2);
	}

	public void setColor(int color) {
		paint.setColor(color);
	}

	/**
	 * Loads "fonts/<name>.ttf" from assets. Width and position are not recomputed afterwards.
	 */
	public void setFont(String font_name) {
		paint.setTypeface(Typeface.createFromAsset(game.context.getAssets(), "fonts/" + font_name + ".ttf"));
		if (strokePaint != null)
			strokePaint.setTypeface(Typeface.createFromAsset(game.context.getAssets(), "fonts/" + font_name + ".ttf"));
	}

	public void draw(Canvas canvas) {
		if (text == null || isVisible == false)
			return;

		try {
			// The outline is drawn first so that the fill covers its inner half.
			if (strokePaint != null)
				canvas.drawText(text, x, y, strokePaint);
			canvas.drawText(text, x, y, paint);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
