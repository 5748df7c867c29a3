/*
 * Draws a robot's cleaning trail on a 256 by 256 grid scaled to fit the view. setBackgroudSize
 * fixes the scale and centring offsets and moves the pen to the view centre. Each setPointInfo
 * call then maps a grid point to view pixels, extends the path to it, records status-3 points and
 * repaints. The isClear flag is raised by clearCanvas and lowered by startClean, and it decides
 * whether onDraw paints anything above the background, so sizing must come before points arrive.
 */
package com.mivaro.sweepingrobot.huabao.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.sweepingrobot.huabao.bean.PointInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫地机清扫地图
 *
 */
public class MapTrailView extends View {
    private final static String TAG = "MapTrailView";
    private Paint mPaint = null;//绘制地图的空间画笔
    private Path mPath; //绘制的路径
    private float mPosX;  //当前位置X坐标
    private float mPosY;  //当前位置Y坐标
    private float mStartX; //起点X坐标
    private float mStartY; //起点Y坐标
    private float mScale; //原始256*256的地图缩放到控件大小的缩放比例
    private float mOffsetX = 0f; //原始256*256的地图缩放到适应控件后x维度的偏移量，宽大于高时为：(width-height)/2
    private float mOffsetY = 0f; //原始256*256的地图缩放到适应控件后y维度的偏移量，高大于宽时为：(height-width)/2
    private boolean isClear; //页面开始清扫热点是否有过擦除

    private static final int MAX_COORDS = 256;//地图栅格化的最大坐标

    private Paint mCurrentPaint = null;//机器人当前位置点的画笔
    private Paint mObstaclePaint = null;//机器人脏污点的画笔
    private List<PointInfoBean> mObstaclePoints;//机器人扫地过程中遇到脏污时，记录脏污点的位置集合


    public MapTrailView(Context context) {
        super(context);
        init(context);
    }

    public MapTrailView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MapTrailView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mObstaclePoints = new ArrayList<>();
        setFocusable(true);
        setFocusableInTouchMode(true);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.parseColor("#b3e8fd"));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);

        mPath = new Path();

        mCurrentPaint = new Paint();
        mCurrentPaint.setAntiAlias(true);
        mCurrentPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mCurrentPaint.setStrokeCap(Paint.Cap.ROUND);

        mObstaclePaint = new Paint();
        mObstaclePaint.setAntiAlias(true);
        mObstaclePaint.setColor(Color.parseColor("#BBD10E"));
        mObstaclePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mObstaclePaint.setStrokeCap(Paint.Cap.ROUND);

        setBackgroundResource(R.color.color_00b4fa);
    }

    public void clearCanvas() {
        isClear = true;
        // Empties both the trail and the dirt points, and drawing stays off until startClean is
        // called.
        mObstaclePoints.clear();
        mPath.reset();
        postInvalidate();
    }

    /**
     * The start is taken from the measured size, so before the first layout pass it lands at 0,0;
     * moveTo starts a new subpath without erasing the trail already drawn.
     */
    public void drawCenterPoint() {
        //设置初始中心位置
        mStartX = getMeasuredWidth() / 2;
        mStartY = getMeasuredHeight() / 2;
        mPosX = mStartX;
        mPosY = mStartY;

        mPath.moveTo(mStartX, mStartY);
        postInvalidate();
    }

    public float getDensity() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // While isClear is set only the background shows; points added in that state still enter
        // the path and appear once startClean lowers the flag.
        if (!isClear) {
            //画线
            canvas.drawPath(mPath, mPaint);

            //画脏污
            if (mObstaclePoints != null && mObstaclePoints.size() > 0) {
                for (int i = 0; i < mObstaclePoints.size(); i++) {
                    PointInfoBean pointInfoBean = mObstaclePoints.get(i);
                    if (pointInfoBean != null) {
                        canvas.drawPoint(pointInfoBean.getX(), pointInfoBean.getY(), mObstaclePaint);
                    }
                }
            }

            //渐变色
            if (mScale > 0) {
                // The position marker has a radius of two grid cells, so it scales with the map,
                // and it is skipped until setBackgroudSize has set a positive scale.
                RadialGradient rg = new RadialGradient(mPosX, mPosY, mScale * 2.0f, Color.parseColor("#cccccc"), Color.parseColor("#aaaaaa"), Shader.TileMode.REPEAT);
                mCurrentPaint.setShader(rg);
                //画点
                canvas.drawCircle(mPosX, mPosY, mScale * 2.0f, mCurrentPaint);
            }
        }
    }

    public void setBackgroudSize(float width, float height) {
        // The shorter side sets the scale and the longer side is centred; for a 1080 by 720 view
        // mScale is 720 / 256 = 2.8125 and mOffsetX is 180, so grid point 128,128 lands at
        // 540,360, the view centre.
        if (width > height) {
            //将256*256缩放到(height*height)
            mScale = height / MAX_COORDS;
            mOffsetX = (width - height) / 2;
            mOffsetY = 0f;
        } else {
            //将256*256缩放到(width*width)
            mScale = width / MAX_COORDS;
            mOffsetX = 0f;
            mOffsetY = (height - width) / 2;
        }
        // Stroke width is one grid cell in pixels, so the trail and the dirt dots are as wide as a
        // cell at any view size.
        mPaint.setStrokeWidth(mScale);
        mObstaclePaint.setStrokeWidth(mScale);
        drawCenterPoint();
    }

    public void setPointInfo(float x, float y, int pointStatus) {
        float offsetX = x * mScale + mOffsetX;
        float offsetY = y * mScale + mOffsetY;

        // When the path's last point is the previous position, as after drawCenterPoint or an
        // earlier call, a control point equal to it makes the segment straight.
        mPath.quadTo(mPosX, mPosY, offsetX, offsetY);

        mPosX = offsetX;
        mPosY = offsetY;

        //有脏污
        if (pointStatus == 3) {
            // Stored coordinates are already in view pixels, so a later setBackgroudSize call does
            // not move these dots or the path drawn so far.
            PointInfoBean pointInfoBean = new PointInfoBean();
            pointInfoBean.setX(mPosX);
            pointInfoBean.setY(mPosY);
            pointInfoBean.setPointStatus(pointStatus);
            mObstaclePoints.add(pointInfoBean);
        }
        postInvalidate();
    }

    public void setPointInfo(String x, String y, String pointStatus) {
        // Any parse failure, including a null argument, is logged and the point is dropped,
        // leaving the trail unchanged.
        try {
            float fX = Float.valueOf(x);
            float fY = Float.valueOf(y);
            int pStatus = Integer.valueOf(pointStatus);
            setPointInfo(fX, fY, pStatus);
        } catch (Exception e) {
            LogX.e(TAG, "---setPointInfo---e.toString()" + e.toString());
        }
    }

    //开始清扫，从中心点重新绘制
    public void startClean() {
        isClear = false;
        drawCenterPoint();
    }
}
