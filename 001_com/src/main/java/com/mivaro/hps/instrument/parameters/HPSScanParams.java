/*
 * Bundles what a live camera scan needs: the preview SurfaceHolder, a context, a decode callback
 * and an optional framing rect. Builder.build validates the three required values and then acts on
 * shared singletons. It starts the light sensor when asked, attaches a manual-zoom touch listener
 * to the bound view, and sets the ParserController auto-zoom flag. The zoom and sensor options are
 * not stored on the built object; they take effect only through these singletons, and every build
 * sets them again.
 */
package com.mivaro.hps.instrument.parameters;

import android.content.Context;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.View;

import androidx.annotation.NonNull;

import com.mivaro.hps.adaptive.CameraController;
import com.mivaro.hps.adaptive.LightSensorManager;
import com.mivaro.hps.adaptive.ParserController;
import com.mivaro.hps.entrance.HPSConfigure;
import com.mivaro.hps.entrance.callback.HPSDecodeCallback;
import com.mivaro.hps.decode.core.BaseParams;
import com.mivaro.hps.util.HpsLog;

public class HPSScanParams extends BaseParams {
    private Rect rect;
    private SurfaceHolder surfaceHolder;
    private Context context;
    private HPSDecodeCallback callback;

    private HPSScanParams(Builder builder) {
        this.rect = builder.rect;
        this.surfaceHolder = builder.surfaceHolder;
        this.context = builder.context;
        this.callback = builder.callback;
    }

    public HPSDecodeCallback getCallback() {
        return callback;
    }

    public Context getContext() {
        return context;
    }

    public Rect getRect() {
        return rect;
    }

    public SurfaceHolder getSurfaceHolder() {
        return surfaceHolder;
    }

    public static class Builder {
        private Rect rect;
        private SurfaceHolder surfaceHolder;
        private Context context;
        private HPSDecodeCallback callback;
        /**
         * Manual and auto zoom default to on and the light sensor to off, so a builder left
         * untouched turns on both zoom modes when built.
         */
        private boolean isSupportManualZoom = true;
        private boolean isSupportAutoZoom = true;
        private View surfaceView;
        private boolean isSupportLightSensor;

        public Builder setSurfaceHolder(@NonNull SurfaceHolder holder) {
            this.surfaceHolder = holder;
            return this;
        }

        public Builder setContext(@NonNull Context context) {
            this.context = context;
            return this;
        }

        public Builder setCallback(HPSDecodeCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setRect(Rect rect) {
            this.rect = rect;
            return this;
        }

        public Builder setSurfaceView(View view) {
            this.surfaceView = view;
            return this;
        }

        public Builder setSupportAutoZoom(boolean autoZoom) {
            this.isSupportAutoZoom = autoZoom;
            return this;
        }

        public Builder setSupportLightSensor(boolean b) {
            this.isSupportLightSensor = b;
            return this;
        }

        public Builder setSupportManualZoom(boolean zoom) {
            isSupportManualZoom = zoom;
            return this;
        }

        public HPSScanParams build() {
            if (context == null)
                throw new IllegalArgumentException("Context 不能为空!");
            if (surfaceHolder == null)
                throw new IllegalArgumentException("surfaceHolder 不能为空!");
            if (callback == null)
                throw new IllegalArgumentException("callback 不能为空!");
            if (isSupportLightSensor)
                LightSensorManager.getInstance().start(HPSConfigure.getInstance().getContext());

            // Manual zoom needs a view to receive touches. With no view, only a verbose note is
            // logged; with a view but manual zoom off, no listener is attached.
            if (surfaceView == null) {
                HpsLog.logVerbose("bind view is null, manual zoom will not support!");
            } else if (isSupportManualZoom) {
                CameraController.getInstance().setTouchListener(surfaceView);
            }
            // This flag is shared; YuvDecodeService reads it through ParserController.isEnabled
            // when deciding whether to attach its auto-zoom callback.
            ParserController.getInstance().setEnabled(isSupportAutoZoom);

            return new HPSScanParams(this);
        }

    }
}
