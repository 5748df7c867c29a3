/*
 * Draws a square colour-wheel bitmap chosen by type, with a round handle over it, and reports the
 * colour under the handle as the user drags. onMeasure sizes the wheel from the view, loads the
 * bitmap, then places the handle from the stored selectedColor, so setSelectedColor must come
 * before measuring or setType for the handle to reflect it. Each touch goes through setView, which
 * clamps the point into the allowed area. The pixel under the handle is then read from bitmapBack
 * and turned into a string by GetRGBA. Down, move and up report through onColorChange1,
 * onColorChange2 and onColorChange; type 1 reports one number in 0..1, the others "r,g,b,a".
 */
package com.mivaro.smarthome.reactnativelibrary.SNCircleProgress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.react.bridge.ReadableArray;
import com.mivaro.smarthome.reactnativelibrary.R;
import com.mivaro.smarthome.utils.LogX;

public class SNNewCircleColorPick extends View {
    public String TAG = "==SNNewCircleColorPick==";
    private Point centerPoint;
    /**
     * Handle centre in view coordinates; every bitmap lookup subtracts viewXPadding on x and the
     * bitmap's top offset on y.
     */
    private Point mRockPosition;
    private Paint mPaint, mCenterPaint, bbCenterPaint;
    /**
     * bigCircle and smallCircle are overwritten on every onMeasure, so these defaults only matter
     * before the first measure.
     */
    private int bigCircle = 400;//大圈的半径
    private int smallCircle = 100;//小圈的半径
    /**
     * Also sets the vertical offset (rudeRadius + 5) at which types 0 and 1 draw the bitmap,
     * leaving room for the handle above it.
     */
    private int rudeRadius = 50;//滑动块半径
    private OnColorChangedListener listener;

    private int length;
    /**
     * Left edge of the bitmap in the view: half the width minus bigCircle, which centres the wheel
     * horizontally.
     */
    private int viewXPadding;

    /**
     * Each callback receives the GetRGBA string for the pixel under the handle.
     */
    public interface OnColorChangedListener {
        void onColorChange(String color);
        void onColorChange1(String color);
        void onColorChange2(String color);
    }
    private Context context;
    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    public SNNewCircleColorPick(Context context) {
        super(context);
    }

