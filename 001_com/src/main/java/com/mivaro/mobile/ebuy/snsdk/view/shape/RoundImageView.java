/*
 * Shows an image with rounded corners and an optional border by painting the bitmap through a
 * BitmapShader inside a rounded-rectangle shape drawable. setImageResource, setImageDrawable and
 * setImageBitmap all lead to toRoundDrawable, which keeps the shader and the bitmap's pixel size
 * in fields. setRoundDrawable then builds the drawable once the view has a width and height,
 * either right away or from onSizeChanged. Radius, border and round type are read only while that
 * drawable is built, so they apply to images set or sizes reached after they are called.
 */
package com.mivaro.mobile.ebuy.snsdk.view.shape;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

public class RoundImageView extends ImageView {

	/**
	 * These values must stay equal to RoundRectShape's own constants, since setRoundType hands the
	 * int through unchanged.
	 */
	public static final int TYPE_ROUND_NORMAL = 1;
	public static final int TYPE_ROUND_TOP = 2;
	public static final int TYPE_ROUND_BOTTOM = 3;
	public static final int TYPE_ROUND_LEFT = 4;
	public static final int TYPE_ROUND_RIGHT = 5;
	private BitmapShader mBitmapShader;
	private Point mBitmapSize;
	private float mBorderSize = 0;
	private int mBorderColor = Color.TRANSPARENT;
	private float mRoundRadiusX = 0;
	private float mRoundRadiusY = 0;
	private int mRoundType = TYPE_ROUND_NORMAL;

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setBorderWith(float size) {
		mBorderSize = size;
	}

	public void setBorderColor(String colorName) {
		setBorderColor(Color.parseColor(colorName));
	}

	public void setBorderColor(int color) {
		mBorderColor = color;
	}

	public void setRoundRadius(float radius) {
		mRoundRadiusX = radius;
		mRoundRadiusY = radius;
	}

	public void setRoundRadius(float radiusX, float radiusY) {
		mRoundRadiusX = radiusX;
		mRoundRadiusY = radiusY;
	}

	/**
	 * A value outside 2 to 5 rounds all four corners, because RoundRectShape then leaves its rect
	 * as it is.
	 */
	public void setRoundType(int roundType) {
		mRoundType = roundType;
	}

	@Override
	public void setImageResource(int resId) {
		// If BitmapFactory returns null for the resource, toRoundDrawable clears the image. Only a
		// thrown exception falls back to the plain ImageView path, which shows the image
		// unrounded.
		try {
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
			toRoundDrawable(bitmap);
		} catch (Exception e) {
			SuningLog.e(this, e);
			super.setImageResource(resId);
		}
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		// Only a BitmapDrawable can be rounded. Null, other drawables and the RoundShapeDrawable
		// built in setRoundDrawable go straight to super, which keeps setRoundDrawable's own
		// setImageDrawable call from re-entering toRoundDrawable. Any but that one drops the old
		// bitmap, so a later size change does not bring it back.
		if (drawable == null || !(drawable instanceof BitmapDrawable)) {
			if (!(drawable instanceof RoundShapeDrawable)) {
				mBitmapShader = null;
				mBitmapSize = null;
			}
			super.setImageDrawable(drawable);
		} else {
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			toRoundDrawable(bitmap);
		}
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		toRoundDrawable(bitmap);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		SuningLog.d(this, "on size changed : " + w + " , " + h);
		// Rebuilds the rounded drawable at the new size; with no image set yet it only logs.
		setRoundDrawable(w, h);
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		handleWrapContent(params);
		super.setLayoutParams(params);
	}

	/**
	 * Writes the bitmap's pixel size into the params object itself. This happens only when both
	 * sides are wrap_content and a bitmap has been set.
	 */
	private void handleWrapContent(ViewGroup.LayoutParams params) {
		if (params != null && params.width == ViewGroup.LayoutParams.WRAP_CONTENT
				&& params.height == ViewGroup.LayoutParams.WRAP_CONTENT && mBitmapSize != null) {
			SuningLog.d(this, "wrap content, set bitmap size.");
			params.width = mBitmapSize.x;
			params.height = mBitmapSize.y;
		}
	}

	private void toRoundDrawable(Bitmap bitmap) {
		if (bitmap == null || bitmap.isRecycled()) {
			setImageDrawable(null);
		} else {
			mBitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			mBitmapSize = new Point(bitmap.getWidth(), bitmap.getHeight());
			// Before the first layout the size is zero, so building waits for onSizeChanged.
			if (getWidth() != 0 && getHeight() != 0) {
				setRoundDrawable(getWidth(), getHeight());
			} else {
				handleWrapContent(getLayoutParams());
			}
		}
	}

	/**
	 * Takes a bitmap and builds at a size the caller picks. A null or recycled bitmap is only
	 * logged, and the current image stays.
	 */
	public void setRoundDrawable(Bitmap bitmap, int width, int height) {
		if (bitmap == null || bitmap.isRecycled()) {
			SuningLog.e(this, "set round drawable, bitmap is null or recycled.");
		} else {
			mBitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			mBitmapSize = new Point(bitmap.getWidth(), bitmap.getHeight());
			setRoundDrawable(width, height);
		}
	}

	private void setRoundDrawable(int width, int height) {
		if (mBitmapShader == null) {
			SuningLog.e(this, "set round drawable, but bitmap shader is null.");
			return;
		}
		SuningLog.i(this, "set round drawable...");
		// scale bitmap to fill the size of the image.
		Matrix matrix = new Matrix();
		// Stretches the bitmap to the target size on each axis separately: a 100x50 bitmap in a
		// 200x200 view scales by 2 and 4, so the aspect ratio is not kept.
		matrix.preScale((float) width / (float) mBitmapSize.x, (float) height / (float) mBitmapSize.y);
		mBitmapShader.setLocalMatrix(matrix);

		// radius need smaller than the half of width or height.
		if (mRoundRadiusX > (width >> 1)) {
			mRoundRadiusX = (width >> 1);
		} else if (mRoundRadiusX < 0) {
			mRoundRadiusX = 0;
		}

		if (mRoundRadiusY > (height >> 1)) {
			mRoundRadiusY = (height >> 1);
		} else if (mRoundRadiusY < 0) {
			mRoundRadiusY = 0;
		}

		RoundRectShape roundRectShape = new RoundRectShape(mRoundRadiusX, mRoundRadiusY);
		roundRectShape.setRoundType(mRoundType);
		RoundShapeDrawable drawable = new RoundShapeDrawable(roundRectShape);
		drawable.getPaint().setShader(mBitmapShader);
		drawable.setBorderWith(mBorderSize);
		drawable.setBorderColor(mBorderColor);
		drawable.setRoundRectShape(roundRectShape);
		// Intrinsic size equal to the view size makes the drawable fill the view.
		drawable.setIntrinsicWidth(width);
		drawable.setIntrinsicHeight(height);
		setImageDrawable(drawable);
	}
}
