/*
 * Draws an eight-axis radar chart on a teal background, with the score text "65分" centred in it.
 * onFinishInflate fixes the chart centre, and every onDraw pass rebuilds all geometry from that
 * centre. Vertex positions come from abatinArrayOfRecPoint and obatainNewPointByOffRoute, which
 * turn a radius and an angle into screen coordinates. The white spokes, the octagon outline, the
 * translucent value polygon and the labels therefore all share the same eight angles. Each label
 * is a BodyComposition holder that is filled in first and then asked to draw itself on the canvas.
 */
package com.mivaro.bluetooth.omiyafatscale.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

/**
 * 绘画多边形
 */

public class PolygonView extends View {

    private static final String TAG = PolygonView.class.getSimpleName();

    /**
     * Used twice: as the angle offset in degrees added to every vertex angle, and as the distance
     * in pixels by which the spokes reach past the outline.
     */
    private static final double OFF_ANGLE = 20;
    //圆心坐标
    private Point mCenterPoint;

    /**
     * Several paths and drawRectAndText read indices 0 to 7 directly, so this must stay at least 8
     * or drawing fails with an array index error.
     */
    private int POLYGON_COUNT = 8;

    /**
     * One radius per axis for the filled value polygon; onDraw overwrites it on every pass.
     */
    private double[] COMPOSITION_DATA = new double[POLYGON_COUNT];

    public PolygonView(Context context) {
        super(context);
        initView();
    }

