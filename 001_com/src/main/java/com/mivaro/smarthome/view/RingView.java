/*
 * Draws a 240-degree gauge: a grey background arc and, on top of it, a coloured arc whose length
 * follows the temperature passed to setTemp. Both arcs start at 150 degrees, measured clockwise
 * from the right side, so the full track ends at 30 degrees and leaves a gap at the bottom. onDraw
 * stores the canvas so the two draw methods can use it, so they only work during a draw pass.
 */
package com.mivaro.smarthome.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.mivaro.smarthome.R;

/**
 * 生成圆弧等
 */
public class RingView extends View {

	private static final int SWEEP_ANGLE = 240;

	private static final int PAINT_WIDTH = 10;

	private static final int START_DEFAULT_ANGLE = 150;

	private int mStartAngle;

	private int mEndAngle;

	private float mSweepAngle;

	private Canvas mCanvas;

	public RingView(Context context) {
		super(context);
	}

	public RingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Both draw methods read the canvas from this field, so it must be set first. Drawing the
		// back arc before the front arc keeps the coloured arc on top.
		setmCanvas(canvas);
		drawBackArc();
		drawFontArc();
	}

	public Paint getPaint() {
		// Builds a new Paint on each call, so the front arc can change its colour without
		// affecting the back arc.
		Paint paint = new Paint(); // 建立画笔
		paint.setColor(getResources().getColor(R.color.color_E6E6E6));
		paint.setAntiAlias(true); // 去除锯齿
		paint.setStrokeWidth(PAINT_WIDTH); // 设置画笔宽度
		paint.setStyle(Paint.Style.STROKE); // 描边
		return paint;
	}

	public void drawBackArc() {
		Canvas canvas = getmCanvas();
		Paint paint = getPaint();
		// Insets the rectangle by the stroke width on every side so the 10-pixel stroke stays
		// inside the view bounds.
		RectF rectF = new RectF(PAINT_WIDTH, PAINT_WIDTH, this.getWidth()
				- PAINT_WIDTH, this.getHeight() - PAINT_WIDTH); // 矩形区域
		canvas.drawArc(rectF, START_DEFAULT_ANGLE, SWEEP_ANGLE, false, paint);
	}

	public void drawFontArc() {
		Canvas canvas = getmCanvas();
		Paint paint = getPaint();
		paint.setColor(getResources().getColor(R.color.temp_bg_color));
		RectF rectF = new RectF(PAINT_WIDTH, PAINT_WIDTH, this.getWidth()
				- PAINT_WIDTH, this.getHeight() - PAINT_WIDTH); // 矩形区域
		canvas.drawArc(rectF, START_DEFAULT_ANGLE, getmSweepAngle(), false,
				paint);
	}

	public int getmStartAngle() {
		return mStartAngle;
	}

	public void setmStartAngle(int mStartAngle) {
		this.mStartAngle = mStartAngle;
	}

	public int getmEndAngle() {
		return mEndAngle;
	}

	public void setmEndAngle(int mEndAngle) {
		this.mEndAngle = mEndAngle;
	}

	public void setmSweepAngle(float mSweepAngle) {
		this.mSweepAngle = mSweepAngle;
	}

	public float getmSweepAngle() {
		return mSweepAngle;
	}

	public Canvas getmCanvas() {
		return mCanvas;
	}

	public void setmCanvas(Canvas mCanvas) {
		this.mCanvas = mCanvas;
	}

	/**
	 * 设置显示的温度
	 * 
	 * @param temp
	 */
	public void setTemp(float temp) {
		// Clamps the temperature to 32–42 and maps that 10-degree range onto the 240-degree track.
		// For example, 37 gives (37 - 32) * 240 / 10 = 120 degrees, half the track. invalidate
		// then schedules a redraw.
		if (temp < 32) {
			temp = 32;
		}
		if (temp > 42) {
			temp = 42;
		}
		setmSweepAngle(((temp - 32) * SWEEP_ANGLE) / 10);
		invalidate();
	}

}
