/*
 * Draws a rounded rectangle whose rounding can be limited to one side; it is used both for the
 * fill and for the border outline.
 */
package com.mivaro.mobile.ebuy.snsdk.view.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.shapes.RectShape;

public class RoundRectShape extends RectShape {

	protected static final int TYPE_ROUND_NORMAL = 1;
	protected static final int TYPE_ROUND_TOP = 2;
	protected static final int TYPE_ROUND_BOTTOM = 3;
	protected static final int TYPE_ROUND_LEFT = 4;
	protected static final int TYPE_ROUND_RIGHT = 5;
	private float radiusX = 0;
	private float radiusY = 0;
	private int roundType = TYPE_ROUND_NORMAL;

	public RoundRectShape(float rx, float ry) {
		radiusX = rx;
		radiusY = ry;
	}

	public void setRoundType(int type) {
		roundType = type;
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		RectF r = new RectF(rect());
		r = handleRoundType(r);

		canvas.drawRoundRect(r, radiusX, radiusY, paint);
	}

	protected void drawBorder(Canvas canvas, Paint borderPaint, Rect bounds) {
		RectF r = new RectF(bounds);
		r = handleRoundType(r);
		canvas.drawRoundRect(r, radiusX, radiusY, borderPaint);
	}

	/**
	 * For a one-sided type, stretches the rect by one radius on the opposite side, so those
	 * corners' curves fall outside the bounds. With TYPE_ROUND_TOP and radiusY 10 the bottom grows
	 * by 10, so inside the bounds only the top corners are round.
	 */
	private RectF handleRoundType(RectF r) {
		if (roundType == TYPE_ROUND_TOP) {
			r.bottom += radiusY;
		} else if (roundType == TYPE_ROUND_BOTTOM) {
			r.top -= radiusY;
		} else if (roundType == TYPE_ROUND_LEFT) {
			r.right += radiusX;
		} else if (roundType == TYPE_ROUND_RIGHT) {
			r.left -= radiusX;
		}
		return r;
	}
}
