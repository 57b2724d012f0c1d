/*
 * Holds one drawable element's bitmap and screen placement, with its center given as a fraction of
 * the window. The constructor loads the named bitmap and scales it to the screen. Every resize
 * method then calls updateXYWH, which derives width, height and the top-left corner from that
 * fractional center. draw paints at x, y only while the object is visible and has a bitmap.
 * release recycles the bitmap and clears the thread reference, so resize and toBlack need to run
 * before it.
 */
package surface;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;

// 객체를 그리거나, 객체와 관련된 작업을 하는 기본 클래스
public class GameObject {

    public  Bitmap bitmap = null;   //객체의 비트맵 (리소스)
    public  int w, h, x, y;         //객체의 넓이(width), 높이(height), x좌표, y좌표
    protected MainThread game;
    public boolean isVisible = true;
    public int move = 0;
    public int state = 0;

    // 화면상에서 x,y 위치 : 0~1 의 값 (화면 크기에 영향을 받지 않음)
    public float percentX, percentY;
    public int originX, originY;

    public String bitmap_name;

    private long time_stamp = 0;

    public GameObject() {
    }

    public GameObject(MainThread game, String bitmap_name, float percentX, float percentY) {
        this.game = game;
        this.percentX = percentX;
        this.percentY = percentY;
        this.bitmap_name = bitmap_name;

        this.bitmap = Util.getBitmap(game.context, bitmap_name);
        autoResize();
    }

    public void resize(int size) {
        this.bitmap = Util.resizeBitmap(bitmap, size);
        updateXYWH();
    }

    public void resize(int width, int height) {
        this.bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        updateXYWH();
    }

    public void resizeWidth(int width) {
        this.bitmap = Bitmap.createScaledBitmap(bitmap, width, bitmap.getHeight(), true);
        updateXYWH();
    }

    public void autoResize() {
        this.bitmap = Util.autoResize(game, bitmap);
        updateXYWH();
    }

    /**
     * Recomputes size and position from the current bitmap, which is why every resize method ends
     * with this call.
     */
    public void updateXYWH() {
        w = bitmap.getWidth();
        h = bitmap.getHeight();
        // Subtracting half the width turns the fractional center into a left edge; for example
        // winW 1080, percentX 0.5 and w 200 give x = 540 - 100 = 440.
        x = (int)( game.winW*percentX  - (w/2) );
        y = (int)( game.winH*percentY - (h/2) );
        // Keeps the position computed here; later changes to x and y leave originX and originY
        // unchanged.
        originX = x;
        originY = y;
    }

    //Canvas 에 객체의 상태값과 비트맵값 적용 작업출력
    public void draw(Canvas canvas){
        if (isVisible && bitmap != null) {
            try {
                canvas.drawBitmap(bitmap, x, y, null);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //메모리 비우기
    public void release() {

        if (bitmap != null) {
            Log.i("my", "Recycle..... : " +  bitmap_name);
            bitmap.recycle();
            bitmap = null;
        }

        game = null;
    }

    public void toBlack() {
        // Any pixel whose ARGB value is not exactly zero becomes opaque black, leaving a
        // silhouette; setPixel needs a mutable bitmap.
        for (int i = 0; i < bitmap.getWidth(); i++) {
            for (int j = 0; j < bitmap.getHeight(); j++) {
                int pixel = bitmap.getPixel(i, j);
                if (pixel != 0)
                    bitmap.setPixel(i, j, 0xFF000000);
            }
        }
    }

}
