/*
 * Draws the "hit" label at the top left followed by the hit count as digit images.
 * updateCurrentNumbers turns a count into digit indices with zero padding, and onMyDraw lays those
 * digit bitmaps out from left to right. hitCount starts at -1, so no digits are drawn until the
 * first update. onMyDestroy recycles all eleven bitmaps.
 */
package surface;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.view.MotionEvent;

public class GameHitLayer extends GameLayer {
	private Bitmap hit;
	private Bitmap[] numbers;
	private int hitX;
	private int hitY;
	private int numberY;
	private int hitCount;
	private int stage_idx;
	private int[] currentNumbersIDX;

	public GameHitLayer(Context context, MainThread mainThread, GameEnvironment env, int stage_idx) {
		super(context, mainThread, env);
		Log.i("surface", " ---- 히트 레이어 생성.........");

		this.hitCount = -1;
		this.numbers = new Bitmap[10];
		this.stage_idx = 1;
		this.hit = this.getBitmap("hit", (int)(this.winW * 0.23));	
		this.hitX = (int) (this.winW * 0.05);
		this.hitY = (int) (this.winH * 0.13);
		// Stages 0 and 1 show three digit slots, and later stages show four, drawn with smaller
		// digit images (19% instead of 24% of window width).
		if(stage_idx == 1 || stage_idx == 0){
			this.currentNumbersIDX = new int[3];
		}else{
			this.currentNumbersIDX = new int[4];
		}
		float mul = 0.24f;
		if(stage_idx <= 1){
		}else{
			mul = 0.19f;
		}
		// One bitmap per decimal digit, from resources num0 to num9, so each digit value can index
		// this array directly.
		for(int i=0; i<10; i++){
			this.numbers[i] = this.getBitmap("num"+Integer.toString(i), (int)(this.winW * mul));
		}
		this.numberY = (int) (this.winH * 0.13);
		Log.i("surface", " ---- 히트 레이어 생성.........끝.");
	}

	public void updateCurrentNumbers(int _hitCount){
		this.hitCount = _hitCount;
		// Negative counts are clamped to 0 before conversion because getNumberArrayByInteger would
		// hit the '-' character and fail to parse it.
		if(this.hitCount < 0){
			this.hitCount = 0;
		}
		if(_hitCount < 0){
			_hitCount = 0;
		}
		int[] arr = this.getNumberArrayByInteger(_hitCount);
		int i;
		// The leading slots are padded with zeros and then filled with the digits: count 42 in
		// three slots becomes [0,4,2].
		for(i=0; i<(this.currentNumbersIDX.length - arr.length); i++){
			this.currentNumbersIDX[i] = 0;
		}
		int j=0;
		while(i<this.currentNumbersIDX.length){
			this.currentNumbersIDX[i] = arr[j];
			i++;
			j++;
		}
	}

	@Override
	public void onMyDraw(Canvas canvas) {
		if (canvas != null) {
			canvas.drawBitmap(this.hit, hitX, hitY, null);	
			// Stays false until updateCurrentNumbers has run, since hitCount only leaves -1 there.
			if(this.hitCount >= 0){
				int curX = this.hitX + this.hit.getWidth();
				for(int i=0; i<this.currentNumbersIDX.length; i++){
					int number_idx = this.currentNumbersIDX[i];
					// Each digit is preceded by a gap of 5% of its own width, and curX then moves
					// past the digit, so widths of different digits add up naturally.
					curX += ((int)(this.numbers[number_idx].getWidth() * 0.05));
					canvas.drawBitmap(this.numbers[number_idx], curX, this.numberY, null);
					curX += this.numbers[number_idx].getWidth();
				}
			}
		}
	}

	@Override
	public void onMyDestroy() {
		Log.i("surface", " ---- 히트 레이어 Destroy called.........");
		// Bitmaps are recycled here, so onMyDraw must not run after destroy.
		this.hit.recycle();
		for(int i=0; i<this.numbers.length; i++){
			this.numbers[i].recycle();
			this.numbers[i] = null;
		}
		this.numbers = null;
		this.hit = null;
		Log.i("surface", " ---- 히트 레이어 Destroy called.........끝.");
	}

	@Override
	public boolean onMyTouch(MotionEvent event, int x, int y) {
		Log.i("surface", " ---- 히트 레이어 터치.");
		return true;
	}
}
