/*
 * Runs the super-resolution flow shared by the concrete detectors. doSuperResolution runs the
 * subclass's detect check, then prepare2, then one annotateBitmap call on the bound service. Every
 * failure becomes an ImageResult with no payload and an error code. The resolution type given to
 * the constructor selects both the engine type and whether the configuration is sent.
 */
package com.huawei.hiai.vision.image.sr;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.google.gson.Gson;
import com.huawei.hiai.vision.common.VisionBase;
import com.huawei.hiai.vision.visionkit.IVisionCallback;
import com.huawei.hiai.vision.visionkit.common.Frame;
import com.huawei.hiai.vision.visionkit.common.VisionStatus;
import com.huawei.hiai.vision.visionkit.image.ImageResult;
import com.huawei.hiai.vision.visionkit.image.sr.SuperResolutionConfiguration;
import com.huawei.hiai.vision.visionkit.internal.Feature;

public abstract class SuperResolutionBase extends VisionBase {
    private static final String TAG = "SuperResolutionBase";
    /**
     * Never null after construction or setConfiguration; it is serialized to JSON and sent only
     * for type 1.
     */
    public SuperResolutionConfiguration configuration;
    /**
     * Type 1 or 2 selects an engine; any other value makes getEngineType return -1.
     */
    public int resolutionType = -1;

    public SuperResolutionBase(Context context, int type) {
        super(context);
        this.resolutionType = type;
        this.configuration = new SuperResolutionConfiguration();
        String str = "super resolution type = " + this.resolutionType;
    }

    @Override
    public int getEngineType() {
        // Type 1 maps to 131080, type 2 to 131085, and anything else to -1.
        int i = this.resolutionType;
        if (i != 1) {
            return i != 2 ? -1 : 131085;
        }
        return 131080;
    }

    /**
     * Needs init to have run first, and must be called off the main thread because prepare2 throws
     * otherwise. Any status other than 210 from detect is returned unchanged as the error code.
     */
    public ImageResult doSuperResolution(Frame frame, IVisionCallback callback) {
        int status = detect(frame);
        if (status != 210) {
            return new ImageResult(null, status);
        }
        VisionStatus visionStatus = prepare2();
        if (VisionStatus.STATUS_OK != visionStatus) {
            // Only a missing service becomes 521; unsupported and unknown engine states both
            // collapse to -1.
            int errorCode = VisionStatus.STATUS_ERROR_DISCONNECTED == visionStatus ? 521 : -1;
            String str = TAG;
            Log.e(str, "Can't start engine, try restart app, status " + errorCode);
            return new ImageResult(null, errorCode);
        }
        Gson json = new Gson();
        try {
            Feature feature = new Feature();
            int featureType;
            // Any type other than 1 is sent with 131085 and no configuration attached.
            if (this.resolutionType == 1) {
                featureType = 131080;
                feature.b(json.toJson(this.configuration));
            } else {
                featureType = 131085;
            }
            feature.a(featureType);
            return toImageResult(this.service.annotateBitmap(frame.a(), feature, callback));
        } catch (RemoteException e) {
            Log.e(TAG, "doSuperResolution error: " + e.getMessage());
            return new ImageResult(null, 521);
        }
    }

    /**
     * Null resets the field to a fresh default configuration instead of storing null, which keeps
     * it non-null for the Gson call.
     */
    public void setConfiguration(SuperResolutionConfiguration configuration2) {
        if (configuration2 != null) {
            this.configuration = configuration2;
        } else {
            this.configuration = new SuperResolutionConfiguration();
        }
    }
}
