/*
 * Draws an eight-spoke radar chart: spokes from the view centre, an eight-sided outline, and a
 * translucent filled polygon whose corners sit part way along each spoke according to eight
 * percentages. All corner positions come from getXYs, which samples eight evenly spaced points
 * along a 345° arc around the centre. Spokes reach 90 dp; the outline and the fill's full extent
 * use 85 dp. Each onDraw draws spokes, outline and fill in that order and hands the spoke end
 * points to the OnPolyListener.
 */
package com.mivaro.bluetooth.omiyafatscale.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PolyView extends View {

    private static final String TAG = "PolyView";

    private static final String COLOR_WHITE = "#ffffff";
    /**
     * 八边形
     */
    private static final int EDGE_NUMS = 8;
    /**
     * Spoke length in dp; the outline and the fill's full extent use RADIUS - 5.
     */
    private static final int RADIUS = 90;

    private Paint radiusPaint;
    private Paint outerPaint;
    private Paint innerPaint;

    private OnPolyListener onPolyListener;

    /**
     * 八个百分比
     */
    private List<Integer> progresss;

    public PolyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public PolyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PolyView(Context context) {
        this(context, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Later draws paint over earlier ones, so the filled polygon sits on top of the spokes and
        // the outline.
        drawRadius(canvas);
        drawOuter(canvas);
        drawInner(canvas);
    }

    private void init() {
        radiusPaint = new Paint();
        radiusPaint.setStrokeWidth(1);
        radiusPaint.setColor(Color.parseColor(COLOR_WHITE));
        // setAlpha must follow setColor, because setColor with an opaque colour resets alpha; 102
        // of 255 is 40% opacity, 229 about 90%.
        radiusPaint.setAlpha(102);
        radiusPaint.setStyle(Paint.Style.STROKE);
        radiusPaint.setAntiAlias(true);

        outerPaint = new Paint();
        outerPaint.setStrokeWidth(1);
        outerPaint.setColor(Color.parseColor(COLOR_WHITE));
        outerPaint.setAlpha(229);
        outerPaint.setStyle(Paint.Style.STROKE);
        outerPaint.setAntiAlias(true);

        innerPaint = new Paint();
        innerPaint.setStrokeWidth(1);
        innerPaint.setColor(Color.parseColor(COLOR_WHITE));
        innerPaint.setAlpha(102);
        innerPaint.setStyle(Paint.Style.FILL);
        innerPaint.setAntiAlias(true);
    }

    public void setOnPolyListener(OnPolyListener onPolyListener) {
        this.onPolyListener = onPolyListener;
    }

    public void setProgresss(List<Integer> progresss) {
        this.progresss = progresss;
    }

    private void drawRadius(Canvas canvas) {
        List<float[]> radiusXYs = getRadiusXYs();

        if (onPolyListener != null) {
            // Fires on every draw, with the same eight points the spokes end at.
            onPolyListener.onGetRadiusXYs(radiusXYs);
        }

        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;
        Path path = new Path();

        for (int i = 0; i < radiusXYs.size(); i++) {
            float[] xy = radiusXYs.get(i);
            path.moveTo(centerX, centerY);
            path.lineTo(xy[0], xy[1]);
            canvas.drawPath(path, radiusPaint);
            path.reset();
        }
    }

    public List<float[]> getRadiusXYs() {
        // Depends on getWidth and getHeight, so the points are centred on the view only once it
        // has been laid out.
        return getXYs(getRadius());
    }

    private List<Path> getOuterPaths(Canvas canvas) {
        List<Path> paths = new ArrayList<>();
        List<float[]> outerXYs = getXYs(getOuterRadius());
        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;

        for (int i = 0; i < outerXYs.size(); i++) {
            Path path = new Path();
            float[] xy = outerXYs.get(i);
            path.moveTo(centerX, centerY);
            path.lineTo(xy[0], xy[1]);
            paths.add(path);
        }

        return paths;
    }

    private void drawOuter(Canvas canvas) {
        List<float[]> xys = getXYs(getOuterRadius());
        Path path = new Path();

        for (int i = 0; i < xys.size(); i++) {
            float[] xy = xys.get(i);
            if (i == 0) {
                path.moveTo(xy[0], xy[1]);
            } else {
                path.lineTo(xy[0], xy[1]);
            }

            if (i == xys.size() - 1) {
                // The last pass adds a line back to the first point, closing the octagon.
                path.lineTo(xys.get(0)[0], xys.get(0)[1]);
            }
        }

        canvas.drawPath(path, outerPaint);
    }

    private void drawInner(Canvas canvas) {
        List<Path> outerPaths = getOuterPaths(canvas);
        List<float[]> innerPoints = new ArrayList<>();
        // Declared outside the loop, so a list shorter than eight repeats its last value for the
        // remaining corners, and a null or empty list leaves every corner at 0, the centre.
        float progress = 0f;

        for (int i = 0; i < outerPaths.size(); i++) {
            float[] point = new float[2];
            if (progresss != null && progresss.size() > i) {
                // For example 60 becomes 0.6, placing the corner 0.6 * 85 dp = 51 dp out along
                // that spoke.
                progress = progresss.get(i) * 1f / 100;
            }
            float[] xy = getXY(outerPaths.get(i), progress);
            point[0] = xy[0];
            point[1] = xy[1];
            innerPoints.add(point);
        }

        Path path = new Path();

        for (int i = 0; i < innerPoints.size(); i++) {
            float[] point = innerPoints.get(i);
            if (i == 0) {
                path.moveTo(point[0], point[1]);
            } else {
                path.lineTo(point[0], point[1]);
            }

            if (i == innerPoints.size() - 1) {
                path.lineTo(innerPoints.get(0)[0], innerPoints.get(0)[1]);
            }
        }

        canvas.drawPath(path, innerPaint);
    }

    /**
     * 圆的半径
     *
     * @return
     */
    private int getRadius() {
        return dp2px(getContext(), RADIUS);
    }

    private int getOuterRadius() {
        return dp2px(getContext(), RADIUS - 5);
    }

    /**
     * 获取百分比所在点
     *
     * @param path
     * @param progress 百分比
     * @return
     */
    private float[] getXY(Path path, float progress) {
        PathMeasure pathMeasure = new PathMeasure(path, false);
        float[] xy = new float[]{0f, 0f};
        // PathMeasure pins the distance to 0..length, so a percentage above 100 stops at the
        // outline and a negative one at the centre.
        pathMeasure.getPosTan(pathMeasure.getLength() * progress, xy, null);
        return xy;
    }

    /**
     * 获取多边形的点
     *
     * @param radius
     * @return
     */
    private List<float[]> getXYs(int radius) {
        List<float[]> xys = new ArrayList<>();
        int count = EDGE_NUMS;
        RectF rect = new RectF();

        rect.left = getWidth() / 2 - radius;
        rect.top = getHeight() / 2 - radius;
        rect.right = rect.left + radius * 2;
        rect.bottom = rect.top + radius * 2;

        /**
         * 圆弧上的n等分点
         */
        Path path = new Path();
        // The arc starts at -15°, just above the horizontal to the right, with angles growing
        // clockwise, and sweeps 345°. Sampling at i/8 of its length puts corner i at -15 + 43.125
        // * i degrees: the first at -15°, the last at 286.875°.
        path.addArc(rect, -15f, 345f);
        PathMeasure pathMeasure = new PathMeasure(path, false);
        for (int i = 0; i < count; i++) {
            float[] xy = new float[]{0f, 0f};
            pathMeasure.getPosTan(pathMeasure.getLength() * i / count, xy, null);
            xys.add(new float[]{xy[0], xy[1]});
        }

        return xys;
    }

    /**
     * 回调接口
     */
    public static interface OnPolyListener {

        /**
         * 八个方向的坐标
         *
         * @param xys 从-15°开始的八个点
         */
        public void onGetRadiusXYs(List<float[]> xys);
    }

    /**
     * dp --> px
     *
     * @param context
     * @param dp
     * @return
     */
    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 85 dp at density 1.5 gives 127.5
        // + 0.5 = 128.
        return (int) (dp * density + 0.5);
    }

}
