/*
 * Covers the screen with a black loading view showing a monster image and a line of text. The
 * constructor picks the image from a database count, sizes and places it, and may swap in a random
 * Korean message. It then measures the text to center it. show and hide only toggle whether
 * onMyDraw paints, and onMyDestroy releases nothing.
 */
package surface;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.MotionEvent;

import com.zenredor.tamagomonster.Database;

// 게임 화면이 표시되기 전에 로딩 화면으로 사용됨.
public class LoadingLayer extends GameLayer {

    private Paint blackPaint = new Paint();
    private Paint stagePaint = new Paint();
    private Paint stageStrokePaint = new Paint();
    private String text = "Loading...";
    private int textX, textY;
    private String[] tip = {
            "뿅망치를 터치하면 히트가 두배!",
            "몬스터를 나의 펫으로 지정하세요!",
            "아이템 상점을 이용하세요!",
            "스테이지가 올라갈수록 몬스터 가격이 두배!",
            "",
    };

    private BitmapDrawable mon;
    private boolean isVisible = true;

    public LoadingLayer(Context context, MainThread mt, GameEnvironment env){
        super(context, mt, env);

        String bitmap_name = "black_mon9";
        Database DB = new Database(context);

        // The "mon9" image is used only once the database reports monster 9 found at least once;
        // otherwise its "black_mon9" version is shown.
        if (DB.getMonsterFoundCount(9) > 0) {
            bitmap_name = "mon9";
        }

        Log.i("surface", " ---- 로딩 레이어 생성........." + bitmap_name);

        mon = getBitmapDrawable(bitmap_name);

        Bitmap bitmap = mon.getBitmap();
        // The image takes a quarter of the window width and keeps its aspect ratio; for example a
        // 1080-wide window and a 540×600 bitmap give w 270, rate 0.5 and h 300. With winW 1080
        // this gives left 405, so the image is horizontally centered, and its top is at
        // mid-height.
        int w = (int) (env.getWinWidth() * 0.25);
        float rate = (1.0f * w) / bitmap.getWidth();
        int h = (int) (bitmap.getHeight() * rate);
        int left = (winW/2) - (w/2);
        int top = (int) (env.getWinHeight() * 0.50);
        mon.setBounds(left, top, left + w, top + h);

        if (env.isKoreaLanguage()) {
            // Math.random()*5 truncates to 0 through 4, one value per case, so for Korean every
            // run replaces "Loading..."; other languages keep the English default.
            int rand = (int)(Math.random()*5);
            switch(rand) {
                case 0 :    text = "\"안녕! 로딩 중이에요!\"";   break;
                case 1 :    text = "\"조금만 기다려요!\"";   break;
                case 2 :    text = "\"안녕! 잠시만요~!\"";   break;
                case 3 :    text = "\"이얍! 로딩 중이에요!\"";   break;
                case 4 :    text = "\"로딩~로딩~\"";   break;
            }
        }


        blackPaint.setColor(Color.BLACK);

        stagePaint.setColor(Color.WHITE);
        stagePaint.setAntiAlias(true);
        stagePaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/gaebong.ttf"));
        stagePaint.setTextSize(env.getWinHeight() * 0.040f);

        // Measuring has to follow the typeface and size settings above, since both change the
        // width; the text sits at 45% height, just above the image at 50%.
        textX = (int) (winW / 2 - getPaintTextWidth(stagePaint, text) / 2f);
        textY = (int) (winH * 0.45);

        Log.i("surface", " ---- 로딩 레이어 생성.........끝.");
    }

    //드로우 함수
    public void onMyDraw(Canvas canvas){
        // While hidden, nothing is drawn, not even the black background.
        if (canvas != null && isVisible)  {
            canvas.drawRect(0, 0, winW, winH, blackPaint);
            mon.draw(canvas);
            canvas.drawText(text, textX, textY, stagePaint);
        }
    }

    @Override
    public void onMyDestroy() {
        Log.i("surface", " ---- 로딩 레이어 Destroy called.........");
        Log.i("surface", " ---- 로딩 레이어 Destroy called.........끝.");
    }

    @Override
    public boolean onMyTouch(MotionEvent e, int x, int y) {
        Log.i("surface", " ---- 로딩 레이어 터치.");
        return true;
    }

    public void show() {
        isVisible = true;
    }

    public void hide() {
        isVisible = false;
    }
}
