/*
 * Draws a grass strip along the bottom of the window. The constructor loads the grass bitmap sized
 * with the window width and places it at the bottom-left corner. onMyDraw draws the strip at that
 * fixed spot, and onMyDestroy recycles the bitmap.
 */
package surface;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.view.MotionEvent;

public class GrassLayer extends GameLayer {
    protected Bitmap grass;
    private int grassX;
    private int grassY;
    public GrassLayer(Context context, MainThread mt, GameEnvironment env){
        super(context, mt, env);
        Log.i("surface", " ---- 그라스 레이어 생성.........");
        grass = getBitmap("grass", env.getWinWidth());
        grassX = 0;
        // The strip's bottom edge meets the window's bottom edge; for example a 1920-high window
        // and a 300-high bitmap give grassY 1620.
        grassY = env.getWinHeight() - grass.getHeight();
        Log.i("surface", " ---- 그라스 레이어 생성.........끝.");
    }

    //드로우 함수
    public void onMyDraw(Canvas canvas){
        if (canvas != null) {
            canvas.drawBitmap(grass, grassX, grassY, null);
        }
    }

    @Override
    public void onMyDestroy() {
        Log.i("surface", " ---- 그라스 레이어 Destroy called.........");
        // grass is null after this, so onMyDraw must not run again.
        grass.recycle();
        grass = null;
        Log.i("surface", " ---- 그라스 레이어 Destroy called.........끝.");
    }

    @Override
    public boolean onMyTouch(MotionEvent e, int x, int y) {
        Log.i("surface", " ---- 그라스 레이어 터치.");
        // Passes every touch on to the layers below.
        return true;
    }
}
