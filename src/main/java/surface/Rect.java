package surface;

import android.graphics.Canvas;
import android.graphics.Paint;

// 채워진 사각형 : Text, GameObject 처럼 화면 비율 위치(percentX, percentY)에 중심을 둔다.
public class Rect {
	private MainThread game;
	public float percentX;
	public float percentY;

	// x, y 는 왼쪽 위 좌표, w, h 는 픽셀 크기
	public float x;
	public float y;
	public float w;
	public float h;

	private Paint paint;
	private Paint strokePaint = null;

	public Rect(MainThread game, float percentX, float percentY, float w, float h) {
		this.game = game;
		this.percentX = percentX;
		this.percentY = percentY;
		this.w = w;
		this.h = h;
		this.x = game.winW * percentX - w / 2;
		this.y = game.winH * percentY - h / 2;

		paint = new Paint();
		paint.setAntiAlias(true);
	}

	public void setColor(int color) {
		paint.setColor(color);
	}

	// 테두리 색 (2px 선)
	public void setStrokeColor(int color) {
		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(2);
		strokePaint.setColor(color);
	}

	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	public void draw(Canvas canvas) {
		try {
			canvas.drawRect(x, y, x + w, y + h, paint);
			if (strokePaint != null)
				canvas.drawRect(x, y, x + w, y + h, strokePaint);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
