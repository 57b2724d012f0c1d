/*
 * A static layer that draws an egg image centred over a strip of grass along the bottom of the
 * window. All sizes are worked out once in the constructor from the window size, and drawing uses
 * them unchanged. Touches are only logged and always return true.
 */
package surface;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.MotionEvent;

public class EggLayer extends GameLayer {
	protected BitmapDrawable egg;
	protected BitmapDrawable grass;
	protected int eggX;
	protected int eggY;
	protected int eggW;
	protected int eggH;

	public EggLayer(Context context, MainThread mainThread, GameEnvironment env) {
		super(context, mainThread, env);
		Log.i("surface", " ---- 에그 레이어 생성.........");
		this.egg = this.getBitmapDrawable("egg1");
		Bitmap bitmap = this.egg.getBitmap();

		// Egg height is 53% of the window height, and its width keeps the image's aspect ratio;
		// for example, a 1280-pixel-high window gives eggH 678, and a 400x500 image then scales by
		// 1.356 to eggW 542.
		this.eggH = (int) (env.getWinHeight() * 0.53);
		float multiplying = 1.0f * this.eggH / bitmap.getHeight();
		this.eggW = (int) (bitmap.getWidth() * multiplying);
		this.eggX = (env.getWinWidth() / 2) - (this.eggW/2);
		// The top sits at 45% of the height, so with 53% height the egg ends at 98% of the window,
		// just above the bottom edge.
		this.eggY = (int) (env.getWinHeight() * 0.45);
		this.egg.setBounds(this.eggX, this.eggY, this.eggX+this.eggW, this.eggY+this.eggH);

		this.grass = this.getBitmapDrawable("grass");
		bitmap = this.grass.getBitmap();
		int grass_width = env.getWinWidth();
		// Grass fills the full window width, keeps its aspect ratio, and is bottom-aligned by
		// subtracting its scaled height from the window height.
		multiplying = 1.0f * grass_width / bitmap.getWidth();
		int grass_height = (int) (bitmap.getHeight() * multiplying);
		int grass_x = 0;
		int grass_y = env.getWinHeight() - grass_height;
		this.grass.setBounds(grass_x, grass_y, grass_x+grass_width, grass_y+grass_height);

		Log.i("surface", " ---- 에그 레이어 생성.........끝.");

	}
	
	@Override
	public void onMyDraw(Canvas canvas) {
		if (canvas != null) {
			// The egg is scaled into its rect with the filtered bitmapPaint, and the grass is
			// drawn after it so the grass overlaps the egg's bottom.
			canvas.drawBitmap(this.egg.getBitmap(), null, new android.graphics.Rect(this.eggX, this.eggY, this.eggX+this.eggW, this.eggY+this.eggH), this.bitmapPaint);
			this.grass.draw(canvas);
		}
	}

	@Override
	public void onMyDestroy() {
		Log.i("surface", " ---- 에그 레이어 Destroy called.........");
		Log.i("surface", " ---- 에그 레이어 Destroy called.........끝.");
	}

	@Override
	public boolean onMyTouch(MotionEvent event, int x, int y) {
		Log.i("surface", " ---- 에그 레이어 터치.");
		return true;
	}
}
