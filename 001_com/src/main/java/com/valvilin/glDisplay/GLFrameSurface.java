/*
 * Shows frames through a GLFrameRenderer on an OpenGL ES 2.0 surface and turns touches into
 * viewport changes. One finger pans with moveViewPort, and two fingers pinch-zoom and pan together
 * with scaleAndMoveViewPort. Both constructors run initRender, which builds the renderer from the
 * default display's metrics. handleTouch keeps the gesture state in multiTouch, lastPoint,
 * midPoint and lastDistance between events, and scaleAndMove updates it during a two-finger move.
 */
package com.valvilin.glDisplay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;

@SuppressLint("NewApi")
public class GLFrameSurface extends GLSurfaceView {

    private final static String TAG = "GLFrameSurface";
    private float lastDistance;
    private boolean multiTouch = false;
    public  GLFrameRenderer glRenderer;
    private PointF midPoint = new PointF();
    private PointF lastPoint = new PointF();
    public Context context;

    public GLFrameSurface(Context context) {
        super(context);
        this.context = context;
        this.initRender();
    }

    private void handleTouch(MotionEvent event){
        // For pointer down and up actions the masked bits give the index of the pointer that
        // changed; for ACTION_DOWN and ACTION_MOVE they are zero, so single-finger panning follows
        // pointer index 0.
        int  pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
        int  pointerId = event.getPointerId(pointerIndex);
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            //The first pointer touches the screen
            case MotionEvent.ACTION_DOWN:
                multiTouch = false;
                lastPoint.set(event.getX(pointerIndex), event.getY(pointerIndex));
                break;

            //The second pointer (or more) touch the screen
            case MotionEvent.ACTION_POINTER_DOWN:
                UtilsGL.LOGD("pointer down: " + event.getPointerCount());
                // Only the step to exactly two pointers starts a pinch; a third finger changes
                // nothing, and the pinch keeps reading indices 0 and 1.
                if (2 == event.getPointerCount()) {
                    multiTouch = true;
                    lastDistance = computeFingerDistance(event);
                    computeMidpoint(event, midPoint);
                }
                break;

            //A pointer (may be any of them) is moving on the screen
            case MotionEvent.ACTION_MOVE:
                if (multiTouch) {
                    // The pan offset is how far the midpoint moved since the last event, so the
                    // view follows the fingers' centre while zooming.
                    PointF newMidPoint = new PointF();
                    computeMidpoint(event, newMidPoint);
                    scaleAndMove(event, newMidPoint.x - midPoint.x, newMidPoint.y - midPoint.y);
                } else {
                    // Offsets are measured from the previous event and lastPoint is updated
                    // afterwards, so each call passes only the incremental move, e.g. x going from
                    // 100 to 112 passes 12.
                    final float x = event.getX(pointerIndex) - lastPoint.x;
                    final float y = event.getY(pointerIndex) - lastPoint.y;
                    glRenderer.moveViewPort(x, y);
                    lastPoint.set(event.getX(pointerIndex), event.getY(pointerIndex));
                }
                break;
            //A pointer (may be any of them) leaves the screen
            case MotionEvent.ACTION_POINTER_UP:
                UtilsGL.LOGD("pointer up: " + event.getPointerCount());
                // The count still includes the finger being lifted, so 2 means one finger remains;
                // its position becomes lastPoint so the next one-finger move does not jump.
                if (2 == event.getPointerCount()) {
                    multiTouch = false;
                    UtilsGL.LOGD("pointerIndex: " + pointerIndex + ", pointerId: " + pointerId);
                    // continue tracking the pointer that stays down
                    int indexToMap = 0;
                    if (pointerIndex == 0) indexToMap = 1;
                    lastPoint.set(event.getX(indexToMap), event.getY(indexToMap));
                }
                break;
            default:
                break;

        }
    }

    private float computeFingerDistance(MotionEvent event) {
        // distance between the first two pointers
        final float xed = event.getX(1) - event.getX(0);
        final float yed = event.getY(1) - event.getY(0);

        return (float) Math.sqrt(xed * xed + yed * yed);
    }

    /**
     * Reads the default display's metrics through WindowManager; initRender hands them to the
     * renderer.
     */
    public DisplayMetrics getDM(Context cxt){
        WindowManager wm =(WindowManager)cxt.getSystemService(cxt.WINDOW_SERVICE);
        Display display=wm.getDefaultDisplay();
        DisplayMetrics outMetrics=new DisplayMetrics();
        display.getMetrics(outMetrics);
        return outMetrics;
    }

    public void initRender() {
        // Must come before setRenderer, because GLSurfaceView only accepts the client version
        // before a renderer is set.
        this.setEGLContextClientVersion(2);
        glRenderer = new GLFrameRenderer(this,getDM(this.context));
        UtilsGL.LOGD("setRenderer,Thread id:"+ Thread.currentThread().getId());
        this.setRenderer(glRenderer);
        UtilsGL.LOGD("surface setRenderMode RENDERMODE_WHEN_DIRTY");

    }

    @Override
    public void onAttachedToWindow () {
        UtilsGL.LOGD("surface onAttachedToWindow()");
        super.onAttachedToWindow();
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        handleTouch(event);
        super.onTouchEvent(event);
        // Returning true keeps this view receiving the rest of the gesture after ACTION_DOWN.
        return true;
    }

    public GLFrameSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initRender();

    }

    private void scaleAndMove(MotionEvent event, float xdiff, float ydiff) {
        final float newDistance = computeFingerDistance(event);

        // Scale change relative to the previous event, doubled before use: fingers going from 200
        // to 220 pixels apart give 0.1, so 0.2 is passed.
        final float scaleInc = newDistance / lastDistance - 1.0f;
        UtilsGL.LOGD("doScale, scaleInc: " + scaleInc);
        // The old midpoint is the zoom centre; midPoint and lastDistance are then refreshed so the
        // next move is measured from this one.
        glRenderer.scaleAndMoveViewPort(scaleInc * 2.0f, midPoint, xdiff, ydiff);

        computeMidpoint(event, midPoint);
        lastDistance = newDistance;
    }

    private void computeMidpoint(MotionEvent event, PointF result) {
        final float x = (event.getX(0) + event.getX(1)) / 2;
        final float y = (event.getY(0) + event.getY(1)) / 2;
        result.set(x, y);
    }
}
