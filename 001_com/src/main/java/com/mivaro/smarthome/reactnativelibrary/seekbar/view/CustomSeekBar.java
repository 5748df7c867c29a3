/*
 * Draws a semicircular-style seek bar: a track that starts at the left end of a circle and sweeps
 * clockwise through the top by mMaxAngle degrees, a round thumb at the current angle, decrease and
 * increase bitmap buttons under the two ends, and a description line. initDefaultData sets sizes
 * and initCanvasData derives paints, bitmaps and every position from them, so setters that change
 * geometry call initCanvasData again. onTouchEvent hit-tests the buttons, then the arc band, turns
 * drag points into an angle with updateCurrentAngle and reports each stage to an
 * OnProgressChangeListener. Button taps only report; the angle is changed from outside through
 * updateAngel.
 */
package com.mivaro.smarthome.reactnativelibrary.seekbar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mivaro.smarthome.reactnativelibrary.R;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.ScreenUtils;

/**
 * Angles here are degrees measured clockwise from the left end of the circle: 0 at the left, 90 at
 * the top, 180 at the right, matching both the -180 start of drawArc and getSlidingBlock.
 */
public class CustomSeekBar extends View {

    private static final String TAG = "CustomSeekBar";

    /**
     * default values
     */
    public interface ViewConst {
        /**
         * default color for seek bar
         */
        String COLOR_DEFAULT = "#ffffff";

        /**
         * default color for bg seek bar
         */
        String COLOR_BG_DEFAULT = "#0d000000";

        /**
         * default radius
         */
        int RADIUS_DEFAULT = 250;

        /**
         * default width for seek bar
         */
        float WIDTH_STROKE_DEFAULT = 20.0f;

        /**
         * default angel
         */
        float ANGEL_BG_DEFAULT = 180.0f;

        /**
         * vertical gap between the circle center line and the buttons
         */
        float DISTANCE_TOP_BTN_DEFAULT = 15.0f;
    }

    /**
     * on seek bar changing.
     */
    private OnProgressChangeListener changeListener;

    private Paint mCircleForegroundPaint;// front paint

    private Paint mCircleBgPaint;// background paint

    /**
     * 直径
     */
    private RectF mDrawRect;

    /**
     * round btn paint
     */
    private Paint mThumbPaint;

    /**
     * round btn paint radius
     */
    private float mIconRadius;

    /**
     * if touch on Arc
     */
    private boolean mIsTouchOnArc;

    /**
     * if touch on decrease btn
     */
    private boolean mIsTouchOnDecrease;

    /**
     * if touch on increase btn
     */
    private boolean mIsTouchOnIncrease;

    private float mLineWidth;// line width

    private String mLineColor;// line color

    private float mRadius;// radius

    /**
     * 中心坐标点
     */
    private float[] mCirclePointArr;

    /**
     * 控件宽度
     */
    private float mWidth;

    /**
     * 所有进度条的显示角度
     */
    private float mMaxAngle;

    /**
     * 当前进度条的角度
     */
    private float mCurrentAngle = 0;

    /**
     * decrease btn
     */
    private Bitmap mDecreaseBitmap;

    /**
     * decrease btn gray
     */
    private Bitmap mDecreaseGrayBitmap;

    /**
     * width of decrease btn
     */
    private float mDecreaseIconWidth;

    /**
     * height of decrease btn
     */
    private float mDecreaseIconHeight;

    /**
     * left position of desc btn
     */
    private float mDecreaseIconLeft;

    /**
     * top position of desc btn
     */
    private float mDecreaseIconTop;

    /**
     * increase btn
     */
    private Bitmap mIncreaseBitmap;

    /**
     * increase btn gray
     */
    private Bitmap mIncreaseGrayBitmap;

    /**
     * width of increase btn
     */
    private float mIncreaseIconWidth;

    /**
     * height of increase btn
     */
    private float mIncreaseIconHeight;

    /**
     * left position of increase btn
     */
    private float mIncreaseIconLeft;

    /**
     * top position of increase btn
     */
    private float mIncreaseIconTop;

