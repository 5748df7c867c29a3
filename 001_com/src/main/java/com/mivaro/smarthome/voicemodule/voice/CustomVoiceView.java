/*
 * Draws a faint white ring that grows outward in steps and then snaps back, giving a pulsing
 * effect. Each onDraw posts a delayed message to the view's own Handler. handleMessage then widens
 * the ring by 5 pixels and invalidates, which leads to onDraw again. The loop therefore keeps
 * running only while redraws happen with the window focused.
 */
package com.mivaro.smarthome.voicemodule.voice;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

public class CustomVoiceView extends View implements Handler.Callback {
	private static final int VOICE_MSG = 1111;
	private int progress = 1;
	/**
	 * Growth limit in pixels; each constructor rescales it to 40 dp from the system density, e.g.
	 * 80 at density 2.0.
	 */
	private int maxProgress = 40;
	private float density = 0.0f;
	private Handler mHandler = new Handler(this);
	public CustomVoiceView(Context context) {
		super(context);
		density = getDensity();
		maxProgress = (int)(density * 40);
	}

	public CustomVoiceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		density = getDensity();
		maxProgress = (int)(density * 40);
	}

	public CustomVoiceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = getDensity();
		maxProgress = (int)(density * 40);
	}
	
	public float getDensity(){
		return Resources.getSystem().getDisplayMetrics().density;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if(msg.what == VOICE_MSG){
			progress += 5;
			if(progress >= maxProgress){
				// With maxProgress 80, progress runs 1, 6, …, 76, then 81 wraps to 0; later passes
				// go 5, 10, …, 75, then 80 wraps to 0.
				progress = 0;
			}
			// Without focus no redraw happens, so onDraw posts no new message and the loop halts
			// until something else redraws the view.
			if(hasWindowFocus()){
				invalidate();
			}
		}
		return false;
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();
		int center = getWidth() / 2;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		paint.setAlpha(102);
		// Radius is 40 dp minus 1 plus the growth, so at density 2.0 it ranges from 79 to 155
		// pixels; both coordinates use half the width.
		canvas.drawCircle(center, center, (40 * density - 1) + progress, paint);
		// schedules the next animation step
		mHandler.sendEmptyMessageDelayed(VOICE_MSG, 30);
	}


}
