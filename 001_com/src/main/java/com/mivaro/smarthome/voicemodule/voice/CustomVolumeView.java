/*
 * Draws a faint white ring whose thickness follows the level given to setVolume. setVolume filters
 * out small changes, scales the level into a stroke width and invalidates. onDraw then strokes a
 * circle whose inner edge stays at 40 dp while the ring thickens outward.
 */
package com.mivaro.smarthome.voicemodule.voice;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CustomVolumeView extends View {
	private int mVolume = 0;
	private float density = 0.0f;
	/**
	 * Last level accepted by setVolume, stored before clamping; it decides whether a new level
	 * differs enough to redraw.
	 */
	private int mTempVolume = 0;
	public CustomVolumeView(Context context) {
		super(context);
		density = getDensity();
	}

	public CustomVolumeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		density = getDensity();
	}

	public CustomVolumeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = getDensity();
	}
	
	public float getDensity(){
		return Resources.getSystem().getDisplayMetrics().density;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();
		int center = getWidth() / 2;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(mVolume);
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		paint.setAlpha(25);
		// Half the stroke lies on each side of the radius, so adding mVolume/2 keeps the inner
		// edge at 40 dp; at density 2.0 and mVolume 72 the ring spans 80 to 152 pixels.
		canvas.drawCircle(center, center, (40 * density) + mVolume/2, paint);
	}

	public void setVolume(int volume){
		// ignore small changes once a volume has been recorded
		if(mTempVolume <= 0 || Math.abs(mTempVolume - volume)>3 ){
			// A change of exactly 3 is still skipped: after 50 is recorded, 48 is ignored while 54
			// redraws.
			mTempVolume = volume;
			// Levels above 30 are drawn as 30; at density 2.0 that gives 2 × 30 × 1.2 = 72 pixels
			// of stroke.
			if(volume >= 30){
				volume = 30;
			}
			mVolume = (int)(density * volume * 1.2);
			invalidate();
		}
	}
}
