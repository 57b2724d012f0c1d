/*
 * Base class for every drawable layer. It stores the context, MainThread, environment, a
 * GameLocale and the window size, and declares the draw, destroy and touch callbacks that
 * subclasses implement. Protected helpers load drawables and bitmaps by resource name, scale
 * bitmaps to a longest-side length, measure text and split integers into digits. onMySuperDestroy
 * drops the shared references and should come after a subclass's own onMyDestroy, which still uses
 * them.
 */
package surface;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.MotionEvent;

public abstract class GameLayer {
	/**
	 * Declared here but not read in the code shown.
	 */
	protected int FPS = 33;
	protected int winW;
	protected int winH;
	protected Context context;
	protected MainThread mainThread;
	protected GameEnvironment env;
	/**
	 * Bitmap filtering smooths images drawn scaled into a destination rect, as EggLayer does.
	 */
	protected Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	protected GameLocale gameLocale;

	public GameLayer(Context context, MainThread mainThread, GameEnvironment env){
		this.context = context;
		this.mainThread = mainThread;
		this.env = env;
		this.gameLocale = new GameLocale(context, env);
		this.winW = env.getWinWidth();  
		this.winH = env.getWinHeight();
	}

	public void update(){
	}

	public abstract void onMyDraw(Canvas canvas);
	public abstract void onMyDestroy();
	public abstract boolean onMyTouch(MotionEvent event, int x, int y);

	protected BitmapDrawable getBitmapDrawable(String name){
		// Resources are looked up by name in the app's drawable folder, so a missing name gives
		// identifier 0 rather than a compile error.
		BitmapDrawable result = (BitmapDrawable) this.context.getResources().getDrawable(this.context.getResources().getIdentifier(name, "drawable", this.context.getPackageName()));
		if(result == null){
			Log.e("surface", " --- [getBitmapDrawable] " + name + "이/가 null입니다.");
		}else{
			Log.i("surface", " --- [getBitmapDrawable] " + name + "이/가 생성됨.");
		}
		return result;
	}

	protected Bitmap getBitmap(String name){
		return this.getBitmap(name, -1);
	}

	/**
	 * A length of 0 or less keeps the decoded size; any positive length scales the longest side to
	 * it.
	 */
	protected Bitmap getBitmap(String name, int length){
		Bitmap result = BitmapFactory.decodeResource(this.context.getResources(), this.context.getResources().getIdentifier(name, "drawable", this.context.getPackageName()));
		if(length > 0){
			result = this.resizeBitmap(result, length);
		}
		if(result == null){
			Log.e("surface", " --- [getBitmap] " + name + "이/가 null입니다.");
		}else{
			Log.i("surface", " --- [getBitmap] " + name + "이/가 생성됨.");
		}
		return result;
	}

	/**
	 * The longer side becomes length and the other keeps the ratio: 200x100 at length 50 becomes
	 * 50x25, and a square image takes the else branch.
	 */
	protected Bitmap resizeBitmap(Bitmap bitmap, int length){
		if(bitmap == null){
			return null;
		}
		int w = bitmap.getWidth();  
		int h = bitmap.getHeight();
		if(w > h){
			float multiplying = (float) length / w;
			h = (int) (h * multiplying);
			w = length;
		}else{
			float multiplying = (float) length / h;
			w = (int) (w * multiplying);
			h = length;
		}
		return Bitmap.createScaledBitmap(bitmap, w, h, true);
	}

	protected float getPaintTextWidth(Paint paint, String str){
		// Sums per-character advance widths; cnt bounds the loop in case fewer widths are filled
		// than there are characters.
		float[] widths = new float[str.length()];
		float width = 0;
		int cnt=paint.getTextWidths(str, 0, str.length(), widths);
		for(int i= 0; i <cnt;i++){
			width += widths[i];
		}
		return width;
	}

	/**
	 * Clears the references every layer holds and the locale's context, after which getBitmap and
	 * getLocaledString can no longer be used.
	 */
	public void onMySuperDestroy(){
		Log.i("surface", " --- super 레이어의 모든 레퍼런스 클리어.........");
		this.context = null;
		this.mainThread = null;
		this.env = null;
		this.gameLocale.onMyDestroy();
		this.gameLocale = null;
	}


	protected String[] getNumberStringArrayByInteger(int _number){
		String number = Integer.toString(_number);
		String[] arr = new String[number.length()]; 
		for(int i=0; i<number.length(); i++){
			arr[i] = Character.toString(number.charAt(i));			
		}
		return arr;
	}

	/**
	 * Splits a non-negative integer into its decimal digits, most significant first: 305 gives
	 * [3,0,5].
	 */
	protected int[] getNumberArrayByInteger(int _number){
		String number = Integer.toString(_number);
		int[] arr = new int[number.length()]; 
		for(int i=0; i<number.length(); i++){
			arr[i] = Integer.parseInt(Character.toString(number.charAt(i)));
		}
		return arr;
	}

}
