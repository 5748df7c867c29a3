/*
 * Draws the normal shape fill and then strokes a border along the same rounded outline with a
 * separate paint.
 */
package com.mivaro.mobile.ebuy.snsdk.view.shape;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;

public class RoundShapeDrawable extends ShapeDrawable {

	private Paint mBorderPaint;
	private RoundRectShape mRoundRectShape;

	public RoundShapeDrawable() {
		super();
		init();
	}

	public RoundShapeDrawable(Shape s) {
		super(s);
		init();
	}

	/**
	 * The border starts at width 0 and transparent, so draw skips it until setBorderWith gives a
	 * positive width.
	 */
	private void init() {
		mBorderPaint = new Paint();
		mBorderPaint.setAntiAlias(true);
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setStrokeWidth(0);
		mBorderPaint.setColor(Color.TRANSPARENT);
	}

	public void setBorderWith(float size) {
		mBorderPaint.setStrokeWidth(size);
	}

	public void setBorderColor(String colorName) {
		setBorderColor(Color.parseColor(colorName));
	}

	public void setBorderColor(int color) {
		mBorderPaint.setColor(color);
	}

	public void setRoundRectShape(RoundRectShape roundRectShape) {
		mRoundRectShape = roundRectShape;
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		// The stroke is centred on the outline, so half its width lies outside the bounds. The
		// shape must also be passed through setRoundRectShape, not only the constructor.
		if (mBorderPaint.getStrokeWidth() > 0 && mRoundRectShape != null) {
			mRoundRectShape.drawBorder(canvas, mBorderPaint, getBounds());
		}
	}
}