    public PolygonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PolygonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setBackgroundColor(Color.parseColor("#29cccc"));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The horizontal centre comes from the full screen width, not from the view's measured
        // width.
        float width = getResources().getDisplayMetrics().widthPixels;
        /**
         * 圆心点的位置
         */
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        // The view height is set to one third of the screen height, and that value places the
        // centre vertically. When there are no layout params, a new object only supplies the
        // height and is not attached to the view.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDisplayMetrics().heightPixels * 1 / 3);
        } else {
            layoutParams.height = getResources().getDisplayMetrics().heightPixels * 1 / 3;
        }
        int height = layoutParams.height;
        Log.d(TAG, "The y is :" + this.getY());
        // The centre is offset by getY(), the view's position in its parent, plus half of that
        // height.
        float y = this.getY() + height * 1 / 2;
        mCenterPoint = new Point(width / 2, y);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < POLYGON_COUNT; i++) {
            // Gives radii 20, 40, …, 160 for i = 0 to 7, each a tenth of the 200-pixel outline
            // radius times (i + 1).
            COMPOSITION_DATA[i] = 200 * ((i + 1) * 0.1);
        }
        // Draws in this order: spokes, outline and labels first, then the translucent fill over
        // them, then the score on top.
        drawEightRecgle(new Point(mCenterPoint.x, mCenterPoint.y), 200, canvas);
        drawFillNewRect(canvas);
        String percent = "65";
        int textTxtSize = 60;
        drawPercent(canvas, percent, textTxtSize, mCenterPoint);
    }

    private void drawPercent(Canvas canvas, String percent, float textTxtSize, Point point) {
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);//空心
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(textTxtSize);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Both values are measured at full size before the suffix shrinks the paint. The suffix
        // therefore shares the large text's baseline, and a quarter of the line height below the
        // centre roughly centres the text vertically.
        float height = fontMetrics.descent - fontMetrics.ascent;
        float textWidth = paint.measureText(percent);
        canvas.drawText(percent, (float) point.x, (float) (point.y + height / 4), paint);


        paint.setTextSize(textTxtSize * 1.0f / 3);
        // The suffix is drawn at one third of the size, centred two thirds of the score's width to
        // the right of the centre. With CENTER alignment the score ends half a width from the
        // centre, so the suffix sits just after it.
        canvas.drawText("分", (float) (point.x + textWidth * 2.0f / 3), (float) (point.y + height / 4), paint);

    }


    /**
     * 绘画八边形
     *
     * @param centerPoint 圆心坐标
     * @param r           半径
     * @param canvas
     */
    private void drawEightRecgle(Point centerPoint, double r, Canvas canvas) {
        Paint linePaint = new Paint();
        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setStrokeWidth(1);

        // Outline vertices at radius r. The spokes use r + 20, so they end 20 pixels beyond the
        // outline at the same angles.
        Point recPoint[] = abatinArrayOfRecPoint(new Point(centerPoint.x, centerPoint.y), POLYGON_COUNT, r);
        Point recPoint2[] = abatinArrayOfRecPoint(new Point(centerPoint.x, centerPoint.y), POLYGON_COUNT, r + OFF_ANGLE);
        for (int i = 0; i < recPoint2.length; i++) {
            canvas.drawLine((float) centerPoint.x, (float) centerPoint.y, (float) recPoint2[i].x, (float) recPoint2[i].y, linePaint);
        }

        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);//空心
        paint.setStrokeWidth(2);
        Path path = new Path();
        // The path closes by returning to vertex 0, which forms the eight-sided outline.
        path.moveTo((float) (recPoint[0].x), (float) (recPoint[0].y));
        path.lineTo((float) (recPoint[1].x), (float) (recPoint[1].y));
        path.lineTo((float) (recPoint[2].x), (float) (recPoint[2].y));
        path.lineTo((float) (recPoint[3].x), (float) (recPoint[3].y));
        path.lineTo((float) (recPoint[4].x), (float) (recPoint[4].y));
        path.lineTo((float) (recPoint[5].x), (float) (recPoint[5].y));
        path.lineTo((float) (recPoint[6].x), (float) (recPoint[6].y));
        path.lineTo((float) (recPoint[7].x), (float) (recPoint[7].y));
        path.lineTo((float) (recPoint[0].x), (float) (recPoint[0].y));
        canvas.drawPath(path, paint);

        // Labels sit 60 pixels beyond the spoke ends, so with r = 200 their anchors lie at radius
        // 280.
        Point finalPoint[] = abatinArrayOfRecPoint(new Point(centerPoint.x, centerPoint.y), POLYGON_COUNT, r + OFF_ANGLE + 60);

        drawRectAndText(canvas, finalPoint);
    }

    private void drawRectAndText(Canvas canvas, Point[] pointDrawTxt) {

        // Each label's anchor is the text baseline start at one outer vertex. Every label gets the
        // same "55kg" / "体重" content.
        BodyComposition toDraw = obatainBodyComposition(((float) pointDrawTxt[0].x), ((float) pointDrawTxt[0].y));
        toDraw.setCanvas(canvas);
        toDraw.startDraw();


        BodyComposition toDraw1 = obatainBodyComposition(((float) pointDrawTxt[1].x), ((float) pointDrawTxt[1].y));
        toDraw1.setCanvas(canvas);
        toDraw1.startDraw();


        BodyComposition toDraw2 = obatainBodyComposition(((float) pointDrawTxt[2].x), ((float) pointDrawTxt[2].y));
        toDraw2.setCanvas(canvas);
        toDraw2.startDraw();

        BodyComposition toDraw3 = obatainBodyComposition(((float) pointDrawTxt[3].x), ((float) pointDrawTxt[3].y));
        toDraw3.setCanvas(canvas);
        toDraw3.startDraw();

        BodyComposition toDraw4 = obatainBodyComposition(((float) pointDrawTxt[4].x), ((float) pointDrawTxt[4].y));
        toDraw4.setCanvas(canvas);
        toDraw4.startDraw();


        BodyComposition toDraw5 = obatainBodyComposition(((float) pointDrawTxt[5].x), ((float) pointDrawTxt[5].y));
        toDraw5.setCanvas(canvas);
        toDraw5.startDraw();


        BodyComposition toDraw6 = obatainBodyComposition(((float) pointDrawTxt[6].x), ((float) pointDrawTxt[6].y));
        toDraw6.setCanvas(canvas);
        toDraw6.startDraw();

        BodyComposition toDraw7 = obatainBodyComposition(((float) pointDrawTxt[7].x), ((float) pointDrawTxt[7].y));
        toDraw7.setCanvas(canvas);
        toDraw7.startDraw();
    }

    private BodyComposition obatainBodyComposition(float v, float v1) {
        BodyComposition toDraw = new BodyComposition();
        toDraw.setStartXY(v, v1);
        PaintTextUnit paintTextUnit = new PaintTextUnit();
        Paint textPaint = new Paint();
        textPaint.setTextSize(30);
        textPaint.setColor(Color.WHITE);
        paintTextUnit.paint = textPaint;

        paintTextUnit.toptxt = "55kg";
        paintTextUnit.bottomTxt = "体重";
        // The width of the top text decides the size of the marker square. For example, at v = 100
        // and a width of 60, the rect spans x 60 to 85 and y v1 to v1 + 25.
        float v2 = textPaint.measureText(paintTextUnit.toptxt);
        float v3 = textPaint.getFontMetrics().descent;
        float v4 = textPaint.getFontMetrics().ascent;
        toDraw.setmPaintTxtUnit(paintTextUnit);

        PaintRectUnit paintRectUnit = new PaintRectUnit();
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setTextSize(1);
        Paint fillPaint = new Paint();
        fillPaint.setColor(Color.RED);
        fillPaint.setStyle(Paint.Style.FILL);

        // Coordinates are cast to int, which truncates fractions. The rect sits to the left of the
        // text start and begins at the top text's baseline.
        paintRectUnit.rect = new Rect((int) v - 40, (int) v1, (int) (v - v2 / 4), (int) (v1 + 40 - v2 / 4));
        paintRectUnit.paint = paint;
        paintRectUnit.fillPaint = fillPaint;

        toDraw.setmRectPaintUnit(paintRectUnit);
        return toDraw;
    }

    /**
     * 获取一个新的点集合
     *
     * @param centerPoint 圆心坐标
     * @param count       点的数目
     * @param r           半径
     */
    private Point[] abatinArrayOfRecPoint(Point centerPoint, int count, double r) {
        // A non-positive count yields null rather than an empty array.
        if (count <= 0) return null;
        Point point[] = new Point[count];
        for (int i = 0; i < count; i++) {
            // Integer division: with count 8 each step is 45 degrees, so the angles are 65, 110,
            // …, 380 after the 20-degree offset. Counts that do not divide 360 lose the remainder;
            // 7 gives 51-degree steps.
            point[i] = obatainNewPointByOffRoute(centerPoint, r, ((i + 1) * (360 / count)), OFF_ANGLE);
        }
        return point;
    }

    /**
     * 获取角度过中心的坐标值
     *
     * @param centerPoint      圆心坐标
     * @param r                半径
     * @param angleHProduction 角度
     * @param v                偏移角度
     */
    private Point obatainNewPointByOffRoute(Point centerPoint, double r, double angleHProduction, double v) {
        // Degrees are converted to radians here. For example, angle 45 plus offset 20 gives 65°,
        // which is about 1.134 rad.
        Point subPoint = getRecPoint(r, (angleHProduction + v) * Math.PI * 2 / 360);
        double x = centerPoint.x + subPoint.x;
        double y = centerPoint.y + subPoint.y;
        return new Point(x, y);
    }

    /**
     * 获取对应角度的坐标值
     *
     * @param r                半径
     * @param angleHProduction 弧度
     */
    private Point getRecPoint(double r, double angleHProduction) {
        Point point = new Point();
        // Screen y grows downward, so positive angles run clockwise on screen. For example, r =
        // 200 at 65° gives x ≈ 84.5 and y ≈ 181.3 relative to the centre.
        point.y = r * Math.sin(angleHProduction);
        point.x = r * Math.cos(angleHProduction);
        return point;
    }

    private void drawFillNewRect(Canvas canvas) {
        Point centerPoint = mCenterPoint;
        Point[] point = new Point[POLYGON_COUNT];
        for (int i = 0; i < POLYGON_COUNT; i++) {
            // Uses the same angle formula as the outline, so each value vertex lies on its spoke
            // at the radius stored in COMPOSITION_DATA.
            point[i] = obatainNewPointByOffRoute(centerPoint, COMPOSITION_DATA[i], ((i + 1) * (360 / POLYGON_COUNT)), OFF_ANGLE);
        }
        Path path = new Path();
        path.moveTo((float) (point[0].x), (float) (point[0].y));
        path.lineTo((float) (point[1].x), (float) (point[1].y));
        path.lineTo((float) (point[2].x), (float) (point[2].y));
        path.lineTo((float) (point[3].x), (float) (point[3].y));
        path.lineTo((float) (point[4].x), (float) (point[4].y));
        path.lineTo((float) (point[5].x), (float) (point[5].y));
        path.lineTo((float) (point[6].x), (float) (point[6].y));
        path.lineTo((float) (point[7].x), (float) (point[7].y));
        path.lineTo((float) (point[0].x), (float) (point[0].y));

        Paint paint = new Paint();
        // ARGB colour with partial alpha, so the spokes and outline drawn earlier show through the
        // fill.
        paint.setColor(Color.parseColor("#60ffffff"));
        paint.setStyle(Paint.Style.FILL);//实心

        canvas.drawPath(path, paint);

    }

    /**
     * Plain mutable coordinate pair in doubles. The no-argument constructor leaves it at (0, 0)
     * for the caller to fill.
     */
    private class Point {
        double x;
        double y;

        public Point(double x, double y) {
            this.x = x;
            this.y = y;
        }

        public Point() {
        }
    }

    /**
     * Paint plus two lines of text that BodyComposition draws one line apart.
     */
    public class PaintTextUnit {
        public Paint paint;
        public String toptxt;
        public String bottomTxt;
    }

    /**
     * Holds one label's anchor, text and marker rect. setCanvas must be called before startDraw,
     * because drawing uses the stored canvas.
     */
    private class BodyComposition {
        private Canvas canvas;
        //起始点坐标
        private float startX;
        private float startY;
        //画笔和内容
        private PaintTextUnit mPaintTxtUnit;
        //画笔、包裹区域
        private PaintRectUnit mRectPaintUnit;
        //包裹区域中心坐标
        private Point Point;

        public void setCanvas(Canvas canvas) {
            this.canvas = canvas;
        }

        public Canvas getCanvas() {
            return canvas;
        }

        public void setStartXY(float x, float y) {
            startX = x;
            startY = y;
        }

        public float getStartX() {
            return startX;
        }

        public void setStartX(float startX) {
            this.startX = startX;
        }

        public float getStartY() {
            return startY;
        }

        public void setStartY(float startY) {
            this.startY = startY;
        }

        public PaintTextUnit getmPaintTxtUnit() {
            return mPaintTxtUnit;
        }

        public void setmPaintTxtUnit(PaintTextUnit mPaintTxtUnit) {
            this.mPaintTxtUnit = mPaintTxtUnit;
        }

        public PaintRectUnit getmRectPaintUnit() {
            return mRectPaintUnit;
        }

        public void setmRectPaintUnit(PaintRectUnit mRectPaintUnit) {
            this.mRectPaintUnit = mRectPaintUnit;
        }

        /**
         * Nothing is drawn without a text unit. The rect is drawn only when both strings are
         * non-empty, and that check happens after the text has already been drawn.
         */
        public void startDraw() {
            if (mPaintTxtUnit != null) {
                Paint mPaintTxt = mPaintTxtUnit.paint;
                String toptxt = mPaintTxtUnit.toptxt;
                String bottomTxt = mPaintTxtUnit.bottomTxt;
                canvas.drawText(toptxt, startX, startY, mPaintTxt);
                //注意：descent is positive distance
                float height = mPaintTxt.descent() - mPaintTxt.ascent();
                canvas.drawText(bottomTxt, startX, startY + height, mPaintTxt);

                if (mRectPaintUnit != null) {
                    if (TextUtils.isEmpty(toptxt) || TextUtils.isEmpty(bottomTxt)) return;

                    Rect rect = mRectPaintUnit.rect;
                    Paint mRectPaint = mRectPaintUnit.paint;
                    Paint fillPaint = mRectPaintUnit.fillPaint;
                    // The fill is drawn first so that the white stroke outline stays visible on
                    // top of it.
                    canvas.drawRect(rect, fillPaint);
                    canvas.drawRect(rect, mRectPaint);
                    Point = new Point();
                    Point.x = rect.centerX();
                    Point.y = rect.centerY();
                }
            }
        }
    }

    /**
     * Stroke paint, fill paint and the rect they both draw for one label marker.
     */
    public class PaintRectUnit {
        public Paint paint;
        public Paint fillPaint;
        public Rect rect;
    }
}
