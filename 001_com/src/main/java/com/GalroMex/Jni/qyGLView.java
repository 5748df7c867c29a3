/*
 * Hosts a GLSurfaceView that drives a native panorama engine through qyJniApi. The renderer
 * initializes the engine on the first surface and calls the listener's draw before each native
 * Render. Touch events move the camera, the target, the step or the span angle, depending on the
 * listener's show type. A single-finger drag works from values captured at touch-down; on release
 * the drag vector becomes a fling velocity that a daemon timer task shrinks every 60 ms until it
 * drops below a threshold, and then sets panoStop. Two-finger moves are classified as pan or
 * pinch, and YUV frames are split into planes and queued.
 */
package com.GalroMex.Jni;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

@SuppressLint({"NewApi", "ClickableViewAccessibility"})
public class qyGLView extends GLSurfaceView {
    // Minimum drag length that makes onSingleFingerUp start a fling when sensorEnable is true. It
    // is static, so one value applies to every view, and as a static float it starts at 0, in
    // which case any nonzero drag qualifies.
    public static float touchThreshold;

    // Supplies the show type that selects both the fling branch and the drag mapping, and receives
    // the init, deinit and draw callbacks. endGL nulls it and onSurfaceCreated restores it from
    // detachedListener.
    public onEnventQYGL m_onEnventQYGL = null;
    // Direct Y, U and V plane buffers filled by copyFrom; they are reallocated when the luma size
    // changes.
    public ByteBuffer[] yuvPlanes;
    public int viewWidth = 0;
    public int viewHeight = 0;
    public int viewRadius = 0;
    // Created lazily by the first dataInYUV call, which also opens the video in the fragment;
    // dataInYUV only ever adds to it.
    public Queue<yuvData> yuvQueue;

    // Static, so the most recently constructed view sets it for every instance; MyRender uses it
    // to build the engine's root path.
    private static Context appContext;
    private String rootPath;

    // Same object as the listener, cast in the constructor, so a listener that is not a
    // GLViewFragment makes the constructor throw ClassCastException.
    private GLViewFragment fragment = null;
    // Mutable float pair used for velocities, finger positions and directions; methods such as
    // normalDir change it in place.
    public class LWVecrtor2 {
        public float x;
        public float y;
        public LWVecrtor2() {
            x = 0.0f;
            y = 0.0f;
        }
        public LWVecrtor2(float _x, float _y) {
            x = _x;
            y = _y;
        }
    };
    // initGLComponents runs after the engine's Initialize on surface creation, deinitGLComponents
    // runs from endGL, and draw runs before each native Render with its boolean result ignored.
    public interface onEnventQYGL {
        void initGLComponents();
        void deinitGLComponents();
        boolean draw(GL10 gl);
        int gotShowType();
    };

    // One frame as separate plane arrays plus its width and height, built by dataInYUV.
    public class yuvData {
        public byte[] y;
        public byte[] u;
        public byte[] v;
        public int w;
        public int h;

        public yuvData(int w, int h, byte[] y, byte[] u, byte[] v) {
            this.w = w;
            this.h = h;
            this.y = y;
            this.u = u;
            this.v = v;
        }
    };

    public View.OnTouchListener touchListener;

