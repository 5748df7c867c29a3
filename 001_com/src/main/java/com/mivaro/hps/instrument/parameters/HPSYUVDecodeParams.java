/*
 * Describes one YUV frame to decode: the raw bytes, their width and height, the framing rect and
 * an optional camera. Builder.build rejects null data or rect and zero width or height. It then
 * sets the shared ParserController auto-zoom flag that YuvDecodeService reads while decoding, so
 * the flag follows the most recent build.
 */
package com.mivaro.hps.instrument.parameters;

import android.graphics.Rect;

import com.mivaro.hps.adaptive.ParserController;
import com.mivaro.hps.entrance.HPSOpenCamera;

public class HPSYUVDecodeParams {
    private byte[] yuvData;
    private int width;
    private int height;
    private Rect rect;
    private HPSOpenCamera camera;

    private HPSYUVDecodeParams(Builder builder) {
        this.yuvData = builder.yuvData;
        this.width = builder.width;
        this.height = builder.height;
        this.rect = builder.rect;
        this.camera = builder.camera;
    }

    public HPSOpenCamera getCamera() {
        return camera;
    }

    public int getHeight() {
        return height;
    }

    public Rect getRect() {
        return rect;
    }

    public int getWidth() {
        return width;
    }

    public byte[] getYuvData() {
        return yuvData;
    }

    public static class Builder {
        private byte[] yuvData;
        private int width;
        private int height;
        private Rect rect;
        /**
         * Defaults to on, so any build that does not call setSupportAutoZoom(false) switches auto
         * zoom back on in the shared controller.
         */
        private boolean isSupportAutoZoom = true;

        public Builder setSupportAutoZoom(boolean autoZoom) {
            this.isSupportAutoZoom = autoZoom;
            return this;
        }

        public Builder setYuvData(byte[] yuvData) {
            this.yuvData = yuvData;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setRect(Rect rect) {
            this.rect = rect;
            return this;
        }

        private HPSOpenCamera camera;

        public Builder setCamera(HPSOpenCamera camera) {
            this.camera = camera;
            return this;
        }

        public HPSYUVDecodeParams build() {
            // Only null and zero are rejected here; the camera is optional and is not checked.
            if (yuvData == null || width == 0 || height == 0 || rect == null)
                throw new IllegalArgumentException("参数异常！");

            ParserController.getInstance().setEnabled(isSupportAutoZoom);

            return new HPSYUVDecodeParams(this);
        }
    }
}
