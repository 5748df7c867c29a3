/*
 * Draws a faint white ring whose thickness follows the current volume. setVolume scales the level
 * to a stroke width and requests a redraw, and onDraw strokes that width around a 40 dp circle at
 * the view's center.
 */
package com.iflytek.voice;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * 语音音效View
 */

public class CustomVolumeView extends View {
	private int mVolume = 0;
	private float density = 0;
	private int mTempVolume = 0;
	
	public CustomVolumeView(Context context) {
		super(context);
		density = getDensity();
	}
	
	public CustomVolumeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = getDensity();
	}
	
	public CustomVolumeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		density = getDensity();
	}
	
	public float getDensity(){
		DisplayMetrics dm = Resources.getSystem().getDisplayMetrics(); 
		return dm.density; 
	}
	
	public void setVolume(int volume){
		// Once a positive level has been accepted, a new level within 3 of it is dropped; after
		// 10, a 12 is ignored but a 14 redraws.
		if (mTempVolume > 0 && Math.abs(mTempVolume - volume) <= 3)
			return;
		mTempVolume = volume;
		// The raw level is kept for the check above; levels above 30 are capped, so at density 2 a
		// level of 25 gives (int)(25 × 2 × 1.2) = 60 pixels.
		volume = volume >= 30 ? 30 : volume;
		mVolume = (int)(volume * density * 1.2);
		invalidate();
	}
	
	@Override
    protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint p = new Paint();
		int h = getWidth() / 2;
		
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(mVolume);
		p.setAntiAlias(true);
		p.setColor(Color.WHITE);
		p.setAlpha(25);
		// Radius grows by half the stroke, so the band's inner edge stays at 40 dp and the band
		// thickens only outward.
		canvas.drawCircle(h, h, 40 * density + (mVolume / 2), p);
		
    }

}
