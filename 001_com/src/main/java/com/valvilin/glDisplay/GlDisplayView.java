/*
 * Shows video frames through one DisplayView on an OpenGL ES 2.0 surface that redraws only when
 * asked. displayView hands each YUV420 frame, with the shared ORITATION value, to the DisplayView
 * and requests a render. The inner Renderer then forwards surface creation, resizing and drawing
 * on the GL thread to DisplayView's static hooks and to the current instance. Touches always reach
 * a GestureDetector, which reports touch start to the listener and restores the viewport on double
 * tap; in exclusive mode they also pan and pinch-zoom the viewport. Both constructors run init,
 * which creates the DisplayView that most methods use.
 */
package com.valvilin.glDisplay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

@SuppressLint("NewApi")
public class GlDisplayView extends GLSurfaceView {

    private static final String TAG = "DisplayManagerView";
    /**
     * Shared by every instance and sent to displayVideo with each frame; the inline comment lists
     * the values 0 to 3.
     */
    public static int ORITATION = 0;//0 1 2 3
    public DisplayView _currentDisplay;
    private GestureDetector gestureDetector;
    /**
     * Starts true, so touches pan and zoom the video until setExclusive(false) is called.
     */
    private boolean exclusive = true;
    /**
     * Set during a scroll in non-exclusive mode and cleared when the last pointer lifts or the
     * gesture is cancelled.
     */
    private boolean scrolling = false;
    private OnDisplayManagerViewListener listener;

    /**
     * Pinch state kept between touch events: whether two fingers are active, their last distance,
     * their last midpoint and the last single-finger position.
     */
    private boolean twoFingerActive = false;
    private float scaleDistance;
    private PointF midPoint = new PointF();
    private PointF lastPoint = new PointF();

    public GlDisplayView(Context context) {
        super(context);
        init();

    }

    @Override
    public void finalize() {
        Log.e(TAG, "finalize.");
        _currentDisplay.destroy();
        _currentDisplay = null;
    }

    public interface OnDisplayManagerViewListener {
        public void onSelectionChangedFromDisplay(DisplayView displayFrom, final DisplayView displayTo);
        public void onCenterButtonClick(DisplayView sender);
        public void onSwipeOnDisplay(DisplayView sender, int swipeAction);
        public void onTouchStart();
    }

    public class MyOnGestureListener extends GestureDetector.SimpleOnGestureListener {

        private static final String TAG = "MyOnGestureListener";

        /**
         * Only GlDisplayView creates this listener, in init.
         */
        private MyOnGestureListener() {}

