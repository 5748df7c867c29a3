package com.mivaro.bluetooth.commonfatscale.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A scratch card: the back image (the draw's result) lies under a cover image; dragging a finger
 * over the card rubs the cover away along the finger's path.
 */
public class GuaGuaKa extends View {

    private Bitmap mBackBmp;
    private Bitmap mCover;
    private Canvas mCoverCanvas;
    private final Path mPath = new Path();
    private final Paint mErase = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mLastX;
    private float mLastY;

    public GuaGuaKa(Context context) {
        this(context, null);
    }

    public GuaGuaKa(Context context, AttributeSet attrs) {
        super(context, attrs);
        mErase.setStyle(Paint.Style.STROKE);
        mErase.setStrokeCap(Paint.Cap.ROUND);
        mErase.setStrokeJoin(Paint.Join.ROUND);
        mErase.setStrokeWidth(40);
        mErase.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    /** The cover to scratch off; a copy is drawn on, so the given bitmap stays as it is. */
    public void setBeforeBmp(Bitmap before) {
        mCover = before == null ? null : before.copy(Bitmap.Config.ARGB_8888, true);
        mCoverCanvas = mCover == null ? null : new Canvas(mCover);
        mPath.reset();
        invalidate();
    }

    /** What shows where the cover is rubbed away. */
    public void setBackBmp(Bitmap back) {
        mBackBmp = back;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBackBmp != null) {
            canvas.drawBitmap(mBackBmp, 0, 0, null);
        }
        if (mCover != null) {
            canvas.drawBitmap(mCover, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPath.reset();
                mPath.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                mPath.quadTo(mLastX, mLastY, (x + mLastX) / 2, (y + mLastY) / 2);
                if (mCoverCanvas != null) {
                    mCoverCanvas.drawPath(mPath, mErase);
                }
                invalidate();
                break;
            default:
                break;
        }
        mLastX = x;
        mLastY = y;
        return true;
    }
}
