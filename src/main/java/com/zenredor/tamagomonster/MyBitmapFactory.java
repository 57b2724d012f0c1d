/*
 * Loads drawables by resource name through one shared BitmapFactory.Options, optionally
 * downsampling during decode. It then either scales so the longer side matches a target, keeping
 * the aspect ratio, or scales to an exact width and height. Every load call overwrites
 * options.inSampleSize. After clear() both fields are null, so the load methods must not be called
 * again.
 */
package com.zenredor.tamagomonster;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

public class MyBitmapFactory {
	private Context context = null;
	private BitmapFactory.Options options = null;
	
	public MyBitmapFactory(Context context) {
		this.context = context;
		this.options = new BitmapFactory.Options();
		this.options.inPurgeable = true;
		this.options.inSampleSize = 1;
	}

	
	public void clear() {
		context = null;
		options = null;
	}
	
	/**
	 * A scaledSize of zero or less returns the decoded bitmap unscaled. A sampleSize of 2 decodes
	 * at half width and half height before any scaling.
	 */
	public Bitmap getScaledBitmap(String resName, int scaledSize, int sampleSize) {
		Log.i("tamago", "getScaledBitmap("+resName+")");
		
		options.inSampleSize = sampleSize;
		Bitmap ret = BitmapFactory.decodeResource(context.getResources(), context.getResources().getIdentifier(resName, "drawable", context.getPackageName()), options );
		
		// An unknown name is only logged; the null result then passes through scaleBitmap, which
		// returns null.
		if(ret==null) Log.e("tamago", resName+" is NULL!");
		
		if(0<scaledSize) {
			ret = scaleBitmap(ret, scaledSize);
		}
		return ret;
	}
	
	public Bitmap getResizedBitmap(String res, int w, int h) {
		return getResizedBitmap(res, w, h, 1);
	}
	
	public Bitmap getResizedBitmap(String res, int w, int h, int sampleSize) {
		Log.i("tamago", "getResizedBitmap("+res+")");
		
		options.inSampleSize = sampleSize;
		Bitmap ret = BitmapFactory.decodeResource(context.getResources(), context.getResources().getIdentifier(res, "drawable", context.getPackageName()), options );
		
		if(ret==null) Log.e("tamago", res+" is NULL!");
		
		// Scales to exactly w by h, so the aspect ratio changes unless the caller matches it.
		if(ret!=null) ret = Bitmap.createScaledBitmap(ret, w, h, true);
		return ret;
	}
	
	/**
	 * The longer side becomes dstWidthOrHeight; for example, 400x200 with a target of 100 gives
	 * 100x50. A square image takes the else branch and becomes the target size on both sides.
	 */
	private Bitmap scaleBitmap(Bitmap bitmap, int dstWidthOrHeight) {
		Bitmap ret = null;
		
		if(bitmap!=null){
			
			int w = bitmap.getWidth();
			int h = bitmap.getHeight();
			
			int dstW;
			int dstH;
			float r;
			
			if(w > h) {
				r = (float)dstWidthOrHeight/w;
				dstW = dstWidthOrHeight;
				dstH = (int)(h*r);
			}else{
				r = (float)dstWidthOrHeight/h;
				dstW = (int)(w*r);
				dstH = dstWidthOrHeight;
			}
			
			
			ret = Bitmap.createScaledBitmap(bitmap, dstW, dstH, true);
		}
		return ret;
	}
}
