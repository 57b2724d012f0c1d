/*
 * Static helpers that decode a drawable by resource name and scale it so its longer side equals a
 * target size while keeping the aspect ratio. A target of zero or less leaves the decoded bitmap
 * unchanged.
 */
package com.zenredor.tamagomonster;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class Util {
	
	/**
	 * A null input gives null. For example, 300x600 with a target of 120 scales by 0.2 to 60x120,
	 * and the computed shorter side is truncated toward zero.
	 */
	public static Bitmap resizeBitmap(Bitmap bitmap, int dstWidthOrHeight) {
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

	
	public static Bitmap getBitmap(Context context, String resName, int dstWidthOrHeight) {
		
		Bitmap ret = BitmapFactory.decodeResource(context.getResources(), context.getResources().getIdentifier(resName, "drawable", context.getPackageName()) );
		
		if(0<dstWidthOrHeight) {
			ret = resizeBitmap(ret, dstWidthOrHeight);
		}
		
		return ret;
	}
}