    // The listener doubles as the owning fragment. EGL setup must come before the timer because
    // initEGL ends with setRenderer. The fling task first runs after 100 ms and then every 60 ms
    // on the timer's own thread, not the GL or UI thread.
    public qyGLView(Context context, onEnventQYGL listener) {
        super(context);
        m_onEnventQYGL = listener;
        fragment = (GLViewFragment)listener;

        appContext = context.getApplicationContext();

        // Requests a translucent RGBA8888 surface with a 24-bit depth buffer and no stencil.
        initEGL(true, 24, 0);

        // Applies the remaining fling velocity on each tick until it has decayed.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Touch-down and each branch below set panoStop when motion ends. Zeroing the
                // velocity here means a new fling can only come from onSingleFingerUp.
                if(panoStop) {

                    panVelocity.x = 0.0f;
                    panVelocity.y = 0.0f;
                    return;
                }
                // The part removed each tick is panSensitivity (0.1) times what remains, so the
                // remaining velocity shrinks by a factor of 0.9 per tick.
                LWVecrtor2 velocity = new LWVecrtor2();
                velocity.x = panVelocity.x * getDragThreshold(qyGLView.this);
                velocity.y = panVelocity.y * getDragThreshold(qyGLView.this);
                // An axis counts as done once its per-tick decrement is below sensorThreshold 0.8,
                // which means less than 8 px of velocity remains. A 200 px drag goes 200, 180, 162
                // and so on, and stops after 31 ticks.
                boolean stepDone = Math.abs(velocity.x) < getSensorThreshold(qyGLView.this);
                boolean pitchDone = Math.abs(velocity.y) < getSensorThreshold(qyGLView.this);

                float fPitch = qyJniApi.GetCameraPitch();
                float fYaw = qyJniApi.GetCameraYaw();
                float fRoll = qyJniApi.GetCameraRoll();

                // With no listener the type is 0. The generic branch at the end still decays the
                // velocity and sets panoStop, but makes no camera call.
                int showType = 0;
                if(m_onEnventQYGL != null) showType = m_onEnventQYGL.gotShowType();
                // Type 2 ignores the fling velocity. It eases pitch back into [80, 100] by 0.12
                // and roll into [-20, 20] by 0.24 per tick, so a pitch of 110 takes 84 ticks. The
                // fling ends only once both are inside their bands.
                if(2 == showType) {
                    boolean[] ms = new boolean[4];
                    // ms[1] and ms[3] are evaluated only when the upper bound holds. Within the
                    // corrections the ternary therefore yields +1 for the lower-bound case and -1
                    // for the upper.
                    ms[0] = fPitch > 100.0f;
                    if(!ms[0]) {
                        ms[1] = fPitch < 80.0f;
                        if(ms[1])
                            fPitch += (ms[0] ? -1: 1) * 0.12d;
                    } else
                        fPitch += (ms[0] ? -1: 1) * 0.12d;

                    ms[2] = fRoll > 20.0f;
                    if(!ms[2]) {
                        ms[3] = fRoll < -20.0f;
                        if(ms[3])
                            fRoll += (ms[2] ? -1: 1) * 0.24d;
                    } else
                        fRoll += (ms[2] ? -1: 1) * 0.24d;

                    qyJniApi.MoveCameraEx(fPitch, fYaw, fRoll);

                    if(!ms[0] && !ms[1] && !ms[2] && !ms[3]) {
                        panoStop = true;
                        if(fragment.autoRun) fragment.autoStop = false;
                    }
                    return;
                }

                // Type 4 maps horizontal velocity to the step and vertical velocity to the span
                // angle, clamped to [0, 300]. panVelocity.y is not decayed here, so the span moves
                // by the same amount every tick until a clamp ends it. For example, |vy| = 100
                // moves it by 100·0.0003·200 = 6 per tick.
                if(4 == showType) {
                    if(stepDone == false) {
                        // A remaining velocity of 200 px changes the step by -200·0.0005·0.4 =
                        // -0.04 this tick.
                        float step = (float)(qyJniApi.GetStep() + (-panVelocity.x * getStepSensitivity(qyGLView.this) * 0.4));
                        panVelocity.x -= velocity.x;
                        qyJniApi.SetStep(step);
                    }
                    float sAng = (float) (qyJniApi.GetSpanAg() + ((float)getPanDirection(qyGLView.this))*Math.abs(panVelocity.y)*getAngleSensitivity(qyGLView.this)*200.0);
                    boolean bFinish = false;
                    if(sAng < 0) {
                        sAng = 0;
                        bFinish = true;
                    }
                    else if(sAng > 300) {
                        sAng = 300;
                        bFinish = true;
                    }

                    // ratio stays within [0, 300/301]. At sAng 150, ratio ≈ 0.498, which gives
                    // pitch ≈ 9.03, y-scale ≈ 1.60 and target height ≈ 0.39·viewRadius.
                    // onSingleFingerMove and onSurfaceChanged use the same formula, so all three
                    // must change together.
                    float ratio = sAng / 301.0f;
                    float pitch = 18.0f * (1.0f - ratio);
                    float scl =  1.2f + 0.8f * ratio;
                    qyJniApi.MoveTarget(0,  (float)(0.28*viewRadius + 0.22*viewRadius*ratio), 0);
                    qyJniApi.ScaleTarget(0.85f, scl, 0.85f);
                    qyJniApi.MoveCameraEx(pitch, fYaw, fRoll);
                    qyJniApi.SetSpanAg(sAng);

                    // Ends once the step axis has decayed and the span has hit a clamp or has no
                    // vertical velocity left to move it.
                    if((bFinish || panVelocity.y == 0) && stepDone) {
                        panoStop = true;
                        if(fragment.autoRun) fragment.autoStop = false;
                    }
                    return;
                }
                // Type 5 flings only the step axis; vertical velocity is ignored and the fling
                // ends when the step decrement drops below the threshold.
                if(5 == showType) {
                    if(stepDone == false) {
                        float step = (float)(qyJniApi.GetStep() + (-panVelocity.x * getStepSensitivity(qyGLView.this) * 0.4));
                        panVelocity.x -= velocity.x;
                        qyJniApi.SetStep(step);
                    }
                    if(stepDone) {
                        panoStop = true;
                        if(fragment.autoRun) fragment.autoStop = false;
                    }
                    return;
                }

                // Each step uses the velocity before its decrement. A 200 px horizontal velocity
                // gives dx = 200·0.0005·90 = 9 degrees of yaw on that tick.
                float dx = 0, dy = 0;
                if(stepDone == false) {
                    dx = panVelocity.x * getStepSensitivity(qyGLView.this) * 90.0f * 1.0f;
                    panVelocity.x -= velocity.x;
                }
                // A 200 px vertical velocity gives dy = 200·0.0003·90 = 5.4, which type 6
                // subtracts from the pitch.
                if(pitchDone == false) {
                    dy = panVelocity.y * getAngleSensitivity(qyGLView.this) * 90.0f;
                    panVelocity.y -= velocity.y;
                }
                // Both flags come from the start of the tick, so an axis that was still moving got
                // its last decrement above before the fling ends here.
                if(stepDone&&pitchDone) {
                    panoStop = true;
                    if(fragment.autoRun) fragment.autoStop = false;
                    return;
                }
                // Type 1 turns yaw only and type 6 turns pitch as well. Any other type reaching
                // this point decays the velocity without moving the camera.
                if(1==showType)
                    qyJniApi.MoveCameraEx(fPitch, fYaw + dx, fRoll);
                else if(6==showType)
                    qyJniApi.MoveCameraEx(fPitch + (-dy), fYaw + dx, fRoll);
            }
        };
        // A daemon timer does not keep the process alive; end cancels it.
        timer = new Timer(true);
        timer.schedule(timerTask, 100, 60);
    }

    // These fields are declared after the constructor, but their initializers run before the
    // constructor body. The task created there therefore sees a non-null panVelocity, and this
    // null is overwritten.
    private TimerTask timerTask = null;
    private Timer timer = null;
    // Fling velocity in pixels, set from the drag vector on release and reduced by the timer task.
    private LWVecrtor2 panVelocity = new LWVecrtor2(0.0f, 0.0f);
    // Starts true, so the timer idles until the first release.
    public boolean panoStop = true;
    // When false, every release flings and every pinch move scales. When true, short drags and
    // pinch changes within 1% are ignored.
    public boolean sensorEnable = false;

    public static int getPanDirection(qyGLView view) {
        return view.panDirection;
    }

    // Either +1 or -1. In type 4 onSingleFingerUp sets -1 when the span angle is below 120, so the
    // fling drives the span toward 0 from there and toward 300 otherwise.
    private int panDirection = 1;
    // panSensitivity is the per-tick decay fraction that getDragThreshold returns. stepSensitivity
    // and angleSensitivity convert remaining pixels into step and angle changes, and
    // sensorThreshold is the decrement below which an axis is done.
    private float panSensitivity = 0.1f;
    private float stepSensitivity = 0.0005f;
    private float angleSensitivity = 0.0003f;
    private float sensorThreshold = 0.8f;

    public static float getDragThreshold(qyGLView view) {
        return view.panSensitivity;
    }

    public static float getStepSensitivity(qyGLView view) {
        return view.stepSensitivity;
    }

    public static float getAngleSensitivity(qyGLView view) {
        return view.angleSensitivity;
    }

    public static float getSensorThreshold(qyGLView view) {
        return view.sensorThreshold;
    }

    public static Context getAppContext() {
        return appContext;
    }

    // Expects unit vectors, as produced by normalDir. The result is in degrees and positive when
    // det >= 0. When |dot| is within 1e-6 of 1 the angle is 0 or 180, which also covers rounding
    // just past ±1 where acos would return NaN.
    public static float angleDir(LWVecrtor2 a, LWVecrtor2 b) {
        float dot = a.x * b.x + a.y * b.y;
        float ms = (float) Math.acos((double) dot);
        float det = a.y * b.x - a.x * b.y;
        float diff = (float) Math.abs(Math.abs(dot) - 1.0);
        if( -0.000001f < diff && diff < 0.000001f ) ms = (dot > 0) ? 0 : (float) Math.PI;
        // Radians are converted with 3.1415926 rather than Math.PI. For a = (1, 0) and b = (0, 1),
        // dot is 0, acos gives π/2 and det = 0·0 − 1·1 = −1, so the result is about −90.
        return (float) (((det >= 0.0) ? 1.0f : -1.0f)*ms*180.0/3.1415926);
    }

    // Loops because glGetError returns one recorded error per call; every pending error is logged
    // with op as its prefix.
    public static void checkGlError(String op) {
        int error;
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            Log.e("qyGLView", op + ": glError " + GLUtils.getEGLErrorString(error));
        }
    }

    // Expects planar Y, then U, then V (I420). copyFrom leaves each plane at position 0 with limit
    // at capacity, so remaining() is the full plane size. For 640x480 the copies are 307200, 76800
    // and 76800 bytes.
    public void YuvDisplay(byte[] data, int width, int height) {
        copyFrom(data, width, height);
        int size = yuvPlanes[0].remaining();
        byte[] py = new byte[size];
        yuvPlanes[0].get(py, 0, size);

        size = yuvPlanes[1].remaining();
        byte[] pu = new byte[size];
        yuvPlanes[1].get(pu, 0, size);

        size = yuvPlanes[2].remaining();
        byte[] pv = new byte[size];
        yuvPlanes[2].get(pv, 0, size);

        dataInYUV(width, height, py, pu, pv);
    }

    // Returns the fragment's mBitmap as it stands; setCapture only sets the fragment's isTakePic
    // flag.
    public Bitmap capture() {
        return fragment.mBitmap;
    }

    public void setCapture() {
        fragment.isTakePic = true;
    }

    public void setOnEventQYGL(onEnventQYGL listener) {
        m_onEnventQYGL = listener;
    }

    // Assumes even width and height: chroma strides are width/2 and each chroma plane holds
    // width·height/4 bytes.
    public void copyFrom(byte[] data, int width, int height) {
        int[] strides = new int[3];
        strides[0] = width;
        strides[1] = strides[2] = width / 2;
        // Planes are reallocated whenever the frame size differs from the current buffers.
        if(yuvPlanes == null || yuvPlanes[0].capacity() != strides[0] * height) {
            yuvPlanes = new ByteBuffer[3];
            yuvPlanes[0] = ByteBuffer.allocateDirect(strides[0] * height);
            yuvPlanes[1] = ByteBuffer.allocateDirect(strides[1] * height / 2);
            yuvPlanes[2] = ByteBuffer.allocateDirect(strides[2] * height / 2);
        }
        // Runs after allocation, so a short input still resizes the planes before throwing. A
        // 640x480 frame needs at least 460800 bytes.
        if (data.length < width * height * 3 / 2) {
            throw new RuntimeException("Wrong arrays size: " + data.length);
        }

        final ByteBuffer[] input = new ByteBuffer[3];
        // U starts at w·h and V at w·h·5/4; for 640x480 that is offsets 307200 and 384000.
        input[0] = ByteBuffer.wrap(data, 0, width * height);
        input[1] = ByteBuffer.wrap(data, width * height, width * height / 4);
        input[2] = ByteBuffer.wrap(data, width * height + width * height / 4, width * height / 4);
        for (int i = 0; i < 3; i++) {
            // Rewinding before put writes from the start, and rewinding afterwards leaves the
            // whole plane readable by YuvDisplay.
            yuvPlanes[i].position(0);
            yuvPlanes[i].put(input[i]);
            yuvPlanes[i].position(0);
            yuvPlanes[i].limit(yuvPlanes[i].capacity());
        }
    }

    // The first frame creates the queue and tells the fragment to open "videoB" in wide-angle mode
    // with show type 1; later frames are only enqueued.
    public void dataInYUV(int w, int h, byte[] py, byte[] pu, byte[] pv) {
        if(yuvQueue == null) {
            yuvQueue = new LinkedList<yuvData>();
            fragment.OpenFile("videoB", GLViewFragment.glWideAngle, "");
            fragment.ChangeShowType(1);
        }

        yuvData is = new yuvData(w, h, py, pu, pv);
        yuvQueue.offer(is);
    }

    // Both fields are nulled, so a second call throws NullPointerException; call it once per view.
    public void end() {
        panoStop = true;
        timerTask.cancel();
        timerTask = null;
        timer.cancel();
        timer = null;
    }

    // Holds the listener between endGL and the next onSurfaceCreated so that the rebuilt engine
    // can run initGLComponents on it again.
    private onEnventQYGL detachedListener = null;

    // Called from ContextFactory.destroyContext before eglDestroyContext, so the listener releases
    // its components and the engine is destroyed while the context still exists. A second call
    // returns early.
    public void endGL() {
        if (m_onEnventQYGL == null) return;
        detachedListener = m_onEnventQYGL;
        m_onEnventQYGL.deinitGLComponents();
        m_onEnventQYGL = null;
        qyJniApi.Destroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    // onTouchEvent gives this listener each event first but ignores its return value, so the
    // listener cannot stop the built-in handling.
    public void setOnMyTouchListener(View.OnTouchListener listener) {
        touchListener = listener;
    }

    public View.OnTouchListener getOnTouchListener() {return touchListener;}

    // setEGLContextFactory and setEGLConfigChooser must come before setRenderer, which
    // GLSurfaceView enforces. The opaque path asks for RGB565 with no alpha.
    private void initEGL(boolean translucent, int depth, int stencil) {
        if (translucent)
            getHolder().setFormat(PixelFormat.TRANSLUCENT);
        setEGLContextFactory(new ContextFactory(this));
        setEGLConfigChooser(translucent ? new ConfigChooser(8, 8
                , 8, 8, depth, stencil) : new ConfigChooser(5, 6, 5, 0, depth, stencil));
        setRenderer(new MyRender(this));
    }

    // initialized keeps drawing and viewport calls away from the engine until onSurfaceCreated has
    // run Initialize.
    public static class MyRender implements Renderer {
        private boolean initialized = false;
        private qyGLView glView = null;

        public MyRender(qyGLView view) {
            glView = view;
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            if(!initialized) return;
            if(glView.m_onEnventQYGL != null) {
                glView.m_onEnventQYGL.draw(gl);
            }

            // The native render runs even while the listener is detached.
            qyJniApi.Render();
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            String info = "onSurfaceChanged(" + width + "," + height + ")";
            // GLSurfaceView calls onSurfaceCreated before onSurfaceChanged, so the viewport is
            // normally set. The view size is stored either way.
            if(initialized)
                qyJniApi.SetViewport(width, height);
            glView.viewWidth = width;
            glView.viewHeight = height;
            // Integer math: for 1080x1920 the shorter side gives 1 + 540 = 541.
            glView.viewRadius = (1+((width<height)?width:height)/2);

            if(initialized && glView.m_onEnventQYGL != null) {
                int showType = glView.m_onEnventQYGL.gotShowType();
                if(6 != showType)
                    qyJniApi.MakeVisible(0, 1);
                if(3 == showType) {
                    // The aspect ratio is capped at 2: 1920x1080 gives about 1.78, and 2400x1000
                    // gives 2.
                    float f = glView.viewWidth * 1.0f / glView.viewHeight;
                    if( f > 2.0f) f = 2.0f;
                    qyJniApi.ScaleTarget(f, 1.0f, 1.0f);
                }
                else if(5 == showType) {
                    qyJniApi.MoveTarget(0.0f,  glView.viewRadius*0.5f, 0.0f);
                    float f = glView.viewWidth * 1.0f / glView.viewHeight;
                    if( f > 2.0f) f = 2.0f;
                    qyJniApi.ScaleTarget(f, 2.0f, 1.0f);
                }
                else if(4 == showType) {
                    // Restores the type-4 target height from the engine's current span angle,
                    // using the same ratio as the fling and drag code.
                    float ratio = qyJniApi.GetSpanAg() / 301.0f;
                    qyJniApi.MoveTarget(0, (float)(0.28f*glView.viewRadius + 0.22f *ratio*glView.viewRadius), 0);
                }
            }
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            // Initialize and initGLComponents run on the first context and again after endGL has
            // destroyed the engine, when the detached listener is restored. Initialize must run
            // before initGLComponents.
            if(initialized && glView.detachedListener == null) return;
            if(glView.detachedListener != null) {
                glView.m_onEnventQYGL = glView.detachedListener;
                glView.detachedListener = null;
            }
            // Initialize must come before initGLComponents, so the listener can rely on the engine
            // existing.
            String cacheDir = qyJniApi.getRootPath(qyGLView.getAppContext(), qyJniApi.sRootDir+"/");
            qyJniApi.Initialize(cacheDir);
            glView.m_onEnventQYGL.initGLComponents();
            initialized = true;
        }
    };

    // Creates a context from attrib_list with no shared context. Destroying the context tears down
    // the engine through endGL first.
    public static class ContextFactory implements EGLContextFactory {
        private static int eglContextClientVersion = 0x3098;
        private qyGLView glView = null;
        public ContextFactory(qyGLView view) {
            glView = view;
        }

        public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig) {
            int[] attrib_list = {eglContextClientVersion, 2, EGL10.EGL_NONE };
            return egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, attrib_list);
        }

        public void destroyContext(EGL10 egl, EGLDisplay display,
                                   EGLContext context) {
            glView.endGL();
            egl.eglDestroyContext(display, context);
        }
    }

    // chooseConfig calls eglChooseConfig once to count matches for configSpec and again to fetch
    // them. It then returns the first config whose depth and stencil are at least the requested
    // sizes and whose colour sizes match exactly, or null if none does.
    public static class ConfigChooser implements EGLConfigChooser {
        private static int depthBufferSize = 4;

        private static int[] configSpec = {
                EGL10.EGL_RED_SIZE, 8, // 8
                EGL10.EGL_GREEN_SIZE, 8, // 8
                EGL10.EGL_BLUE_SIZE, 8, // 8
                EGL10.EGL_ALPHA_SIZE, 8, // 8
                12352, 4, // EGL_RENDERABLE_TYPE: OpenGL ES 2
                EGL10.EGL_NONE };

        /**
         * Out-parameter reused by every getConfigAttrib call on this chooser.
         */
        private int[] valueBuffer = new int[1];

        public int redSize;
        public int greenSize;
        public int blueSize;
        public int alphaSize;
        public int depthSize;
        public int stencilSize;

        public ConfigChooser(int r, int g, int b, int a, int depth, int stencil) {
            redSize = r;

            greenSize = g;
            blueSize = b;
            alphaSize = a;
            depthSize = depth;
            stencilSize = stencil;
        }

        private int getConfigAttrib(EGL10 egl, EGLDisplay display,
                                    EGLConfig config, int attribute, int defaultValue) {

            if (egl.eglGetConfigAttrib(display, config, attribute, valueBuffer)) {
                return valueBuffer[0];
            }
            return defaultValue;
        }

        public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
            int[] num_config = new int[1];
            egl.eglChooseConfig(display, configSpec, null, 0, num_config);

            int numConfigs = num_config[0];

            if (numConfigs <= 0) {
                throw new IllegalArgumentException("No configs match configSpec");
            }

            EGLConfig[] configs = new EGLConfig[numConfigs];
            egl.eglChooseConfig(display, configSpec, configs, numConfigs, num_config);
            return chooseConfig(egl, display, configs);
        }

        public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display,
                                      EGLConfig[] configs) {
            for (EGLConfig config : configs) {
                int d = getConfigAttrib(egl, display, config, EGL10.EGL_DEPTH_SIZE,0);
                int s = getConfigAttrib(egl, display, config, EGL10.EGL_STENCIL_SIZE, 0);
                if ((d >= depthSize) && (s >= stencilSize)) {
                    int r = getConfigAttrib(egl, display, config, EGL10.EGL_RED_SIZE, 0);
                    int g = getConfigAttrib(egl, display, config, EGL10.EGL_GREEN_SIZE, 0);
                    int b = getConfigAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE, 0);
                    int a = getConfigAttrib(egl, display, config, EGL10.EGL_ALPHA_SIZE, 0);
                    if ((r == redSize) && (g == greenSize) && (b == blueSize)
                            && (a == alphaSize)) {
                        return config;
                    }
                }
            }
            return null;
        }
    }

    // Applies the total offset from touch-down to the values captured there rather than stepping
    // per event, so repeated moves do not accumulate error. In type 1, a 100 px drag right on a
    // 1000 px wide view adds 10 degrees of yaw, and dragging down half the height removes 60
    // degrees of pitch.
    private boolean onSingleFingerMove(MotionEvent e) {
        if(!touchActive) return false;
        LWVecrtor2 currPoint = new LWVecrtor2(0.0f, 0.0f);
        currPoint.x = e.getX(0);
        currPoint.y = e.getY(0);

        float dx = currPoint.x - touchDownX;
        float dy = currPoint.y - touchDownY;

        float targetSrcX = startTargetPos[0];
        float targetSrcY = startTargetPos[1];
        float scaleSrcX = startTargetScale[0];
        float scaleSrcY = startTargetScale[1];
        float spanAngSrc = startSpanAngle;
        float stepSrc = startStep;
        float pitchSrc = startPitch;
        float yawSrc = startYaw;
        float rollSrc = startRoll;

        if(m_onEnventQYGL.gotShowType()==1) {
            qyJniApi.MoveCameraEx(
                    pitchSrc-(dy/viewHeight)*120, yawSrc+(dx/viewWidth)*100, rollSrc);
            // Target height follows the new pitch: pitch 30 gives -60 and pitch 90 gives 0.
            qyJniApi.MoveTarget(0, -60*(1-(qyJniApi.GetCameraPitch()-30)/60.0f), 0);
        }
        else if(m_onEnventQYGL.gotShowType()==2) {
            qyJniApi.MoveCameraEx(pitchSrc -(dy/viewHeight)*120, yawSrc,
                    rollSrc + ((dx/viewWidth)*(100)));
            // Target x follows roll: -30 gives -30, 0 gives 0 and 30 gives 30.
            qyJniApi.MoveTarget(60*(((qyJniApi.GetCameraRoll()-(-30)) / 60)-0.5f), 0, 0);
        }
        else if(m_onEnventQYGL.gotShowType()==4) {
            // A full-width drag to the right changes the step by -0.8. A full-height drag upward
            // raises the span angle by 500 before the clamp.
            qyJniApi.SetStep(stepSrc + (-0.8f) * dx / viewWidth);
            float sAng = spanAngSrc + ((-500.0f) * dy / viewHeight);
            if(sAng < 0) sAng = 0;
            if(sAng > 300) sAng = 300;

            float ratio = sAng / 301.0f;
            float pitch = 18.0f * (1.0f - ratio);
            float scl =  1.2f + 0.8f * ratio;
            qyJniApi.MoveTarget(0,  (float)(0.28*viewRadius + 0.22*viewRadius*ratio), 0);
            qyJniApi.ScaleTarget(0.85f, scl, 0.85f);
            qyJniApi.MoveCameraEx(pitch, yawSrc, rollSrc);
            qyJniApi.SetSpanAg(sAng);
        }
        else if(m_onEnventQYGL.gotShowType()==5) {
            qyJniApi.SetStep(stepSrc + (-0.8f) * dx / viewWidth);
        }
        else if(m_onEnventQYGL.gotShowType()==6) {
            qyJniApi.MoveCameraEx(
                    pitchSrc-(dy/viewHeight)*120, yawSrc+(dx/viewWidth)*100, rollSrc);
        }

        return true;
    }

    // Ignored while a drag is already active. It snapshots the engine state for
    // onSingleFingerMove, stops any fling and sets the fragment's autoStop.
    private boolean onTouchDown(MotionEvent e) {
        if(touchActive) return false;
        float x = e.getX(0);
        float y = e.getY(0);

        //in case of multiple views
        if(m_onEnventQYGL.gotShowType()==6) {
            // Top-left selects 2, bottom-left 0, top-right 3 and bottom-right 1.
            if(x < 0.5f * viewWidth) {
                if(y < 0.5f * viewHeight) qyJniApi.MakeCurrent(2);
                else qyJniApi.MakeCurrent(0);
            } else {
                if(y < 0.5f * viewHeight) qyJniApi.MakeCurrent(3);
                else qyJniApi.MakeCurrent(1);
            }
        }
        touchDownX = x;
        touchDownY = y;
        startTargetPos = qyJniApi.GetTargetPos();
        startTargetScale = qyJniApi.GetTargetScale();
        startSpanAngle = qyJniApi.GetSpanAg();
        startStep = qyJniApi.GetStep();
        startPitch = qyJniApi.GetCameraPitch();
        startYaw = qyJniApi.GetCameraYaw();
        startRoll = qyJniApi.GetCameraRoll();
        touchActive = true;
        touchCenter.x = viewWidth * 0.5f;
        touchCenter.y = viewHeight * 0.5f;
        // Unit vector from the view centre to the touch point; normalDir keeps a touch exactly at
        // the centre at zero instead of NaN.
        touchDirection = normalDir(new LWVecrtor2(x - touchCenter.x, y - touchCenter.y));
        panoStop = true;
        fragment.autoStop = true;

        return true;
    }

    public static LWVecrtor2 getPanVelocity(qyGLView view) {
        return view.panVelocity;
    }

    // Normalizes in place and returns the same object. Lengths below 1e-6 are replaced by 1e-6, so
    // a zero vector stays zero; (3, 4) becomes (0.6, 0.8).
    public static LWVecrtor2 normalDir(LWVecrtor2 nv) {
        float previousDistance = (float) Math.sqrt((double) (nv.x * nv.x + nv.y * nv.y));
        if(previousDistance > -0.000001f && previousDistance < 0.000001f) previousDistance = 0.000001f;
        float fact = (float)(1.0 / previousDistance);
        nv.x *= fact;
        nv.y *= fact;
        return nv;
    }

    public static GLViewFragment getFragment(qyGLView view) {
        return view.fragment;
    }

    // Also runs when a second finger lands, so a drag in progress becomes a fling before
    // two-finger handling starts. A drag longer than touchThreshold, or any drag while
    // sensorEnable is false, flings with the whole drag vector as its velocity; otherwise auto-run
    // resumes.
    private boolean onSingleFingerUp(MotionEvent e) {
        if(!touchActive) return false;
        float x = e.getX(0);
        float y = e.getY(0);

        float dx = x - touchDownX;
        float dy = y - touchDownY;
        float dragLen = (float) Math.sqrt((double) (dx * dx + dy * dy));
        if(dragLen > touchThreshold || !sensorEnable) {
            panVelocity.x = dx;
            panVelocity.y = dy;
            panoStop = false;

            if(m_onEnventQYGL.gotShowType()==4)
                panDirection = (qyJniApi.GetSpanAg() < 120) ? (-1) : 1;
        }
        else if(fragment.autoRun) fragment.autoStop = false;
        touchDownX = 0.0f;
        touchDownY = 0.0f;
        touchActive = false;
        return true;
    }

    // Stores the starting finger spread that onPinchMove divides by.
    private boolean onPinchBegin(MotionEvent e) {
        if(pinchActive) return false;
        float factX = e.getX(1) - e.getX(0);
        float factY = e.getY(1) - e.getY(0);
        pinchDistance = (float) Math.sqrt((double) (factX*factX + factY*factY));
        pinchActive = true;
        fragment.autoStop = true;

        return true;
    }

    private boolean onPinchMove(MotionEvent e) {
        if(!pinchActive) return false;
        fragment.autoStop = true;

        float factX = e.getX(0) - e.getX(1);
        float factY = e.getY(0) - e.getY(1);
        float distance = (float) Math.sqrt((double) (factX*factX + factY*factY));
        // pinchDistance advances every move, so the scale is relative to the previous event: a
        // spread going from 200 px to 210 px gives 1.05.
        float scale = distance / pinchDistance;
        pinchDistance = distance;

        // With sensorEnable true, changes within ±1% are not applied, but the stored distance has
        // already moved on.
        if(0.99f > scale || scale > 1.01f || !sensorEnable)
            qyJniApi.Scale(scale);
        return true;
    }

    private boolean onPinchEnd(MotionEvent e) {
        if(!pinchActive) return false;
        pinchDistance = 1.0f;
        pinchActive = false;
        if(fragment.autoRun) fragment.autoStop = false;
        return true;
    }

    private boolean onPanBegin(MotionEvent e) {
        if(panActive) return false;
        // The pan tracks the midpoint of the two fingers.
        panPrevCenter.x = 0.5f * (e.getX(0) + e.getX(1));
        panPrevCenter.y = 0.5f * (e.getY(0) + e.getY(1));
        panActive = true;
        fragment.autoStop = true;
        return true;
    }

    private boolean onPanMove(MotionEvent e) {
        if(!panActive) return false;

        LWVecrtor2 currPoint = new LWVecrtor2(0.0f, 0.0f);
        LWVecrtor2 panVector = new LWVecrtor2(0.0f, 0.0f);
        currPoint.x = 0.5f * (e.getX(0) + e.getX(1));
        currPoint.y = 0.5f * (e.getY(0) + e.getY(1));
        panVector.x = currPoint.x - panPrevCenter.x;
        panVector.y = currPoint.y - panPrevCenter.y;
        panPrevCenter.x = currPoint.x;
        panPrevCenter.y = currPoint.y;

        LWVecrtor2 currV = new LWVecrtor2(panVector.x, panVector.y);
        return true;
    }

    private boolean onPanEnd(MotionEvent e) {
        if(!panActive) return false;
        panPrevCenter = new LWVecrtor2(0.0f, 0.0f);
        panActive = false;
        if(fragment.autoRun) fragment.autoStop = false;
        return true;
    }

    // Returns 1 for pan when both fingers moved in broadly the same direction since the last event
    // and the spread stays within 20% of its value at second-finger-down; otherwise it returns 2
    // for pinch. It updates the previous positions, so it must run once per move event.
    private int classifyGesture(MotionEvent e) {
        LWVecrtor2 firstFinger = new LWVecrtor2(0.0f, 0.0f);
        LWVecrtor2 secondFinger = new LWVecrtor2(0.0f, 0.0f);
        firstFinger.x = e.getX(0);
        firstFinger.y = e.getY(0);
        secondFinger.x = e.getX(1);
        secondFinger.y = e.getY(1);
        float fx = secondFinger.x - firstFinger.x;
        float fy = secondFinger.y - firstFinger.y;

        LWVecrtor2 firstFingerDiff = new LWVecrtor2(0.0f, 0.0f);
        LWVecrtor2 secondFingerDiff = new LWVecrtor2(0.0f, 0.0f);
        firstFingerDiff.x = firstFinger.x - firstFingerPrev.x;
        firstFingerDiff.y = firstFinger.y - firstFingerPrev.y;
        secondFingerDiff.x = secondFinger.x - secondFingerPrev.x;
        secondFingerDiff.y = secondFinger.y - secondFingerPrev.y;
        firstFingerPrev.x = firstFinger.x;
        firstFingerPrev.y = firstFinger.y;
        secondFingerPrev.x = secondFinger.x;
        secondFingerPrev.y = secondFinger.y;

        float len1 = (float) Math.sqrt((double) (firstFingerDiff.x * firstFingerDiff.x + firstFingerDiff.y * firstFingerDiff.y));
        float len2 = (float) Math.sqrt((double) (secondFingerDiff.x * secondFingerDiff.x + secondFingerDiff.y * secondFingerDiff.y));
        float dot = firstFingerDiff.x*secondFingerDiff.x + firstFingerDiff.y*secondFingerDiff.y;
        // If either finger did not move, its length is 0 and dot becomes NaN; NaN > 0 is false, so
        // the move counts as a pinch.
        dot /= len1;
        dot /= len2;
        boolean bPan = dot > 0;
        float pinchDist = (float) Math.sqrt((double) (fx*fx + fy*fy));
        float pinchScale = pinchDist / initialFingerDistance;
        // With a 200 px starting spread, any spread between 160 and 240 px still allows a pan.
        boolean bPinch = (0.8f < pinchScale) && (pinchScale < 1.2f);

        if(bPan && bPinch) {
            return 1;
        }
        return 2;
    }

    // Resets lastGestureType to 0, so the first classified move only primes it; a handler fires
    // from the second consecutive move of the same type.
    private boolean onSecondFingerDown(MotionEvent e) {
        firstFingerPrev.x = e.getX(0);
        firstFingerPrev.y = e.getY(0);
        secondFingerPrev.x = e.getX(1);
        secondFingerPrev.y = e.getY(1);

        float distX = (float)(e.getX(1) - e.getX(0));
        float distY = (float)(e.getY(1) - e.getY(0));
        initialFingerDistance = (float) Math.sqrt((double) (distX * distX + distY * distY));
        lastGestureType = 0;
        fragment.autoStop = true;

        return true;
    }

    // Clears the two-finger state so the next second-finger-down starts fresh.
    private boolean onSecondFingerUp(MotionEvent e) {
        firstFingerPrev = new LWVecrtor2(0.0f, 0.0f);
        secondFingerPrev = new LWVecrtor2(0.0f, 0.0f);
        initialFingerDistance = 0.0f;
        lastGestureType = 0;
        if(fragment.autoRun) fragment.autoStop = false;
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(fragment != null) {
            boolean isAnim = fragment.isAnimation;
            if(isAnim) return true;
        }

        if(touchListener != null) {
            touchListener.onTouch(this, event);
        }

        int pointerSize = event.getPointerCount();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN: 		//single finger down
                onTouchDown(event);
                break;
            case MotionEvent.ACTION_UP: 		//single finger up
                onSingleFingerUp(event);
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel only clears the drag flag; no fling starts and any pinch or pan state is
                // kept.
                touchActive = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN: 	//second finger down
                if(2 == pointerSize) {
                    onSingleFingerUp(event);
                    onSecondFingerDown(event);
                    onPinchBegin(event);
                    onPanBegin(event);
                }
                break;
            case MotionEvent.ACTION_MOVE: 		//finger move
                if(1==pointerSize)
                    onSingleFingerMove(event);
                else if(2==pointerSize) {
                    int gestureType = classifyGesture(event);
                    // A type must appear on two consecutive moves before anything happens, so a
                    // single misclassified event does nothing.
                    if(1 == gestureType && 1 == lastGestureType)
                        onPanMove(event);
                    else if(2 == gestureType && 2 == lastGestureType)
                        onPinchMove(event);
                    lastGestureType = gestureType;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP: 	//second finger up
                if(2==pointerSize) {
                    onPinchEnd(event);
                    onPanEnd(event);
                    onSecondFingerUp(event);
                }
                break;
        }

        // Every event is reported as consumed.
        return (true);
    }

    // Snapshots taken in onTouchDown; they are replaced by the arrays that qyJniApi returns.
    private float[] startTargetPos = new float[3];
    private float[] startTargetScale = new float[3];
    public float startSpanAngle = 0;
    public float startStep = 0, startPitch = 0, startYaw = 0, startRoll = 0;
    public float touchDownX = 0;
    public float touchDownY = 0;
    // Set by onTouchDown and cleared on release or cancel; it gates the move and up handlers.
    public boolean touchActive = false;

    public int lastGestureType = 0; //1: two-finger pan, 2: pinch
    public LWVecrtor2 firstFingerPrev = new LWVecrtor2(0.0f, 0.0f);
    public LWVecrtor2 secondFingerPrev = new LWVecrtor2(0.0f, 0.0f);
    // The spread at second-finger-down, which classifyGesture divides by.
    public float initialFingerDistance = 0.0f;

    public boolean pinchActive = false;
    // Starts at 1 and is reset to 1 when a pinch ends.
    public float pinchDistance = 1.0f;

    public boolean panActive = false;
    public LWVecrtor2 panPrevCenter = new LWVecrtor2(0.0f, 0.0f);

    public LWVecrtor2 touchCenter = new LWVecrtor2(0.0f, 0.0f);
    public LWVecrtor2 touchDirection = new LWVecrtor2(0.0f, 0.0f);
}
