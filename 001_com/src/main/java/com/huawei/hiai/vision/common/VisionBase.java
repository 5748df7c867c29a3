/*
 * Base for vision detectors that work through a bound remote service. init stores a process-wide
 * manager that binds the service. A subclass then calls prepare2 on a worker thread to fetch that
 * service and check that its engine type is supported. Annotate results are turned into
 * ImageResult objects whose code is read from a resultCode field in a JSON string. Subclasses
 * supply the engine type and a detect pre-check.
 */
package com.huawei.hiai.vision.common;

import android.content.Context;
import android.os.Looper;
import android.os.Process;
import android.os.RemoteException;
import android.util.Log;

import com.huawei.hiai.common.AIRuntimeException;
import com.huawei.hiai.common.UnsupportedAbilityException;
import com.huawei.hiai.vision.internal.HwVisionManager;
import com.huawei.hiai.vision.visionkit.IHwVisionService;
import com.huawei.hiai.vision.visionkit.common.Frame;
import com.huawei.hiai.vision.visionkit.common.VisionStatus;
import com.huawei.hiai.vision.visionkit.image.ImageResult;
import com.huawei.hiai.vision.visionkit.internal.AnnotateResult;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class VisionBase {
    private static final String TAG = "VisionBase";
    /**
     * Shared by every instance and set only by init; prepare2 dereferences it, so init must run
     * first or prepare2 throws NullPointerException.
     */
    public static HwVisionManager manager;
    /**
     * Set by prepare2 from the manager; it is null until then and after a failed bind, so
     * subclasses must check prepare2's status before using it.
     */
    public IHwVisionService service = null;
    public Context context;

    public VisionBase(Context context2) {
        this.context = context2;
    }

    /**
     * A null context throws AIRuntimeException with code 201; otherwise the call goes to the
     * manager singleton, which either reports an existing connection or starts a bind.
     */
    public static void init(Context appContext, ConnectionCallback callback) {
        if (appContext != null) {
            manager = HwVisionManager.getInstance();
            manager.init(appContext, callback);
            return;
        }
        throw new AIRuntimeException(201);
    }

    /**
     * A null result maps to code -1 with no payload; otherwise the code comes from getErrorCode.
     */
    public ImageResult toImageResult(AnnotateResult result) {
        if (result == null) {
            return new ImageResult(null, -1);
        }
        return new ImageResult(result.a(), getErrorCode(result));
    }

    @Override
    public void finalize() {
    }

    /**
     * Compares against the main looper's thread, so it is true on any worker thread.
     */
    public final boolean isOffMainThread() {
        return Thread.currentThread() != Looper.getMainLooper().getThread();
    }

    /**
     * prepare2 calls this first, so blocking service calls never start on the UI thread.
     */
    public void checkNotOnMainThread() {
        if (!isOffMainThread()) {
            throw new AIRuntimeException("detect shoud do in work thread");
        }
    }

    /**
     * Upper bound on width times height that subclasses check; a subclass can override it.
     */
    public int getMaxPixels() {
        return 20000000;
    }

    /**
     * Derives the code from result.b(). Null gives -1. An empty string gives 0 when result.a() is
     * non-null and -1 otherwise. Any other text is parsed as JSON and handed to getResultCode,
     * with -1 if parsing fails; for example {"resultCode":0} yields 0.
     */
    public final int getErrorCode(AnnotateResult result) {
        if (result.b() == null) {
            Log.e(TAG, "getErrorCodeFromAnnotateResult result is null ");
            return -1;
        } else if (result.b().length() == 0) {
            return result.a() != null ? 0 : -1;
        } else {
            try {
                return getResultCode(new JSONObject(result.b()));
            } catch (JSONException e) {
                Log.e(TAG, "setSuperResolutionResult convert json error: " + e.getMessage());
                return -1;
            }
        }
    }

    /**
     * Returns -1 when the object is null, lacks resultCode, or holds a value getInt cannot read as
     * an int; otherwise it returns that value unchanged.
     */
    public int getResultCode(JSONObject jsonObj) {
        if (jsonObj == null) {
            Log.e(TAG, "getResultCode object is null ");
            return -1;
        } else if (!jsonObj.has("resultCode")) {
            Log.e(TAG, "getResultCode no result code ");
            return -1;
        } else {
            try {
                return jsonObj.getInt("resultCode");
            } catch (JSONException e) {
                Log.e(TAG, "getResultCode json error: " + e.getMessage());
                return -1;
            }
        }
    }

    /**
     * Must run off the main thread and after init. It returns DISCONNECTED when no service is
     * bound yet, which also happens right after init because binding completes asynchronously. It
     * returns OK only when the service reports the engine type as supported, UNSUPPORTED on
     * UnsupportedAbilityException, and UNKNOWN otherwise, including on RemoteException.
     */
    public VisionStatus prepare2() {
        checkNotOnMainThread();
        int engineType = getEngineType();
        String prepareInfo = "prepare() engine type:" + engineType + "thread" + Process.myTid();
        // Re-reads the manager's service on every call, so a reconnect or a binder death is picked
        // up here.
        this.service = manager.getService();
        if (this.service == null) {
            Log.e(TAG, "Bind service Failed.");
            return VisionStatus.STATUS_ERROR_DISCONNECTED;
        }
        try {
            if (this.service.isFeatureSupported(engineType)) {
                return VisionStatus.STATUS_OK;
            }
            return VisionStatus.STATUS_ERROR_UNKNOWN;
        } catch (RemoteException e) {
            Log.e(TAG, "Start engine error: " + e.getMessage());
            return VisionStatus.STATUS_ERROR_UNKNOWN;
        } catch (UnsupportedAbilityException e) {
            Log.e(TAG, "Start engine error: " + e.getMessage());
            return VisionStatus.STATUS_ERROR_UNSUPPORTED;
        }
    }

    /**
     * Engine identifier that prepare2 passes to isFeatureSupported.
     */
    public abstract int getEngineType();

    /**
     * Pre-check of the input; returns a status code that the caller interprets.
     */
    public abstract int detect(Frame frame);
}
