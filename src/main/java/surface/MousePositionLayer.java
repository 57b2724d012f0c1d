/*
 * Draws a red circle at the last touch position kept on mainThread, with its coordinates as text
 * near the bottom left. Every touch falls through to the layers below.
 */
package surface;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

// 마지막 터치 위치 표시 ( 테스트 환경의 DEBUG 용 )
public class MousePositionLayer extends GameLayer {
	private Paint paint = new Paint();

	public MousePositionLayer(Context context, MainThread mainThread, GameEnvironment env) {
		super(context, mainThread, env);
		paint.setColor(Color.RED);
		paint.setAntiAlias(true);
		paint.setTextSize(winH * 0.03f);
	}

	@Override
	public void onMyDraw(Canvas canvas) {
		if (canvas != null) {
			canvas.drawCircle(mainThread.touchX, mainThread.touchY, winW * 0.02f, paint);
			// The coordinates are cast to int only for the label; the circle uses the raw values.
			canvas.drawText("(" + (int) mainThread.touchX + ", " + (int) mainThread.touchY + ")", winW * 0.02f, winH * 0.98f, paint);
		}
	}

	@Override
	public void onMyDestroy() {
	}

	@Override
	public boolean onMyTouch(MotionEvent event, int x, int y) {
		// 아래 레이어로 터치를 넘긴다.
		return true;
	}
}
