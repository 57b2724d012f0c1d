// Stand-in for the old AdMob SDK (com.google.ads): a banner view that fetches nothing. It takes its
// banner size and, once loaded, shows a plain grey bar marked "AD".
package com.google.ads;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class AdView extends View implements Ad {
	private final AdSize adSize;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private AdListener listener;
	private boolean ready;

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		this.adSize = adSize;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	@Override
	public void loadAd(AdRequest request) {
		ready = true;
		invalidate();
	}

	@Override
	public boolean isReady() {
		return ready;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension((int) (adSize.getWidth() * density), (int) (adSize.getHeight() * density));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!ready) return;
		canvas.drawColor(Color.LTGRAY);
		paint.setColor(Color.BLACK);
		paint.setTextSize(getHeight() * 0.5f);
		canvas.drawText("AD", getWidth() / 2f - paint.measureText("AD") / 2f, getHeight() * 0.7f, paint);
	}
}
