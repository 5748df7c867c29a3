/*
 * Draws one translucent white ring that keeps expanding from the view's center and restarting, as
 * a listening animation. Each onDraw schedules a message 30 ms later; handling it widens the ring
 * by 5 pixels, wraps at a density-scaled limit, and redraws, which schedules the next step. The
 * loop runs only while the window has focus, since without focus no redraw happens and no further
 * message follows.
 */
package com.iflytek.voice;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * 语音DemoView
 */

public class CustomVoiceView extends View implements Handler.Callback {
	private int progress = 1;
	/**
	 * Each constructor resets this to 40 dp in pixels, e.g. 80 at density 2.
	 */
	private int maxProgress = 40;
	private float density = 0;
	private final static int VOICE_MSG = 1111;
	private Handler mHandler =  new Handler(this);
	
	public CustomVoiceView(Context context) {
		super(context);
		density = getDensity();
		maxProgress = (int)(density * 40);
	}
	
	public CustomVoiceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = getDensity();
		maxProgress = (int)(density * 40);
	}
	
	public CustomVoiceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		density = getDensity();
		maxProgress = (int)(density * 40);
	}

	/**
	 * 获取分辨率密度值
	 */
	public float getDensity(){
		DisplayMetrics dm = Resources.getSystem().getDisplayMetrics(); 
		return dm.density; 
	}
	
	/**
	 * 设置各种样式
	 */
	@Override
    protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint p = new Paint();
		// Half the width is used for both center coordinates, so the ring is centered only in a
		// square view.
		int h = getWidth() / 2;
		
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(1);
		p.setAntiAlias(true);
		p.setColor(Color.WHITE);
		p.setAlpha(102);			// 40%
		// Radius is 40 dp minus one pixel plus progress; at density 2 it runs from 79 up to 154
		// pixels before restarting.
		canvas.drawCircle(h, h, 40 * density - 1 + progress, p);		
		// Queuing the next step here ties the animation to drawing: each frame drawn schedules
		// exactly one further step.
		mHandler.sendEmptyMessageDelayed(VOICE_MSG, 30);
    }

	@Override
	public boolean handleMessage(Message msg) {
		switch(msg.what){
		case VOICE_MSG:
			progress+=5;
			// Wraps to 0, not back to 1, so after the first cycle progress runs 0, 5, and so on up
			// to 75 at density 2.
			if (progress >= maxProgress)
				progress = 0;
			if (this.hasWindowFocus())
				invalidate();
			break;
		}
		return false;
	}

}
