/*
 * Draws the overlay above the camera preview: a dimmed mask around a square scan frame centred on
 * the display, a thin white border, four corner images and a scan-line image that moves down the
 * frame and wraps to the top. Each onDraw rebuilds the frame from the display size, advances the
 * line position kept in slideTop, then schedules its own next redraw, so the animation runs for as
 * long as the view keeps drawing. The view must be hosted in CaptureActivity, because onDraw casts
 * its context to that class and reads statusActivity to decide whether the line is shown.
 * drawResultBitmap and drawViewfinder switch the mask between the result color and the mask color.
 */
package com.mivaro.barcode.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.google.zxing.ResultPoint;
import com.mivaro.barcode.ui.CaptureActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.DensityUtils;
import com.mivaro.smarthome.utils.LogX;

import java.util.Collection;
import java.util.HashSet;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder rectangle and partial transparency outside
 * it, as well as the scanning line animation.
 * 
 */
@SuppressLint({ "ResourceAsColor", "DrawAllocation" })
public class ViewfinderView extends View {

    private static final String TAG = "log";
    /**
     * 刷新界面的时间
     */
    private static final long ANIMATION_DELAY = 10L;
    private static final int OPAQUE = 0xFF;
    private static final int MIDDLE_LINE_PADDING = 5;
    // Inset in pixels of the scan line's travel from the top and bottom of the inner frame; it
    // also bounds the repaint region.
    private static final int CORNER_WIDTH = 10;
    private static final int MIDDLE_LINE_WIDTH = 6;
    /**
     * 扫描动画进行的距离
     */
    private static final int SPEEN_DISTANCE = 4;
    /**
     * 扫描框的内边距（dp）
     */
    private static final float PADDING_VALUE = 15f;
    //扫描文字提示大小
    private static final int TEXT_SIZE = 16;
    //扫描文字提示距离上边的距离
    private static final int TEXT_PADDING_TOP = 30;
    // Current top y of the scan line in pixels; set on the first draw, then advanced by
    // speedDistance on each frame.
    private int slideTop;
    private Paint paint;
    // Set only by drawResultBitmap and cleared by drawViewfinder; onDraw checks only whether it is
    // null, to choose the mask color.
    private Bitmap resultBitmap;
    private final int maskColor;
    private final int resultColor;
    private final int resultPointColor;
    // 控制扫描线移动的速度
    private int speedDistance = 3;
    // 四个边角对应的宽度和高度
    private int ScreenRate;
    private Bitmap mLeftTopBitmap;
    private Bitmap mLeftDownBitmap;
    private Bitmap mRightTopBitmap;
    private Bitmap mRightDownBitmap;
    private Bitmap mCenterScrollBitmap;
    private Context context;
    //扫描框每一边的内边距
    private int mPaddingValue = 0;
    // mSrcRect covers the whole top-left corner image and is the source rectangle for all four
    // corners, so every corner is cut using that image's size.
    private Rect mSrcRect, mCenterSrcRect, mCenterDstRect;
    private Display display;
    /**
     * Collection of ResultPoints
     */
    private Collection<ResultPoint> possibleResultPoints;
    // Makes slideTop start at the frame top once, instead of being reset on every frame.
    boolean isFirst;
    private float density;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // 获取屏幕的密度
        density = context.getResources().getDisplayMetrics().density;
        // Corner image extent of 20dp, e.g. 60px at density 3.
        ScreenRate = (int) (20 * density);
        // Scales the 3px step by density, e.g. 9px per frame at density 3; the int cast drops any
        // fraction.
        speedDistance = (int) (speedDistance * density);
        // 初始化画笔
        paint = new Paint();
        Resources resources = getResources();
        maskColor = resources.getColor(R.color.viewfinder_mask);
        resultColor = resources.getColor(R.color.result_view);
        resultPointColor = resources.getColor(R.color.possible_result_points);
        possibleResultPoints = new HashSet<ResultPoint>(5);
        // Inner padding of 15dp, converted to pixels.
        mPaddingValue = DensityUtils.dip2px(context, PADDING_VALUE);
        // The display is fetched once; getFramingRect reads its width and height on each call.
        display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        initBitmap();
    }

    public void setCammerOpenListener(CaptureActivity.OnCammerOpenListener cammerOpenListener) {
    }

    /**
     * 加载页面自适应的图片
     */
    private void initBitmap() {
        // Decoded once at construction; onDraw draws the corner images without null checks, so it
        // must not run after releaseBitmap.
        mLeftTopBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.scan_bg_left_top);
        mLeftDownBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.scan_bg_left_bottom);
        mRightTopBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.scan_bg_right_top);
        mRightDownBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.scan_bg_right_bottom);
        mCenterScrollBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.scan);
        // Source is the whole scan image; the destination width is set per frame, so the image is
        // stretched to the frame width while keeping its own height.
        mCenterSrcRect = new Rect(0, 0, mCenterScrollBitmap.getWidth(), mCenterScrollBitmap.getHeight());
        mCenterDstRect = new Rect();
        mSrcRect = new Rect(0, 0, mLeftTopBitmap.getWidth(), mLeftTopBitmap.getHeight());
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Throws ClassCastException if the view is placed in any other activity.
        CaptureActivity activity = (CaptureActivity) context;

        // 中间的扫描框
        Rect frame = getFramingRect();

        // Inner frame is the framing rect shrunk by the padding on each side; e.g. frame
        // (135,555,945,1365) with 45px padding gives (180,600,900,1320).
        Rect resultFrame = new Rect(frame.left + mPaddingValue, frame.top + mPaddingValue, frame.right - mPaddingValue, frame.bottom - mPaddingValue);
        if (!isFirst) {
            isFirst = true;
            slideTop = resultFrame.top + CORNER_WIDTH;
        }
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // Corner images overhang the inner frame by 8dp, and the border is 1dp thick.
        int offsetDistance = (int) (8 * density);
        int offsetWidth = (int) (1 * density);

        // 画出扫描框外面的阴影部分，共四个部分，扫描框的上面到屏幕上面，扫描框的下面到屏幕下面，扫描框的左边到屏幕左边，扫描框的右边到屏幕右边
        // 有识别结果时使用结果颜色，否则使用遮罩颜色
        paint.setColor(resultBitmap != null ? resultColor : maskColor);
        // Four mask rects: a full-width band above, left and right strips level with the frame,
        // and a full-width band below, which leaves only the inner frame uncovered.
        canvas.drawRect(0, 0, width, resultFrame.top, paint);
        canvas.drawRect(0, resultFrame.top, resultFrame.left, resultFrame.bottom, paint);
        canvas.drawRect(resultFrame.right, resultFrame.top, width, resultFrame.bottom, paint);
        canvas.drawRect(0, resultFrame.bottom, width, height, paint);
        //画扫描框边上的线
        Paint mPaint = new Paint();
        mPaint.setColor(getResources().getColor(R.color.white));
        // Border lines sit just outside the inner frame, offsetWidth thick, so they never cover
        // the scanned area.
        canvas.drawRect(resultFrame.left, resultFrame.top - offsetWidth, resultFrame.right, resultFrame.top, mPaint);//top
        canvas.drawRect(resultFrame.left - offsetWidth, resultFrame.top, resultFrame.left, resultFrame.bottom, mPaint); // left
        canvas.drawRect(resultFrame.right, resultFrame.top, resultFrame.right + offsetWidth, resultFrame.bottom, mPaint); // right
        canvas.drawRect(resultFrame.left, resultFrame.bottom, resultFrame.right, resultFrame.bottom + offsetWidth, mPaint);
        // Each corner reaches offsetDistance outside the frame and ScreenRate inside it; at
        // density 3 that is 24px out and 60px in, an 84px square.
        Rect mLeftTopRect = new Rect(resultFrame.left - offsetDistance, resultFrame.top - offsetDistance, resultFrame.left + ScreenRate, resultFrame.top + ScreenRate);
        canvas.drawBitmap(mLeftTopBitmap, mSrcRect, mLeftTopRect, new Paint());

        Rect mLeftDownRect = new Rect(resultFrame.left - offsetDistance, resultFrame.bottom - ScreenRate, resultFrame.left + ScreenRate, resultFrame.bottom + offsetDistance);
        canvas.drawBitmap(mLeftDownBitmap, mSrcRect, mLeftDownRect, new Paint());

        Rect mRightTopRect = new Rect(resultFrame.right - ScreenRate, resultFrame.top - offsetDistance, resultFrame.right + offsetDistance, resultFrame.top + ScreenRate);
        canvas.drawBitmap(mRightTopBitmap, mSrcRect, mRightTopRect, new Paint());

        Rect mRightDownRect = new Rect(resultFrame.right - ScreenRate, resultFrame.bottom - ScreenRate, resultFrame.right + offsetDistance, resultFrame.bottom + offsetDistance);
        canvas.drawBitmap(mRightDownBitmap, mSrcRect, mRightDownRect, new Paint());

        // Draw the moving scan line to show decoding is active
        slideTop += speedDistance;
        // Wraps the line back to the top once it reaches CORNER_WIDTH above the bottom; e.g. with
        // inner top 600 and bottom 1320 it starts at 610 and resets at 1310.
        if (slideTop >= resultFrame.bottom - CORNER_WIDTH) {
            slideTop = resultFrame.top + CORNER_WIDTH;
        }
        // Inset 5px on each side, starting at slideTop; the image's bottom may extend below the
        // wrap point by up to its own height.
        mCenterDstRect.set(resultFrame.left + 5, slideTop, resultFrame.right - 5, slideTop + mCenterScrollBitmap.getHeight());
        // The line is drawn only while the activity's statusActivity equals "onResume", but its
        // position keeps advancing either way.
        if (activity != null && "onResume".equals(activity.statusActivity)) {
            canvas.drawBitmap(mCenterScrollBitmap, mCenterSrcRect, mCenterDstRect, new Paint());
        }
        // Request another update at the animation interval, but only
        // repaint the laser line,
        // not the entire viewfinder mask.
        postInvalidateDelayed(ANIMATION_DELAY, resultFrame.left, resultFrame.top + CORNER_WIDTH, resultFrame.right, resultFrame.bottom - CORNER_WIDTH);
    }

    // Builds a square whose side is three quarters of the shorter display side, centred on the
    // display rather than on the view; e.g. 720x1280 gives side 540 at left 90, top 370, with
    // integer division truncating.
    public Rect getFramingRect() {
        int minWidth = Math.min(display.getWidth(), display.getHeight()) * 3 / 4;
        int left = (display.getWidth() - minWidth) / 2;
        int top = (display.getHeight() - minWidth) / 2;
        Rect frame = new Rect(left, top, left + minWidth, top + minWidth);
        return frame;
    }

    // Clears the result so the next draw uses the mask color again.
    public void drawViewfinder() {
        this.resultBitmap = null;
        invalidate();
    }

    /**
     * Stores the decoded result image; while set, the mask is drawn in the result color.
     * 
     * @param barcode An image of the decoded barcode.
     */
    public void drawResultBitmap(Bitmap barcode) {
        resultBitmap = barcode;
        invalidate();
    }

    public void addPossibleResultPoint(ResultPoint point) {
        possibleResultPoints.add(point);
    }
    
    // Recycles and clears the four corner images; each is checked for null, so a second call does
    // nothing.
    public void releaseBitmap(){
    	LogX.e(this, "-------releaseBitmap() --------");
    	if(mLeftTopBitmap != null){
    		mLeftTopBitmap.recycle();
    		mLeftTopBitmap = null;
    	}
    	if(mLeftDownBitmap != null){
    		mLeftDownBitmap.recycle();
    		mLeftDownBitmap = null;
    	}
    	if(mRightTopBitmap != null){
    		mRightTopBitmap.recycle();
    		mRightTopBitmap = null;
    	}
    	if(mRightDownBitmap != null){
    		mRightDownBitmap.recycle();
    		mRightDownBitmap = null;
    	}
    }
}
