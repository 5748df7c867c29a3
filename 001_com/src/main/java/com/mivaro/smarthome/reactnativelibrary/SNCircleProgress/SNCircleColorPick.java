/*
 * A circular colour-picker view that draws one of three ring bitmaps, picked by the type, with a
 * round cursor on top, and reports the colour under that cursor. onMeasure derives the ring
 * radius, the bitmap offset and the centre from the available space, then scales the bitmap and
 * places the cursor from selectedColor. Touch events move the cursor, keep it within the ring
 * limits and fill it with the bitmap pixel beneath it. On release, that pixel goes through GetRGBA
 * and the result is passed to the listener. Setters other than setType only store values, which
 * take effect at the next onMeasure.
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

public class SNCircleColorPick extends View {
    private Paint mPaint;// 背景图画笔
    private Paint mCenterPaint;// 中间的圆圈画笔
    private Point centerPoint; //环中心
    public String TAG = "==SNCircleColorPick==";
    /**
     * Replaced in onMeasure by half the shorter side minus 5, and for types other than 2 also
     * minus rudeRadius.
     */
    private int bigCircle = 400; //大环的半径
    /**
     * Recomputed in onMeasure as bigCircle * rate for type 2, otherwise bigCircle / 3.
     */
    private int smallCircle = 100; //小环的半径
    private Bitmap bitmapBack; //资源背景
    private Point mRockPosition;  //光标位置
    /**
     * Also sets the vertical offset: types other than 2 draw the bitmap rudeRadius + 5 pixels
     * down, so the cursor fits above the ring.
     */
    private int rudeRadius = 50; // 光标环半径
    private Paint bbCenterPaint; //光标外圈画笔
    /**
     * Also the x of centerPoint, because the bitmap is drawn centred horizontally.
     */
    private int width;  // 控件宽度的一半
    private int length; //当前触点到圆点的距离
    /**
     * 0 selects sncircle_color, 1 the cold/warm ring and 2 sncircle_lg; setType turns any other
     * value into 0.
     */
    private int colorType = 0; //控件类型
    /**
     * Read only for type 2; setRate keeps the previous value when given 1.0 or more.
     */
    private double rate = 0.0; //内环调整比例
    private int slider = 0;
    /**
     * Distance kept inside bigCircle when a drag past the ring is clamped, for types 0 and 1.
     */
    private int pxSpace = 5; //大环边界偏移量
    /**
     * Left edge of the bitmap in view coordinates; view x minus this gives the bitmap x used with
     * getPixel.
     */
    private int viewXPadding; //View padding值
    /**
     * For type 1, element 0 is a string parsed as a colour temperature; otherwise elements 0..2
     * are 0-1 fractions of red, green and blue.
     */
    private ReadableArray selectedColor;
    private Context context;
    /**
     * Called on ACTION_UP without a null check; if it is unset, that call throws inside the try
     * there and is only printed.
     */
    private OnColorChangedListener listener;
    public interface OnColorChangedListener {
        void onColorChange(String color);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }
    public SNCircleColorPick(Context context, AttributeSet attrs, int defStyleAttr){
        super(context,attrs,defStyleAttr);
        this.context=context;
        init(attrs);
        Log.e(TAG, "SNCircleColorPick:..................... 3p");
    }

    public SNCircleColorPick(Context context) {
        super(context);
        this.context=context;
        init(null);
    }

    public SNCircleColorPick(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        init(attrs);
        Log.e(TAG, "SNCircleColorPick:..................... 2p");
    }
    private void init(AttributeSet attrs) {
        Log.e(TAG, "init(AttributeSet attrs):..................... ");

        centerPoint = new Point();

        mRockPosition = new Point(); //光标位置
        //背景图画笔
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        /*初始化中间圆的画笔*/

        mCenterPaint = new Paint();


        mCenterPaint.setColor(Color.WHITE);

        // Draws the white disc 5 pixels wider than the cursor, which shows as a border around the
        // fill.
        bbCenterPaint = new Paint();
        bbCenterPaint.setColor(Color.WHITE);
    }
    //根据选中色值计算光标位置
    private void initRockPoint() {
        //加载暖色(非颜色LED)
        if (colorType == 1){
            // If parsing or getPixel throws here, the stack trace is printed and the fill colour
            // keeps its old value.
            try{
                //暖色参数
                //色温值映射为光标位置
                float coldWarm = Float.parseFloat(selectedColor.getString(0));
                int worldX = 0;
                int wordY = 0;
                // 2700 sits at half radius right of centre. Values above 2700 scale against a 3800
                // span at 2/3 radius; values below scale against 1700..2700 at half radius. For
                // example, 4600 gives (1900 / 3800) * 90 = 45.0 degrees as the angle for sin/cos.
                if (coldWarm == 2700.0f) {
                    worldX = centerPoint.x + bigCircle / 2;
                    wordY = centerPoint.y;
                } else if (coldWarm > 2700.0f) {
                    double warmAngle = (coldWarm - 2700.0f) / 3800.0f * (90); //角度
                    worldX = centerPoint.x + (int) (bigCircle * Math.sin(Math.toRadians(warmAngle))) * 2 / 3;
                    wordY = centerPoint.y - (int) (bigCircle * Math.cos(Math.toRadians(warmAngle))) * 2 / 3;
                }else {
                    // Below 2700 the cursor sits under the centre: 2200 gives (500 / 1000) * 90 =
                    // 45 degrees, and 1700 gives 0, directly below at bigCircle / 2.
                    double warmAngle = (coldWarm - 1700.0f) / 1000.0f * (90); //角度
                    worldX = centerPoint.x + (int) (bigCircle * Math.sin(Math.toRadians(warmAngle))) / 2;
                    wordY = centerPoint.y + (int) (bigCircle * Math.cos(Math.toRadians(warmAngle))) / 2;
                }
                // The int cast comes before * 2 / 3: with bigCircle 300 at 45 degrees, 212.1
                // becomes 212 and then 141.
                mRockPosition = new Point(worldX, wordY);
                //设置本地色值,并加载显示背景色
                mCenterPaint.setColor(bitmapBack.getPixel(worldX - viewXPadding, wordY - rudeRadius - 5));
            }catch (Exception e){
                e.printStackTrace();
            }

        }else{
            //加载RGB显示颜色(自带颜色LED,普通LED)
            try{
                // Fractions are scaled to 0-255 and cut by the int cast, so 0.5 becomes 127.
                double smalr = selectedColor.getDouble(0) * 255;
                double smalg = selectedColor.getDouble(1) * 255;
                double smalb = selectedColor.getDouble(2) * 255;
                Log.e(TAG, "smalr==" + smalr + "&smalg==" + smalg + "&smalb==" + smalb);
                // Alpha is fixed at 255; setColor then places the cursor by hue and saturation.
                int colorLed = converRgbToArgb((int)smalr, (int)smalg, (int)smalb);
                //设置色值,并显示颜色弹点
                setColor(colorLed);

            }catch (Exception e){
                Log.e(TAG, "setRockPoint: Point Error");
                e.printStackTrace();
            }

        }
    }

    // 根据传进来的背景进行配置资源环
    private void setBackgroundBitmap() {
        // Each type decodes its drawable again and scales it to a square of 2 * bigCircle, so the
        // call must follow any change to bigCircle.
        if(colorType == 0){
            bitmapBack = BitmapFactory.decodeResource(getResources(), R.drawable.sncircle_color);
            bitmapBack = Bitmap.createScaledBitmap(bitmapBack, bigCircle * 2, bigCircle * 2, true);
        }

        if(colorType == 1){
            bitmapBack = BitmapFactory.decodeResource(getResources(), R.drawable.sncircle_coldwarm);
            bitmapBack = Bitmap.createScaledBitmap(bitmapBack, bigCircle * 2, bigCircle * 2, true);
        }
        if(colorType == 2){
            bitmapBack = BitmapFactory.decodeResource(getResources(), R.drawable.sncircle_lg);
            bitmapBack = Bitmap.createScaledBitmap(bitmapBack, bigCircle * 2, bigCircle * 2, true);
        }
    }
    //移动光标并取值小球填充
    private void setView(int midRadius, MotionEvent event) {
        Log.e(TAG, "setView=== X:" + event.getX() + " Y:" + event.getY());
        length = getLength(event.getX(), event.getY(), centerPoint.x, centerPoint.y); //当前触点到圆点的距离
        // For type 2, touches within midRadius but closer than smallCircle + rudeRadius snap out
        // to midRadius - 5, and touches at or past midRadius snap to midRadius + 5; only touches
        // in between follow the finger.
        if (colorType == 2) {
            if (length < midRadius) {
                if (length < smallCircle + rudeRadius) {
                    //最小环
                    mRockPosition = getinBorderPoint(centerPoint, new Point((int) event.getX(), (int) event.getY()), midRadius - 5);
                } else {
                    mRockPosition.set((int) event.getX(), (int) event.getY());
                }
            } else {
                mRockPosition = getBorderPoint(centerPoint, new Point((int) event.getX(), (int) event.getY()), midRadius + 5);

            }
        }else {
            // For types 0 and 1 the cursor stays between smallCircle and bigCircle - pxSpace,
            // along the line from the centre to the touch.
            if (length <= bigCircle) {
                if (length < smallCircle) {
                    mRockPosition = getinBorderPoint(centerPoint, new Point((int) event.getX(), (int)event.getY()), smallCircle);
                } else {
                    mRockPosition.set((int) event.getX(), (int)event.getY());
                }
            } else {
                mRockPosition = getBorderPoint(centerPoint, new Point((int) event.getX(), (int)event.getY()), bigCircle-pxSpace);

            }
        }

        //取色值显示本地背景上
        try {
            // From y this subtracts 5 for type 2 and rudeRadius + 5 otherwise; a point outside the
            // bitmap throws, and the previous fill stays.
            if (colorType == 2) {
                mCenterPaint.setColor(bitmapBack.getPixel(mRockPosition.x - viewXPadding, mRockPosition.y-5));
            }else {
                mCenterPaint.setColor(bitmapBack.getPixel(mRockPosition.x - viewXPadding, mRockPosition.y - rudeRadius - 5));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Type 1 gives a 0-1 string: if g >= 240 and b >= 245 it scales r (r 236, g 248, b 255 gives
     * 19 * 0.0131578… = 0.25), otherwise it adds 0.5 to a scaled 255 - b (b 140 gives 1.0). The
     * result is clamped to 0..1. Other types give "r,g,b,a" as decimal ints.
     */
    public String GetRGBA(int colorV) {
        //判断获取的是暖色(非颜色LED)跟其他
        if(colorType==1){
            //目前色值 param 0-1
            int r = (colorV & 0xff0000) >> 16;
            int g = (colorV & 0x00ff00) >> 8;
            int b = (colorV & 0x0000ff);
            double percent;
            //计算偏移
            if(240<=g&&245<=b){
                percent = (r - 217) * 0.013157894736842105;
            }else {
                percent = (255 - b) * 0.004347826086956522 + 0.5;
            }
            //结果限定在0-1
            if(percent> 1){
                percent = 1;
            }
            return String.valueOf(percent < 0 ? 0.0 : percent);
        }else {
            // 把色值此时的a,r,g,b值解析出来
            int a = Color.alpha(colorV);
            int r = Color.red(colorV);
            int g = Color.green(colorV);
            int b = Color.blue(colorV);
            LogX.e("setSelectedColor", "color___" + colorV + "  " + r + "," + g + "," + b + "," + a);
            return r + "," + g + "," + b + "," + a;
        }
    }

    //描画
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.e(TAG, "onDraw:..................... ");
        // Type 2 draws the bitmap at y 0, so its centre is at y = bigCircle.
        if (colorType == 2) {
            centerPoint = new Point(width, bigCircle);
        }
        if(colorType==2){
            canvas.drawBitmap(bitmapBack, viewXPadding, 0, mPaint);
        }else{
            canvas.drawBitmap(bitmapBack, viewXPadding, rudeRadius+5, mPaint);
        }

        Log.e(TAG, "mRockPosition: X:" + mRockPosition.x + "&&Y:" + mRockPosition.y);
        // The white disc is drawn first and the fill on top, so 5 pixels of white stay visible as
        // a ring.
        canvas.drawCircle(mRockPosition.x,mRockPosition.y,rudeRadius + 5,bbCenterPaint);
        canvas.drawCircle(mRockPosition.x, mRockPosition.y, rudeRadius, mCenterPaint);

    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Log.e(TAG, "onLayout:................... ");

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Log.e(TAG, "onMeasure:...widthMeasureSpec="+MeasureSpec.getSize(widthMeasureSpec));
        Log.e(TAG, "onMeasure:...heightMeasureSpe="+MeasureSpec.getSize(heightMeasureSpec));

        // Example: specs 800 x 1000, type 0, rudeRadius 50 give width 400 and height 500, so
        // bigCircle = 400 - 55 = 345, viewXPadding 55, centre (400, 400) and smallCircle 115.
        width = MeasureSpec.getSize(widthMeasureSpec) / 2;//x
        int height = MeasureSpec.getSize(heightMeasureSpec) / 2;//y
        //大圆环半径

        if(colorType == 2) {
            if (width >= height) {
                bigCircle = height - 5;
            } else {
                bigCircle = width - 5;
            }
        }else{
            if (width >= height){
                bigCircle = Math.max(1, height-rudeRadius-5);
            }else {
                bigCircle = Math.max(1, width - rudeRadius-5);
            }
        }

        viewXPadding = width - bigCircle;

        // Middle of the bitmap as drawn: x = viewXPadding + bigCircle = width, y = offset
        // rudeRadius + 5 (0 for type 2) plus bigCircle.
        if (colorType == 2) {
            centerPoint = new Point(width, bigCircle);
        } else {
            centerPoint = new Point(width , bigCircle+ rudeRadius+5);
        }


        //最小圆环半径
        if(colorType==2) {
            smallCircle = (int) (bigCircle * rate);
        }else {
            smallCircle = bigCircle / 3;
        }
        // Both calls read bigCircle, viewXPadding and centerPoint, so they must come after those
        // are set; selectedColor must already be given.
        setBackgroundBitmap();
        initRockPoint();

        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);

    }

    //点击事件
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Radius halfway between the inner and outer limits, e.g. 115 and 345 give 230; setView
        // uses it only for type 2.
        int centre = smallCircle + (bigCircle - smallCircle) / 2 ;

        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                setView(centre, event);
                invalidate();
            }
            break;
            case MotionEvent.ACTION_DOWN: {
                length = getLength(event.getX(), event.getY(), centerPoint.x, centerPoint.y); //当前触点到圆点的距离
                // A press starting near or outside the rim is not acted on, but returning true
                // still delivers the later MOVE events, which then move the cursor.
                if (length > bigCircle-rudeRadius) {
                    return true;
                }
                setView(centre, event);
                invalidate();
            }
            break;
            case MotionEvent.ACTION_UP:
                // Samples again with the same offsets as setView, so the reported value matches
                // the colour shown in the cursor.
                try {
                    LogX.e("==up==","viewXPadding=="+viewXPadding);
                    LogX.e("==up==","mRockPosition.x=="+mRockPosition.x +"&&mRockPosition.y=="+mRockPosition.y);

                    if(colorType == 2) {
                        listener.onColorChange(GetRGBA(bitmapBack.getPixel(mRockPosition.x - viewXPadding, mRockPosition.y - 5)));
                    }else {
                        listener.onColorChange(GetRGBA(bitmapBack.getPixel(mRockPosition.x - viewXPadding, (mRockPosition.y - rudeRadius)-5)));
                    }
                    Log.e(TAG, "onTouchEvent===invalidate");
                    // Redraws with the final cursor position.
                    invalidate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }
        // Every action is consumed, so this view gets the whole gesture.
        return true;
    }

    /**
     * Puts a point at radius from center toward pointObj: center (400, 400), touch (400, 900) and
     * radius 340 give angle π/2 and (400, 740).
     */
    public static Point getBorderPoint(Point center, Point pointObj,
                                       int radius) {

        // 根据反三角函数求出斜率弧度值
        float a = getRadian(center, pointObj);
        // 根据弧度值求出对应的多边形的边上的xy坐标值（调用系统的三角函数）
        int centerX = center.x + (int) (radius * Math.cos(a));
        int centerY = center.y + (int) (radius * Math.sin(a));

        return new Point(centerX, centerY);

    }
    /**
     * Same calculation as getBorderPoint; setView uses it for points snapped outward from the
     * inner limit.
     */
    public static Point getinBorderPoint(Point center, Point pointObj,
                                         int radius) {

        // 根据反三角函数求出斜率弧度值
        float a = getRadian(center, pointObj);
        // 根据弧度值求出对应的多边形的边上的xy坐标值（调用系统的三角函数）
        int centerX = center.x + (int) (radius * Math.cos(a));
        int centerY = center.y + (int) (radius * Math.sin(a));
        return new Point(centerX, centerY);

    }

    /**
     * acos gives 0..π, and the sign flips when the point is above the centre because screen y
     * grows downward, so the result covers -π..π. A point equal to the centre gives 0/0 = NaN, and
     * the callers' int casts then return the centre itself.
     */
    public static float getRadian(Point center, Point valuePoint) {
        float p2x = valuePoint.x - center.x;// 圆形相对点X坐标
        float p2y = valuePoint.y - center.y;// 圆形相对点Y坐标
        float c = (float) Math
                .sqrt(p2x * p2x + p2y * p2y);
        // 利用反三角函数求出斜率弧度值
        float angle = (float) Math.acos(p2x / c);
        // 如果Y坐标小于圆心Y坐标, 那么对应弧度取反
        return angle * (valuePoint.y < center.y ? -1 : 1);
    }

    //获取圆心到当前的距离
    public static int getLength(float x1, float y1, float x2, float y2) {
        // The distance is cut to whole pixels.
        return (int) Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2));
    }

    //(r, g, b) → (a, r, g, b)

    public int converRgbToArgb(int r, int g, int b) {
        // 默认a是255
        int x = 255;
        // Puts 255 in the top byte and then packs r, g and b: (255, 128, 0) gives 0xFFFF8000.
        // Inputs above 255 would spill into the next byte.
        x = (x << 8) | r;
        x = (x << 8) | g;
        x = (x << 8) | b;
        return x;
    }

    //按色相和饱和度计算光标位置
    public void setColor(int color) {

        // Hue becomes the angle, negated because y grows downward, and saturation becomes the
        // fraction of bigCircle; value is ignored. Red at full saturation gives (centre.x +
        // bigCircle, centre.y), and green at hue 120 is up and to the left.
        float[] hsv = {0.0f, 0.0f, 1.0f};
        Color.colorToHSV(color, hsv);

        float r = (float) Math.toRadians(-1 * hsv[0]);
        float distance = hsv[1] * bigCircle;
        float x = (float) (centerPoint.x + distance * Math.cos(r));
        float y = (float) (centerPoint.y + Math.sin(r) * distance);
        mRockPosition = new Point((int) x, (int) y);
        mCenterPaint.setColor(color);

    }

    public void setSelectedColor(ReadableArray selectedColor) {
        Log.e(TAG, "setSelectedColor:..................... "+selectedColor);
        // Used only by the next initRockPoint, which runs from onMeasure or setType.
        this.selectedColor = selectedColor;
    }

    public void setType(Integer type) {
        Log.e(TAG, "setType:..................... "+type);
        // Unlike the other setters, this reloads the bitmap and cursor and redraws at once, using
        // the current bigCircle.
        if (type == 0 || type == 1 || type == 2) {
            this.colorType = type;
        }else{
            this.colorType = 0;
        }
        //刷新方法
        setBackgroundBitmap();
        initRockPoint();
        invalidate();
    }

    public void setSlider(Integer slider) {
        Log.e(TAG, "setSlider:..................... "+slider);
        this.slider = slider;
    }

    public void setRate(double rate) {
        if (rate < 1.0 ) {
            this.rate = rate;
        }
        Log.e(TAG, "setRate:..................... "+rate);
    }

    public void setPxSpace(Integer pxSpace) {
        Log.e(TAG, "setPxSpace:..................... "+pxSpace);
        this.pxSpace = pxSpace;
    }

    public void setRadius(Integer radius) {
        // null keeps the current radius; onDraw uses the new value at once, but bigCircle and the
        // centre change only at the next onMeasure.
        if(radius!=null) {
            this.rudeRadius = radius;
        }
    }
}