    public SNNewCircleColorPick(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs);
        Log.e(TAG, "SNNewCircleColorPick:..................... 2p");
    }

    public SNNewCircleColorPick(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(attrs);
        Log.e(TAG, "SNNewCircleColorPick:..................... 3p");
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Log.e(TAG, "onLayout:................... ");

    }

    /**
     * 第一步初始化绘图工具，各种颜色
     *
     * @param attrs
     */
    private void init(AttributeSet attrs) {
        Log.e(TAG, "init(AttributeSet attrs):..................... ");

        centerPoint = new Point();
        mRockPosition = new Point();

        mPaint = new Paint();//初始化Paint
        mPaint.setAntiAlias(true);//设置抗锯齿
        mCenterPaint = new Paint();
        mCenterPaint.setColor(Color.WHITE);
        bbCenterPaint = new Paint();
        bbCenterPaint.setColor(Color.WHITE);
    }

    /**
     * Stretched to a 2*bigCircle square, so getPixel coordinates are relative to its top-left
     * corner.
     */
    private Bitmap bitmapBack;//色盘

    /**
     * 初始化滑块的位置
     */
    private void initRockPoint() {
        // Type 1 reads a number from index 0 and places the handle on one of two quarter arcs.
        // Exactly 2700 sits half a radius right of centre, higher values go on a 2/3-radius arc
        // above, and lower values go on a 1/2-radius arc below.
        if (colorType == 1) {
            try {
                float temp = Float.parseFloat(selectedColor.getString(0));
                int height;
                int swidth;
                if (temp == 2700) {//白
                    height = centerPoint.y;
                    swidth = centerPoint.x + bigCircle / 2;

                } else if (temp > 2700) {//暖
                    // Maps 2700..6500 to 0..90 degrees from straight up. Example: 4600 gives 45
                    // degrees; with bigCircle 300, sin gives 212 after the int cast, and 212*2/3 =
                    // 141, so the handle lands 141 px right of and above the centre.
                    double x = (temp - 2700) / (6500 - 2700) * 90;
                    swidth = (centerPoint.x + (int) (bigCircle * Math.sin(Math.toRadians(x))) * 2 / 3);
                    height = centerPoint.y - (int) (bigCircle * Math.cos(Math.toRadians(x))) * 2 / 3;

                } else {//冷
                    // Maps 1700..2700 to 0..90 degrees from straight down at half radius; 2200
                    // with bigCircle 300 gives 212/2 = 106 px right of and below the centre.
                    double x = (temp - 1700) / (2700 - 1700) * 90;
                    swidth = (centerPoint.x + (int) (bigCircle * Math.sin(Math.toRadians(x))) / 2);
                    height = centerPoint.y + (int) (bigCircle * Math.cos(Math.toRadians(x))) / 2;

                }
                mRockPosition = new Point(swidth, height);//相对坐标xy
                // Samples at the same offset onDraw uses for this bitmap. A point off the bitmap
                // makes getPixel throw, and the catch leaves the previous handle colour.
                mCenterPaint.setColor(bitmapBack.getPixel(swidth - viewXPadding, height - rudeRadius - 5));
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            try {
                // Other types expect three channel values in 0..1; each is scaled to 0..255 and
                // truncated, so 0.5 becomes 127.
                double smalr = selectedColor.getDouble(0) * 255;
                double smalg = selectedColor.getDouble(1) * 255;
                double smalb = selectedColor.getDouble(2) * 255;
                Log.e(TAG, "smalr==" + smalr + "&smalg==" + smalg + "&smalb==" + smalb);
                // setColor places the handle from hue and saturation instead of searching the
                // bitmap, and paints it with this colour directly.
                setColor(converRgbToArgb((int) smalr, (int) smalg, (int) smalb));//根据设置的rgb设值
            } catch (Exception e) {
                Log.e(TAG, "setRockPoint: Point Error");
                e.printStackTrace();
            }
        }
    }

    /**
     * Packs three channels into an opaque ARGB int; << binds tighter than |, so (255, 128, 0)
     * gives 0xFFFF8000. Inputs are not masked, so each must be 0..255 to stay in its own byte.
     */
    public int converRgbToArgb(int rValue, int gValue, int bValue){
        //移动8位，然后求或
        int color = 0xff000000 | rValue << 16 | gValue << 8 | bValue;
        return  color;
    }

    /**
     * Must run after bigCircle is known, because the bitmap is stretched to a 2*bigCircle square;
     * a type outside 0..2 leaves the old bitmap in place.
     */
    private void setBackgroundBitmap() {
        if (colorType == 0) {
            bitmapBack = BitmapFactory.decodeResource(getResources(), R.drawable.sncircle_color1);
            //将Bitmap按给定尺寸拉伸
            bitmapBack = Bitmap.createScaledBitmap(bitmapBack, bigCircle * 2, bigCircle * 2, true);
        }
        if (colorType == 1) {//冷暖
            bitmapBack = BitmapFactory.decodeResource(getResources(), R.drawable.sncircle_coldwarm);
            bitmapBack = Bitmap.createScaledBitmap(bitmapBack, bigCircle * 2, bigCircle * 2, true);
        }
        if (colorType == 2) {//灯带
            bitmapBack = BitmapFactory.decodeResource(getResources(), R.drawable.sncircle_lg);
            bitmapBack = Bitmap.createScaledBitmap(bitmapBack, bigCircle * 2, bigCircle * 2, true);
        }
    }

    /**
     * @param radius
     */
    private void setView(int radius, MotionEvent event) {
        // For type 2, radius is the midway ring passed by onTouchEvent; with bigCircle 300 and
        // smallCircle 100 it is 200.
        Log.e(TAG, "setView=== X:" + event.getX() + " Y:" + event.getY());
        length = getLength(event.getX(), event.getY(), centerPoint.x, centerPoint.y);
        if (colorType == 2) {
            // Type 2 keeps the handle off the inner circle. A touch inside smallCircle +
            // rudeRadius is pushed out to radius - 5 along its angle, and a touch between that and
            // radius is followed as is. Anything beyond radius is pulled in to radius + 5.
            if (length < radius) {//在中心圈内移动存在情况：
                if (length < smallCircle + rudeRadius) {//1.点击在灰色区域
                    mRockPosition = getinBorderPoint(centerPoint,
                            new Point((int) event.getX(), (int) event.getY()),
                            radius - 5);

                } else {//2.点击在间隙处//3.点击在小圈处
                    mRockPosition.set((int) event.getX(), (int) event.getY());
                }

            } else {//超出范围直接显示重绘圆点
                mRockPosition = getBorderPoint(centerPoint,
                        new Point((int) event.getX(), (int) event.getY()),
                        radius + 5);
            }
        } else {
            // Types 0 and 1 follow the finger anywhere on the disc; outside it, the handle is
            // projected to bigCircle - pxSpace along the same angle.
            if (length <= bigCircle) {//点击在圆环处
                mRockPosition.set((int) event.getX(), (int) event.getY());
            } else {//超出范围直接显示重绘圆点
                mRockPosition = getBorderPoint(centerPoint,
                        new Point((int) event.getX(), (int) event.getY()),
                        bigCircle - pxSpace);
            }
        }
        try {
            // Type 2 draws its bitmap at top 0, so its y offset differs from the rudeRadius + 5
            // used by the other types. An off-bitmap point throws, and the catch keeps the old
            // colour.
            if (colorType == 2) {//灯带处理底部问题
                mCenterPaint.setColor(bitmapBack.getPixel(mRockPosition.x - viewXPadding,
                        mRockPosition.y - 5));
            } else {
                mCenterPaint.setColor(bitmapBack.getPixel(mRockPosition.x - viewXPadding,
                        mRockPosition.y - rudeRadius - 5));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String GetRGBA(int mColor) {
        if (colorType == 1) {
            double factor = 0.0;
            int a, b, g;
            // b holds bits 8..15, g the low byte and a bits 16..23.
            a = (mColor & 0x00FF0000) >> 16;
            b = (mColor & 0x0000FF00) >> 8;
            g = (mColor & 0x000000FF) >> 0;
            // When b >= 240 and g >= 245, the factor grows with a above 217. Otherwise it starts
            // at 0.5 and grows as g falls below 255; g = 140 gives 115*0.004347... = 0.5, so the
            // factor is 1.0.
            if (240 <= b && 245 <= g) {
                double ttmp = (a - 217) * 0.013157894736842105;
                factor = ttmp;
            } else {
                double ttmp = (255 - g) * 0.004347826086956522;
                factor = ttmp + 0.5;
            }
            // Clamped to [0, 1], so any pixel still yields a value in range, e.g. "0.5".
            if (factor > 1.0)
                factor = 1.0;
            if (factor < 0.0)
                factor = 0.0;
            return String.valueOf(factor);
        }
        // Other types return decimal "r,g,b,a"; opaque white gives "255,255,255,255", which
        // SNNewCircleProgressView splits on commas.
        int alpha = Color.alpha(mColor);
        int red = Color.red(mColor);
        int green = Color.green(mColor);
        int blue = Color.blue(mColor);
        LogX.e("setSelectedColor", "color___" + mColor +"  "+red + "," + green + "," + blue + "," + alpha);
        return  red+","+green+","+blue+","+alpha;
    }

    /**
     * Changed only through setType, which keeps it in 0..2; measuring, drawing, touch handling and
     * GetRGBA all branch on it.
     */
    private int colorType = 0;
    @Override
    public void onDraw(Canvas canvas) {//绘制UI都回调该方法，比如invalidate();
        super.onDraw(canvas);
        Log.e(TAG, "onDraw:..................... ");
        // onMeasure puts the centre rudeRadius+5 lower for the other types to match their bitmap offset.
        // The light-strip bitmap is drawn at top 0, so its centre is reset here.
        if (colorType == 2) {
            centerPoint = new Point(width, bigCircle);
        }

        // The y offset here must match the one subtracted before every getPixel call.
        if (colorType == 2) {
            canvas.drawBitmap(bitmapBack, viewXPadding, 0, mPaint);
        } else {
            canvas.drawBitmap(bitmapBack, viewXPadding, rudeRadius + 5, mPaint);
        }


        Log.e(TAG, "mRockPosition: X:" + mRockPosition.x + "&&Y:" + mRockPosition.y);
        //小圆绘制
        bbCenterPaint.setAntiAlias(true); // 设置抗锯齿
        mCenterPaint.setAntiAlias(true);
        bbCenterPaint.setShadowLayer(3, 0, 0, Color.parseColor("#66888888"));
        // The shadowed white circle, 5 px larger and drawn first, forms a ring behind the coloured
        // handle.
        canvas.drawCircle(mRockPosition.x, mRockPosition.y, rudeRadius+5, bbCenterPaint);
        canvas.drawCircle(mRockPosition.x, mRockPosition.y, rudeRadius, mCenterPaint);
    }

    public static int getLength(float x1, float y1, float x2, float y2) {
        // Euclidean distance truncated to int; (3, 4) to (0, 0) gives 5.
        int len = (int) Math.sqrt((Math.pow((x1 - x2), 2) + Math.pow((y1 - y2), 2)));
        return len;
    }//两点之间距离xy

    //两个点形成的夹角的弧度
    public static float getRadian(Point center, Point two) {
        // acos of dx/dist gives 0..π, and the sign is flipped when the point is above the centre,
        // so results run from -π to π in screen coordinates where y grows downward. A point
        // straight above gives -π/2; a point equal to the centre makes dist 0 and the result NaN.
        float k = two.y < center.y ? -1 : 1;
        float r = two.x - center.x;
        float l = two.y - center.y;
        float r2 = two.x - center.x;
        float l2 = two.y - center.y;
        float dist = (float) Math.sqrt(r2 * r2 + l2 * l2);
        float dot = (r * 1 + l * 0) / dist;
        float z = (float) Math.acos(dot);
        return z * k;
    }

    /**
     * 将点转化到圆上
     */
    public static Point getBorderPoint(Point center, Point t, int radius) {//t按下的点
        float radian = getRadian(center, t);//弧度在0-180为正值。
        // A NaN angle casts to 0 here, so a touch exactly at the centre maps to the centre itself.
        return new Point(center.x + (int) (radius * Math.cos(radian)), center.y + (int) (radius * Math.sin(radian)));
    }//根据圆心，半径，弧度 返回圆上的点xy

    /**
     * 获得里面圆的点.
     */
    public static Point getinBorderPoint(Point center, Point t, int radius) {
        float radian = getRadian(center, t);//弧度在0-180为正值。
        return new Point(center.x + (int) (radius * Math.cos(radian)), center.y + (int) (radius * Math.sin(radian)));
    }//根据圆心，半径，弧度 返回圆上的点xy

    private int width;

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Log.e(TAG, "onMeasure:..................... ");

        // The radius is the smaller half-size minus a margin, and for types 0 and 1 also minus
        // rudeRadius. Example: 800 x 900 with rudeRadius 50 gives bigCircle 345, viewXPadding 55
        // and centre (400, 400).
        this.width = MeasureSpec.getSize(widthMeasureSpec) / 2;           //宽度的一半
        int height = MeasureSpec.getSize(heightMeasureSpec) / 2;          //高度的一半
        if (colorType == 2) {//若为灯带类型，处理padding值
            if (width >= height) {//为最小的作为半径
                bigCircle = (height) - 5;
            } else {
                bigCircle = (width) - 5;
            }
        } else {
            if (width >= height) {//为最小的作为半径
                bigCircle = (height) - rudeRadius - 5;
            } else {
                bigCircle = (width) - rudeRadius - 5;
            }
        }
        //初始化，根据圆的坐标，长度绘制其它点的坐标。
        viewXPadding = this.width - bigCircle;
        // The y value matches the bitmap top used in onDraw.
        centerPoint = new Point(this.width, colorType == 2 ? bigCircle : bigCircle + rudeRadius + 5);
        // For type 2, the inner circle is rate times bigCircle, so with the default rate 0 it is 0
        // until setRate is called.
        if (colorType==2) {
            smallCircle = (int) (bigCircle * rate);//中间的大小
        }else {
            smallCircle = bigCircle/3;//中间的大小
        }
        // The bitmap is rebuilt and the handle re-placed on every measure, so props set earlier
        // take effect here.
        setBackgroundBitmap();
        initRockPoint();//初始化滑块
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);

    }

    /*监听手势*/
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Midway between the inner and outer circles: bigCircle 300 and smallCircle 100 give 200,
        // the type 2 handle limit.
        int diff = (bigCircle - smallCircle) / 2;
        int minHandlerRadius = smallCircle + diff;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                length = getLength(event.getX(), event.getY(), centerPoint.x, centerPoint.y);
                // Touches farther than bigCircle + rudeRadius are ignored but still consumed by
                // returning true.
                if (length > bigCircle + rudeRadius) {//超出范围直接返回
                    return true;
                }
                setView(minHandlerRadius, event);

                // A null listener or an off-bitmap pixel throws here and is only printed; down
                // does not call invalidate, so the handle is redrawn on the next move or up.
                try {
                    if (colorType == 2) {
                        listener.onColorChange1(GetRGBA(bitmapBack.getPixel(mRockPosition.x - viewXPadding, mRockPosition.y - 5)));
                    } else {
                        listener.onColorChange1(GetRGBA(bitmapBack.getPixel(mRockPosition.x - viewXPadding, mRockPosition.y - rudeRadius - 5)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                setView(minHandlerRadius, event);
                try {
                    if (colorType == 2) {
                        listener.onColorChange2(GetRGBA(bitmapBack.getPixel(mRockPosition.x - viewXPadding, mRockPosition.y - 5)));
                    } else {
                        listener.onColorChange2(GetRGBA(bitmapBack.getPixel(mRockPosition.x - viewXPadding, mRockPosition.y - rudeRadius - 5)));
                    }

                    // invalidate sits inside the try, so a failed sample also skips this redraw.
                    invalidate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case MotionEvent.ACTION_UP:
                try {
                    LogX.e("==up==", "viewXPadding==" + viewXPadding);
                    LogX.e("==up==", "mRockPosition.x==" + mRockPosition.x + "&&mRockPosition.y==" + mRockPosition.y);
                    if (colorType == 2) {
                        listener.onColorChange(GetRGBA(bitmapBack.getPixel(mRockPosition.x - viewXPadding,
                                mRockPosition.y - 5)));
                    } else {
                        listener.onColorChange(GetRGBA(bitmapBack.getPixel(mRockPosition.x - viewXPadding,
                                mRockPosition.y - rudeRadius - 5)));
                    }

                    Log.e(TAG, "onTouchEvent===invalidate");
                    invalidate();//更新小圆的位置
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

        }
        // Returning true for every action keeps the following move and up events coming to this
        // view.
        return true;
    }

    //外部知道的rgb值，计算位置
    public void setColor(int sColor) {
        //需要反馈到滑块
        float[] hsv = new float[]{0f, 0f, 1f};
        // Hue sets the angle, negated to run the same way as getRadian's screen angles. Saturation
        // scales the distance up to bigCircle, and brightness is ignored. Pure red lands at
        // (centre.x + bigCircle, centre.y); hue 120 lands up and to the left.
        Color.colorToHSV(sColor, hsv);
        float plusX, plusY;
        float radian = (float) Math.toRadians(-hsv[0]);
        float distance = bigCircle * hsv[1];
        plusX = (float) (centerPoint.x + distance * Math.cos(radian));
        plusY = (float) (centerPoint.y + distance * Math.sin(radian));
        mRockPosition = new Point((int) plusX, (int) plusY);
        mCenterPaint.setColor(sColor);
    }



    private ReadableArray selectedColor;

    public void setSelectedColor(ReadableArray color) {
        Log.e(TAG, "setSelectedColor:..................... " + color);
        // Only stored; it is applied by the next setType or onMeasure through initRockPoint.
        selectedColor = color;
    }

    public void setType(Integer type) {
        Log.e(TAG, "setType:..................... " + type);
        // The Integer is unboxed here, so a null type throws.
        if (type == 0 || type == 1 || type == 2) {
            colorType = type;
        } else {
            colorType = 0;//默认为色盘
        }
        // Uses the current bigCircle, which is the default 400 until the first measure.
        setBackgroundBitmap();
        initRockPoint();//初始化滑块
        invalidate();
    }

    private int slider = 0;//滑块添加类型
    public void setSlider(Integer slid) {
        Log.e(TAG, "setSlider:..................... " + slid);
        slider = slid;
    }//灯带切换

    //滑动块半径
    public void setRadius(Integer animDuration) {
        // A null radius is ignored; the new size applies from the next onMeasure.
        if (animDuration != null) {
            rudeRadius = animDuration;
        }
    }
    private int pxSpace = 5;//内圆和外圆之间的留白部分
    public void setPxSpace(Integer space) {
        Log.e(TAG, "setPxSpace:..................... " + space);
        pxSpace = space;
    }
    private double rate = 0.0;
    public void setRate(double rates) {
        // Values of 1.0 or more are ignored and the previous rate is kept.
        if (rates<1.0) {//灯带切换
            rate = rates;
        }
        Log.e(TAG, "setRate:..................... " + rates);
    }

}