    /**
     * desc text
     */
    private String mDescText = "";

    /**
     * text paint
     */
    private Paint mTextPaint;

    /**
     * btn paint
     */
    private Paint mBtnPaint;

    /**
     * Angle left by the previous updateCurrentAngle call, already clamped; the wrap checks in
     * updateCurrentAngle compare against it.
     */
    private float lastAngle;// old angle

    /**
     * Screen quadrant around the center last used by updateCurrentAngle (1 upper right, 2 upper
     * left, 3 lower left, 4 lower right); value 3 blocks the upper-right branch and value 2 blocks
     * the lower-right branch.
     */
    private int lastQuadrant = 1;// old quadrant

    /**
     * When false, onDraw skips arc, thumb and buttons but still draws the text, and no listener
     * callback fires, though touches are still hit-tested.
     */
    private boolean needCircle = true;// need draw

    public CustomSeekBar(Context context) {
        this(context, null);
    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * get Circle Center Coordinate
     *
     * @param viewWidth width
     * @return center Coordinate
     */
    private float[] getCircleCenterCoordinate(float viewWidth) {
        float arr[] = new float[2];
        arr[0] = viewWidth / 2;
        // y sits one radius plus a thumb diameter below the top, so the thumb at 90 degrees has
        // its center at 2 * mIconRadius and stays inside the top edge; defaults give y = 250 + 40
        // = 290.
        arr[1] = mRadius + (mIconRadius * 2);
        LogX.easyD(TAG,
                "getCircleCenterCoordinate | pointArr[0]:" + arr[0] + ",pointArr[1]:" + arr[1]);
        return arr;
    }

    /**
     * get coordinate for paint btn
     *
     * @param angle angle in degrees
     * @return x and y of the point on the arc
     */
    private double[] getSlidingBlock(float angle) {
        double arr[] = new double[2];
        // Subtracting the cosine moves left of center for small angles and subtracting the sine
        // moves up because screen y grows downward: 0 gives (cx - R, cy), 90 gives (cx, cy - R),
        // 180 gives (cx + R, cy).
        double getMosRight = mRadius * Math.cos(angle * Math.PI / 180);
        double getMosTop = mRadius * Math.sin(angle * Math.PI / 180);
        arr[0] = mCirclePointArr[0] - getMosRight;
        arr[1] = mCirclePointArr[1] - getMosTop;
        return arr;
    }

    /**
     * get radius
     *
     * @param x float
     * @param y float
     * @return radius
     */
    private double getTouchRadius(float x, float y) {
        float offsetX = x - mCirclePointArr[0];
        float offsetY = y - mCirclePointArr[1];
        // Distance from the circle center, which isTouchArc compares against a band around
        // mRadius.
        return Math.hypot(offsetX, offsetY);
    }

    private void init(Context context) {
        // Defaults must be in place first because initCanvasData reads radius, widths, color and
        // max angle.
        initDefaultData(context);
        initCanvasData();
    }

    /**
     * init paints, bitmaps and positions
     */
    private void initCanvasData() {
        // Recreates every paint and bitmap and recomputes all positions from the current fields,
        // which is why setters that change size, color or angle call it.
        mCircleBgPaint = new Paint();
        mCircleBgPaint.setColor(Color.parseColor(ViewConst.COLOR_BG_DEFAULT));
        mCircleBgPaint.setAntiAlias(true);
        mCircleBgPaint.setStyle(Paint.Style.STROKE);
        mCircleBgPaint.setStrokeCap(Paint.Cap.ROUND);
        mCircleBgPaint.setStrokeWidth(mLineWidth);

        // The copy constructor carries over antialiasing, stroke style, round cap and width, so
        // only the color differs between track and progress.
        mCircleForegroundPaint = new Paint(mCircleBgPaint);
        mCircleForegroundPaint.setColor(Color.parseColor(mLineColor));

        mThumbPaint = new Paint();
        mThumbPaint.setAntiAlias(true);
        mThumbPaint.setColor(Color.parseColor(mLineColor));

        mCirclePointArr = getCircleCenterCoordinate(mWidth);
        // Square of side 2 * mRadius around the center; drawArc strokes along its inscribed
        // circle, so the stroke's centerline lies on the radius.
        mDrawRect = new RectF(mCirclePointArr[0] - mRadius, mCirclePointArr[1] - mRadius,
                mCirclePointArr[0] + mRadius, mCirclePointArr[1] + mRadius);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(45.0f);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(Color.WHITE);
        // Alpha 230 of 255 makes the white text slightly translucent.
        mTextPaint.setAlpha(230);

        mBtnPaint = new Paint();
        mBtnPaint.setAntiAlias(true);

        mDecreaseBitmap = BitmapFactory
                .decodeResource(getResources(), R.drawable.decrease_tem);
        mDecreaseGrayBitmap = BitmapFactory
                .decodeResource(getResources(), R.drawable.decrease_tem_gray);
        mDecreaseIconWidth = mDecreaseBitmap.getWidth();
        mDecreaseIconHeight = mDecreaseBitmap.getHeight();

        mIncreaseBitmap = BitmapFactory
                .decodeResource(getResources(), R.drawable.increase_tem);
        mIncreaseGrayBitmap = BitmapFactory
                .decodeResource(getResources(), R.drawable.increase_tem_gray);
        mIncreaseIconWidth = mIncreaseBitmap.getWidth();
        mIncreaseIconHeight = mIncreaseBitmap.getHeight();

        // Left of the left arc end by half a stroke and 0.375 of the increase icon width; its top
        // is below the center line by the thumb radius plus 15, giving 290 + 20 + 15 = 325 with
        // defaults.
        mDecreaseIconLeft =
                mCirclePointArr[0] - mRadius - mLineWidth / 2 - mIncreaseIconWidth * 0.375f;
        mDecreaseIconTop = mCirclePointArr[1] + mIconRadius + ViewConst.DISTANCE_TOP_BTN_DEFAULT;
        // The increase button's x is tied to the right side of the circle, but its top follows the
        // arc end at mMaxAngle: with 180 the sine is about 0 so it lines up with the decrease
        // button, while with 90 the top becomes 290 - 250 + 35 = 75.
        double[] increasePoint = getSlidingBlock(mMaxAngle);
        mIncreaseIconLeft =
                (float) (mCirclePointArr[0] + mRadius + mLineWidth / 2 - mIncreaseIconWidth * 0.5f);
        mIncreaseIconTop = (float) (increasePoint[1] + mIconRadius + ViewConst.DISTANCE_TOP_BTN_DEFAULT);
    }

    /**
     * init default data
     *
     * @param context context
     */
    private void initDefaultData(Context context) {
        // Screen width, not the measured view width, fixes the center x.
        mWidth = ScreenUtils.getScreenWidth(context);
        mRadius = 250.0f;
        mIconRadius = 20.0f;
        mLineWidth = 20.0f;
        mMaxAngle = 180;
        mLineColor = "#ffffff";
    }

    private boolean isTouchArc(float x, float y) {
        // For arcs of at most 180 degrees the track lies above the center line, so touches more
        // than two stroke widths (40 px by default) below it are rejected before the distance
        // test.
        if ( mMaxAngle <=180&&y > mCirclePointArr[1] + mLineWidth * 2 ) {
            return false;
        }
        double mTouchR = getTouchRadius(x, y);
        // Accepts a ring two stroke widths either side of the radius: 210 to 290 px from the
        // center with defaults.
        return mTouchR >= mRadius - mLineWidth * 2
                && mTouchR <= mRadius + mLineWidth * 2;
    }

    /**
     * whether desc btn is valid
     *
     * @param x position of x
     * @param y position of y
     * @return true can press;false may out position
     */
    private boolean isValidDecreasePress(float x, float y) {

        // Inclusive rectangle from the bitmap's left and top over its full size.
        boolean iconWidthCanPressed = x >= mDecreaseIconLeft && x <= mDecreaseIconLeft +
                mDecreaseIconWidth;

        boolean iconHeightCanPressed = y >= mDecreaseIconTop && y <= mDecreaseIconTop +
                mDecreaseIconHeight;

        return iconWidthCanPressed && iconHeightCanPressed;
    }

    /**
     * 是否有效的点中增加按钮
     *
     * @param x x 坐标
     * @param y y 坐标
     * @return 是返回true，否则返回false
     */
    private boolean isValidIncreasePress(float x, float y) {
        boolean iconWidthCanPressed = x >= mIncreaseIconLeft && x <= mIncreaseIconLeft +
                mIncreaseIconWidth;
        boolean iconHeightCanPressed = y >= mIncreaseIconTop && y <= mIncreaseIconTop +
                mIncreaseIconHeight;
        return iconWidthCanPressed && iconHeightCanPressed;
    }

    /**
     * update current angle
     * 通过手势处理进度条角度信息
     *
     * @param x x坐标
     * @param y y坐标
     */
    private void updateCurrentAngle(float x, float y) {
        // Offsets in screen coordinates, so a negative mLineY means above the center.
        float mLineX = x - mCirclePointArr[0];
        float mLineY = y - mCirclePointArr[1];

        // Upper right: angle from vertical plus 90, running from 90 at the top to 180 at the
        // right; e.g. dx = 125, dy = -216.5 gives atan(0.577) = 30, so 120, and
        // getSlidingBlock(120) returns that same point. Skipped while lastQuadrant is 3, leaving
        // the previous angle in place.
        if (mLineX >= 0 && mLineY <= 0 && lastQuadrant != 3 && lastAngle >= 0) {//第一象限
            float mTan = Math.abs(mLineX / (mLineY * -1));
            mCurrentAngle = (int) Math.toDegrees(Math.atan(mTan)) + 90;
            lastQuadrant = 1;
        }
        float mTan;
        // Upper left: 0 at the left end rising to 90 at the top. A last angle of 270 or more,
        // possible only when mMaxAngle allows it, means the finger came round the full circle, so
        // the angle pins at 359 before the clamp and quadrant 3 is recorded.
        if (mLineX <= 0 && mLineY <= 0) {//第二象限
            mTan = Math.abs((mLineY * -1) / (mLineX * -1));
            mCurrentAngle = (int) Math.toDegrees(Math.atan(mTan));
            if (lastAngle >= 270) {
                mCurrentAngle = 359;
                lastQuadrant = 3;
            } else {
                lastQuadrant = 2;
            }
        }

        // Lower left: angle from vertical plus 270, so 270 at the bottom and 360 at the left end.
        // Coming from below 90 means the finger slid past the start, so the angle pins at 0;
        // otherwise e.g. 315 passes on and the clamp turns it into 180 with the default max.
        if (mLineX <= 0 && mLineY >= 0) {//第三象限
            mTan = Math.abs((-1 * mLineX) / mLineY);
            mCurrentAngle = (int) Math.toDegrees(Math.atan(mTan)) + 270;
            if (lastAngle < 90) {
                mCurrentAngle = 0;
                lastQuadrant = 2;
            } else {
                lastQuadrant = 3;
            }
        }

        // Lower right: 180 at the right end to 270 at the bottom; skipped while lastQuadrant is 2
        // so a finger on the start side cannot jump to the far end. The branches are separate ifs,
        // so a point on an axis may match two and the later wins; float division by zero there
        // yields infinity, whose atan is 90.
        if (mLineX >= 0 && mLineY >= 0 && lastQuadrant != 2 && lastAngle <= 359) {//第四象限
            mTan = Math.abs(mLineY / mLineX);
            mCurrentAngle = (int) Math.toDegrees(Math.atan(mTan)) + 180;
            lastQuadrant = 4;
        }

        // Each branch truncates to whole degrees with its int cast; the clamp keeps the result at
        // most mMaxAngle.
        mCurrentAngle = Math.abs(mCurrentAngle);
        if (mCurrentAngle > mMaxAngle) {
            mCurrentAngle = mMaxAngle;
        }
        lastAngle = mCurrentAngle;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (needCircle) {
            // Both arcs start at the left end and sweep clockwise in the same rectangle, the track
            // by mMaxAngle and the progress by mCurrentAngle, so they overlap exactly.
            canvas.drawArc(mDrawRect, -180, mMaxAngle, false, mCircleBgPaint);//背景角度轨迹
            canvas.drawArc(mDrawRect, -180, mCurrentAngle, false,
                    mCircleForegroundPaint);//前景角度轨迹
            double[] mArrCurrent = getSlidingBlock(mCurrentAngle);
            canvas.drawCircle((float) mArrCurrent[0], (float) mArrCurrent[1], mIconRadius,
                    mThumbPaint);
            // A button turns gray once the angle reaches its limit: decrease at 0 or below,
            // increase at mMaxAngle or above.
            if (mCurrentAngle <= 0) {
                canvas.drawBitmap(mDecreaseGrayBitmap, mDecreaseIconLeft, mDecreaseIconTop, mBtnPaint);
            } else {
                canvas.drawBitmap(mDecreaseBitmap, mDecreaseIconLeft, mDecreaseIconTop, mBtnPaint);
            }
            if (mCurrentAngle >= mMaxAngle) {
                canvas.drawBitmap(mIncreaseGrayBitmap, mIncreaseIconLeft, mIncreaseIconTop, mBtnPaint);
            } else {
                canvas.drawBitmap(mIncreaseBitmap, mIncreaseIconLeft, mIncreaseIconTop, mBtnPaint);
            }
            if (mCirclePointArr == null) {
                mCirclePointArr = getCircleCenterCoordinate(mWidth);
            }
        }
        LogX.easyD(TAG, "onDraw | mDecreaseIconHeight/ 2:" + (mDecreaseIconHeight / 2));
        // Drawn whatever needCircle is, centered on the circle's x with its baseline one
        // decrease-icon height below the increase button's top.
        canvas.drawText(mDescText, mCirclePointArr[0], mIncreaseIconTop + mDecreaseIconHeight,
                mTextPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Keeps View's default measuring; drawing positions come from the screen width and radius,
        // not the measured size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Coordinates are truncated to whole pixels before hit-testing.
        int x = (int) event.getX();
        int y = (int) event.getY();
        LogX.easyD(TAG,
                "onTouchEvent | action:" + event.getAction() + ",mIsTouchOnArc:" + mIsTouchOnArc);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Buttons are tested before the arc, so a press inside a button rectangle never
                // starts a drag. Returning true claims the gesture so move and up events follow;
                // returning false leaves the rest of the gesture to other views.
                if (isValidDecreasePress(x, y)) {
                    mIsTouchOnDecrease = true;
                    return true;
                } else if (isValidIncreasePress(x, y)) {
                    mIsTouchOnIncrease = true;
                    return true;
                } else {
                    if (isTouchArc(x, y)) {
                        mIsTouchOnArc = true;
                        // Reset so a wrap recorded in the last gesture does not block the
                        // upper-right branch; lastAngle still carries the last angle.
                        lastQuadrant = 1;
                        updateCurrentAngle(x, y);
                        // Stops a scrolling parent from taking over the drag.
                        if (getParent() != null) {
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }

                        if (changeListener != null && needCircle) {
                            changeListener.onSeekBarDown(mCurrentAngle);
                        }
                        return true;
                    }
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                // Only drags that began on the arc change the angle; the redraw happens on every
                // move.
                if (mIsTouchOnArc) {
                    updateCurrentAngle(x, y);
                    if (changeListener != null && needCircle) {
                        changeListener.onSeekBarMove(mCurrentAngle);
                    }
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            // Cancel shares this path, so a cancelled gesture still reports onSeekBarUp or a
            // button tap.
            case MotionEvent.ACTION_CANCEL:
                if (mIsTouchOnArc) {
                    if (changeListener != null && needCircle) {
                        changeListener.onSeekBarUp(mCurrentAngle);
                    }
                } else if (mIsTouchOnDecrease) {
                    // Button taps leave mCurrentAngle unchanged and only pass it to the listener.
                    if (mCurrentAngle >= 0) {
                        if (changeListener != null && needCircle) {
                            changeListener.onClickDecrease(mCurrentAngle);
                        }
                    }
                } else if (mIsTouchOnIncrease) {
                    if (mCurrentAngle <= mMaxAngle) {
                        if (changeListener != null && needCircle) {
                            changeListener.onClickIncrease(mCurrentAngle);
                        }
                    }
                }
                // Cleared on every up or cancel so the next down starts without stale hit state.
                mIsTouchOnArc = false;
                mIsTouchOnDecrease = false;
                mIsTouchOnIncrease = false;

                invalidate();
                break;
            default:
                invalidate();
                break;
        }
        // Move, up, cancel and other actions take their return value from View's default handling.
        return super.onTouchEvent(event);
    }

    /**
     * set angle for seek bar
     *
     * @param angle float
     */
    public void setAngle(float angle) {
        // The increase button's top follows the arc end at mMaxAngle, hence the rebuild;
        // mCurrentAngle is not clamped to the new maximum here.
        mMaxAngle = angle;
        initCanvasData();
        invalidate();
    }

    /**
     * set seek bar change listener
     *
     * @param listener OnProgressChangeListener
     */
    public void setChangeListener(OnProgressChangeListener listener) {
        this.changeListener = listener;
    }

    /**
     * set radius for seek bar
     *
     * @param radius radius for seek bar
     */
    public void setCircularRadius(float radius) {
        // The radius drives the center y, the draw rectangle and both button positions.
        mRadius = radius;
        initCanvasData();
        invalidate();
    }

    /**
     * does nothing
     *
     * @param width width for seek bar
     */
    public void setWidth(float width) {
        return;
    }

    /**
     * set desc text, empty string when text is null or empty
     *
     * @param desc desc text
     */
    public void setDescText(String desc) {
        this.mDescText = TextUtils.isEmpty(desc) ? "" : desc;
        initCanvasData();
        invalidate();
    }

    /**
     * set radius for btn on seek bar
     *
     * @param radius float
     */
    public void setIconRadius(float radius) {
        // Only the thumb size changes at once; the center y and button tops that initCanvasData
        // derives from the icon radius keep their values until a setter calls it.
        mIconRadius = radius;
        invalidate();
    }

    /**
     * set color for seek bar
     *
     * @param color String
     */
    public void setLineColor(String color) {
        if (mThumbPaint == null || mCircleForegroundPaint == null) {
            return;
        }
        // Color.parseColor throws on an unknown format before the field is assigned, so a bad
        // string leaves the previous color and only prints the stack trace.
        try {
            Color.parseColor(color);
            mLineColor = color;
            initCanvasData();
            invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * set width for seek bar
     *
     * @param width line width
     */
    public void setLineWidth(float width) {
        if (mCircleBgPaint == null || mCircleForegroundPaint == null) {
            return;
        }
        // Stroke width feeds both paints, the hit band in isTouchArc and the button x positions.
        mLineWidth = width;
        initCanvasData();
        invalidate();
    }

    /**
     * set seek bar need draw
     *
     * @param needCircle boolean
     */
    public void setNeedCircle(boolean needCircle) {
        // No invalidate, so the change shows on the next redraw.
        this.needCircle = needCircle;
    }

    public void updateAngel(float mCurrentAngle) {
        // Stored as given, with no clamping to 0..mMaxAngle and no listener callback.
        this.mCurrentAngle = mCurrentAngle;
        invalidate();
    }

    /**
     * Each callback receives the current mCurrentAngle in degrees; none fires when needCircle is
     * false or no listener is set.
     */
    public interface OnProgressChangeListener {

        void onSeekBarDown(float angle);

        void onClickDecrease(float angle);

        void onClickIncrease(float angle);

        void onSeekBarMove(float angle);

        void onSeekBarUp(float angle);
    }
}