        @Override
        public boolean onDown(MotionEvent e) {
            // Fires on every first touch in both modes; in non-exclusive mode it also marks the
            // display selected.
            if (listener != null) {
                listener.onTouchStart();
            }
            if (exclusive == false) {
                ensureDisplaySelected();
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onScroll (MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (exclusive == false) {
                scrolling = true;
            }
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            // Called for the down, move and up events of the second tap; restoring only on its up
            // resets the viewport once the finger lifts.
            if (MotionEvent.ACTION_UP == (e.getAction() & MotionEvent.ACTION_MASK)) {
                _currentDisplay.restoreViewPort();
            }
            return true;
        }
    }

    public DisplayView currentDisplay() {
        return _currentDisplay;
    }

    public void displayView(byte[] yuv420, int w, int h) {
        // The frame is handed over on the calling thread; requestRender then wakes the GL thread,
        // which draws it in onDrawFrame because the mode is RENDERMODE_WHEN_DIRTY.
        _currentDisplay.displayVideo(yuv420,w,h,ORITATION);
        this.requestRender();
    }

    public void init() {
        createDisplay();
        _currentDisplay.setSelected(true);

        MyOnGestureListener listener = new MyOnGestureListener();
        gestureDetector = new GestureDetector(getContext(), listener);
        gestureDetector.setOnDoubleTapListener(listener);

        // OpenGL ES setup
        this.setEGLContextClientVersion(2);
        this.setRenderer(new GlDisplayView.Renderer());
        this.setRenderMode(RENDERMODE_WHEN_DIRTY);
        // Before layout, getWidth and getHeight return 0, so this first area is an empty Rect;
        // onSurfaceChanged sets it again with the real size.
        refreshDisplayArea();
        _currentDisplay.restoreViewPort();
        this.setZOrderOnTop(false);
        this.setZOrderMediaOverlay(false);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction is compared whole, so only the last pointer's ACTION_UP or an ACTION_CANCEL
        // clears scrolling.
        if (scrolling
                && ((MotionEvent.ACTION_UP == event.getAction())
                || (MotionEvent.ACTION_CANCEL == event.getAction()))) {
            scrolling = false;
        }
        if(exclusive) {
            handleVideoScaleAndMove(event);
        }
        gestureDetector.onTouchEvent(event);
        return true;
    }

    public void setExclusive(boolean value) {
        // Returns early when the value is unchanged, so selection and area are reset only on a
        // real switch.
        if (((true == value) && (true == this.exclusive))
                || ((false == value) && (false == this.exclusive)))
            return;

        // Selection is the inverse of exclusivity: leaving exclusive mode selects the display.
        this._currentDisplay.setSelected(!value);
        this.exclusive = value;

        setDisplayArea();
    }

    public void setOnDisplayManagerViewListener(OnDisplayManagerViewListener listener) {
        this.listener = listener;
    }

    private void refreshDisplayArea() {
            setDisplayArea();
    }

    private void ensureDisplaySelected() {
        if (!exclusive)
            _currentDisplay.setSelected(true);
    }

    private void createDisplay() {
        _currentDisplay = new DisplayView();
        _currentDisplay.setDrawBorder(false);
    }

    private void setDisplayArea() {
        // The display fills the whole view, from (0,0) to the current width and height.
        _currentDisplay.setArea(new Rect(0, 0, this.getWidth(), this.getHeight()));
        this.requestRender();
    }

    public class Renderer implements GLSurfaceView.Renderer {
        private static final String TAG = "GLSurfaceView.Renderer";
        public boolean surfaceReady = false;

        private Renderer() {}

        @Override
        public void onDrawFrame(GL10 gl) {
            // The static per-frame hook runs even when the display is hidden.
            DisplayView.onDrawFrame();
            if (_currentDisplay.isVisible()) {
                _currentDisplay.display();
            }
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            Log.e(TAG, "onSurfaceChanged");
            // The static hook receives the new size first; then the area is reset to the view's
            // bounds and another frame is requested.
            DisplayView.onSurfaceChanged(width, height);
            refreshDisplayArea();
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            Log.e(TAG, "onSurfaceCreated");
            DisplayView.onSurfaceCreated();
            // GL objects can only be made once the context exists, so the DisplayView is
            // initialised here, on the GL thread, rather than in init.
            _currentDisplay.init();
        }
    }

    public void handleVideoScaleAndMove(MotionEvent event) {
        // For pointer down and up actions the masked bits give the changed pointer's index; for
        // ACTION_DOWN and ACTION_MOVE they are zero.
        int  pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
        int  pointerId = event.getPointerId(pointerIndex);
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            //The first pointer touches the screen
            case MotionEvent.ACTION_DOWN:
                twoFingerActive = false;
                lastPoint.set(event.getX(pointerIndex), event.getY(pointerIndex));
                break;

            //The second pointer (or more) touch the screen
            case MotionEvent.ACTION_POINTER_DOWN:
                if (2 == event.getPointerCount()) {
                    twoFingerActive = true;
                    scaleDistance = computeFingerDistance(event);
                    computeMidpoint(event, midPoint);
                }
                break;

            //A pointer (may be any of them) is moving on the screen
            case MotionEvent.ACTION_MOVE:
                if (twoFingerActive) {
                    PointF newMidPoint = new PointF();
                    computeMidpoint(event, newMidPoint);
		    // The midpoint's movement since the last event is the pan, so the content follows the
		    // fingers' centre while zooming.
		    scaleAndMove(event, newMidPoint.x - midPoint.x, newMidPoint.y - midPoint.y); 
                } else {
                    // Incremental pan: the offset is taken from the previous event, and then
                    // lastPoint moves to the current position.
                    float x = event.getX(pointerIndex) - lastPoint.x;
                    float y = event.getY(pointerIndex) - lastPoint.y;
		            _currentDisplay.moveViewPort(x, y);
                    lastPoint.set(event.getX(pointerIndex), event.getY(pointerIndex));
                }
                break;
            //A pointer (may be any of them) leaves the screen
            case MotionEvent.ACTION_POINTER_UP:
                // The count still includes the finger being lifted; the other index is tracked so
                // the next one-finger move starts without a jump.
                if (2 == event.getPointerCount()) {
                    twoFingerActive = false;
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

    private void scaleAndMove(MotionEvent event, float dx , float dy) {
        final float distance = computeFingerDistance(event);

        // Fingers going from 200 to 250 pixels apart give 0.25, which is passed doubled as 0.5
        // around the old midpoint.
        final float scaleInc = distance / scaleDistance - 1.0f;
        _currentDisplay.scaleAndMoveViewPort(scaleInc * 2.0f, midPoint, dx, dy);

        // The reference distance and midpoint are refreshed so each move applies only the change
        // since the previous one.
        computeMidpoint(event, midPoint);
        scaleDistance = distance;
    }

    /**
     * Needs at least two pointers, since it reads indices 0 and 1.
     */
    private void computeMidpoint(MotionEvent event, PointF result) {
        float x = (event.getX(0) + event.getX(1)) / 2;
        float y = (event.getY(0) + event.getY(1)) / 2;
        result.set(x, y);
    }

    private float computeFingerDistance(MotionEvent event) {
        // distance between the first two pointers
        float xed = event.getX(1) - event.getX(0);
        float yed = event.getY(1) - event.getY(0);

        return (float) Math.sqrt(xed * xed + yed * yed);
    }

    public GlDisplayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
}
