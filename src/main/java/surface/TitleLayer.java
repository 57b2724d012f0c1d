/*
 * Draws the title image scaled to 90% of the window width. A handler tick every 33 ms moves it up
 * or down by one pixel, between about 15% and 18% of the window height. In Korean, a second image
 * at 75% width sits still at 42% height. The constructor starts the tick loop and onMyDestroy
 * stops it before dropping both images.
 */
package surface;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;

public class TitleLayer extends GameLayer {
	private BitmapDrawable title;
	private BitmapDrawable title_ko;

	/**
	 * The pixel step per tick, either +1 or -1.
	 */
	private int move = 1;

	Handler titleHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int left = title.getBounds().left;
			int top = title.getBounds().top + move;
			int right = title.getBounds().right;
			int bottom = title.getBounds().bottom + move;

			// The direction is checked on the new top, which has already moved. With winH 1000,
			// the top climbs to 181, then reverses and falls to 149, so it overshoots each bound
			// by one pixel.
			if (top < (env.getWinHeight() * 0.15))
				move = 1;
			else if (top > (env.getWinHeight() * 0.18))
				move = -1;

			title.setBounds(left, top, right, bottom);

			titleHandler.sendEmptyMessageDelayed(0, 33);
		}
	};

	public TitleLayer(Context context, MainThread mainThread,
			GameEnvironment env) {
		super(context, mainThread, env);
		Log.i("surface", " ---- 타이틀 레이어 생성.........");
		
		int w, h, x, y;
		float multiplying;

		// 타이틀 이미지 크기, 위치
		title = getBitmapDrawable("title");
		w = (int) (env.getWinWidth() * 0.9); 
		// The height uses the same factor to keep the aspect ratio. A bitmap 600×300 on a window
		// 720 wide gives w 648, a factor of 1.08 and h 324.
		multiplying = w * 1.0f / title.getBitmap().getWidth();  
		h = (int) (title.getBitmap().getHeight() * multiplying);
		// Centres the image horizontally.
		x = env.getWinWidth() / 2 - w / 2;
		y = (int) (env.getWinHeight() * 0.15);
		title.setBounds(x, y, x + w, y + h);

		title_ko = null;
		if (env.isKoreaLanguage()) {
			title_ko = getBitmapDrawable("title_ko");

			// 타이틀 이미지 크기, 위치
			w = (int) (env.getWinWidth() * 0.75); 
			multiplying = w * 1.0f / title_ko.getBitmap().getWidth();  
			h = (int) (title_ko.getBitmap().getHeight() * multiplying);
			x = env.getWinWidth() / 2 - w / 2;
			y = (int) (env.getWinHeight() * 0.42);
			title_ko.setBounds(x, y, x + w, y + h);
		}
		titleHandler.sendEmptyMessageDelayed(0, 33);
		Log.i("surface", " ---- 타이틀 레이어 생성.........끝.");
	}

	@Override
	public void onMyDraw(Canvas canvas) {
		if (canvas == null)
			return;

		title.draw(canvas);
		if (title_ko != null)
			title_ko.draw(canvas);
	}

	@Override
	public void onMyDestroy() {
		Log.i("surface", " ---- 타이틀 레이어 onMyDestroy called.........");
		// Pending ticks are removed before title is nulled, because a tick reads title.getBounds()
		// and would fail on null.
		titleHandler.removeMessages(0);
		title = null;
		title_ko = null;
		Log.i("surface", " ---- 타이틀 레이어 onMyDestroy called.........끝.");
	}

	@Override
	public boolean onMyTouch(MotionEvent e, int x, int y) {
		// 현재는 사용 안함.
		Log.i("surface", " ---- 타이틀 레이어 터치.");
		// Touches are only logged, and the method always reports true.
		return true;
	}

}
