/*
 * Static helpers for this package. They load drawables by resource name, scale bitmaps, measure
 * text width and look up localized strings.
 */
package surface;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.util.Log;

public class Util {
	
	public static Bitmap getBitmap(Context context, String name) {
		// The drawable is found by its name string. A null result is logged at error level and
		// still returned.
		Bitmap img = BitmapFactory.decodeResource(context.getResources(), context.getResources().getIdentifier(name, "drawable", context.getPackageName()));
		if (img == null)
			Log.e("my", " --- [getBitmap] " + name + "이/가 null입니다.");
		else
			Log.i("my", " --- [getBitmap] " + name + "이/가 생성됨.");
		return img;
	}

	public static Bitmap autoResize(MainThread mainThread, Bitmap bmp) {
		// Scales by the ratio winH / stdH. With stdH 800 and winH 1200 the factor is 1.5, so a
		// 100×40 bitmap becomes 150×60.
		double multiplying = mainThread.winH * 1.0 / mainThread.stdH;
		int width = (int)(bmp.getWidth() * multiplying);
		int height = (int)(bmp.getHeight() * multiplying);
		return Bitmap.createScaledBitmap(bmp, width, height, true);
	}

	public static Bitmap resizeBitmap(Bitmap bmp, int size) {
		if (bmp == null) return bmp;
		int w, h;
		w = bmp.getWidth();
		h = bmp.getHeight();
		float multiplying;		

		// The longer side becomes size and the other side scales to match. A 200×100 bitmap with
		// size 50 becomes 50×25. A square bitmap goes to the else branch.
		if (w > h) {
			multiplying = (float)size / w;
			h = (int) (h * multiplying);
			w = size;
		}
		else {
			multiplying = (float)size / h;
			w = (int) (w * multiplying);
			h = size;
		}
		return Bitmap.createScaledBitmap(bmp, w, h, true);
	}

	public static float getPaintTextWidth(Paint paint, String text) {
		float w = 0;
		float widths[] = new float[text.length()];
		// Adds up the width of each character. The count returned by the paint limits the loop.
		int n = paint.getTextWidths(text, 0, text.length(), widths);
		for (int i = 0; i < n; ++i) {
			w += widths[i];
		}
		return w;
	}

	public static String getLang(MainThread mainThread, String text) {
		// Builds a key such as "please_touch_" followed by the sysLang value. If no such string
		// exists, getIdentifier returns 0 and getString throws Resources.NotFoundException.
		text = text + "_" + mainThread.sysLang;
		int resid = mainThread.context.getResources().getIdentifier(text, "string", mainThread.context.getPackageName());
		return mainThread.context.getResources().getString(resid);
	}
}
