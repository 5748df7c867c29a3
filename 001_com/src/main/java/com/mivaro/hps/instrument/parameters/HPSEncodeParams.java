/*
 * Holds the settings for rendering content as a QR code image: text, pixel size, optional centre
 * logo and logo size, error correction level, spacing level, character set and an optional result
 * callback. Instances come only from Builder.build. It rejects missing content, a zero size, or a
 * logo with a zero logo size, and it requires a callback when the caller marks the encode as
 * asynchronous. build then clamps the size to the device's shorter screen side and the logo to a
 * quarter of that size.
 */
package com.mivaro.hps.instrument.parameters;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.mivaro.hps.adaptive.CameraController;
import com.mivaro.hps.entrance.HPSConfigure;
import com.mivaro.hps.entrance.HPSErrorCorrectionLevel;
import com.mivaro.hps.entrance.HPSSpaceLevel;
import com.mivaro.hps.entrance.callback.HPSEncodeCallback;
import com.mivaro.hps.decode.core.BaseParams;
import com.mivaro.hps.util.HpsLog;

import java.security.InvalidParameterException;

/**
 * 编码参数
 *
 */
public class HPSEncodeParams extends BaseParams {
    private static final int MAX_SIZE = 1080;
    private Bitmap logo;
    private String content;
    private HPSErrorCorrectionLevel level;
    private int size;
    private int logoSize;
    private HPSSpaceLevel spaceLevel;
    private String characterSet;
    private HPSEncodeCallback<Bitmap> callback;

    private HPSEncodeParams(Builder builder) {
        this.content = builder.content;
        this.size = builder.size;
        this.logoSize = builder.logoSize;
        this.spaceLevel = builder.spaceLevel;
        this.characterSet = builder.characterSet;
        this.level = builder.level;
        this.logo = builder.logo;
        this.callback = builder.callback;
    }

    /**
     * Returns the shorter side of the screen resolution recorded in CameraController. When that is
     * 0, it falls back to the display width of the configured context, and to 1080 when no context
     * is set.
     */
    private static int getScreenSize() {
        int screenWidth = Math.min(CameraController.getInstance().getScreenResolution().x,
                CameraController.getInstance().getScreenResolution().y);
        if (screenWidth == 0) {
            Context context = HPSConfigure.getInstance().getContext();
            if (context == null) return 1080;
            screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        }
        return screenWidth;
    }

    /**
     * Replaces the logo after build, so the logo-size checks made in build do not apply to this
     * value.
     */
    public void setLogo(Bitmap logo) {
        this.logo = logo;
    }

    public HPSEncodeCallback<Bitmap> getCallback() {
        return callback;
    }

    public String getCharacterSet() {
        return characterSet;
    }

    public String getContent() {
        return content;
    }

    public HPSErrorCorrectionLevel getErrorCorrectionLevel() {
        return level;
    }

    public Bitmap getLogo() {
        return logo;
    }

    public int getLogoSize() {
        return logoSize;
    }

    public int getSize() {
        return size;
    }

    public HPSSpaceLevel getSpaceLevel() {
        return spaceLevel;
    }

    public static class Builder {
        private Bitmap logo;
        private String content;
        private HPSErrorCorrectionLevel level;
        private int size;
        private int logoSize;
        /**
         * Spacing defaults to L; level and characterSet have no default and are not checked in
         * build, so they may stay null.
         */
        private HPSSpaceLevel spaceLevel = HPSSpaceLevel.L;
        private String characterSet;
        private HPSEncodeCallback<Bitmap> callback;

        public Builder setEncodeCallback(HPSEncodeCallback<Bitmap> callback) {
            this.callback = callback;
            return this;
        }

        public Builder setBitmap(Bitmap logo) {
            this.logo = logo;
            return this;
        }

        public Builder setContent(@NonNull String content) {
            this.content = content;
            return this;
        }

        public Builder setErrorCorrectionLevel(HPSErrorCorrectionLevel level) {
            this.level = level;
            return this;
        }

        public Builder setSize(int size) {
            this.size = size;
            return this;
        }

        public Builder setLogoSize(int logoSize) {
            this.logoSize = logoSize;
            return this;
        }

        public Builder setSpaceLevel(HPSSpaceLevel spaceLevel) {
            this.spaceLevel = spaceLevel;
            return this;
        }

        public Builder setCharacterSet(String characterSet) {
            this.characterSet = characterSet;
            return this;
        }

        public HPSEncodeParams build(boolean isAsync) {
            if (isAsync && callback == null) {
                throw new InvalidParameterException("异步执行时，异步回调不能为Null!");
            }

            if (TextUtils.isEmpty(content)) {
                throw new InvalidParameterException("二维码内容不能为空");
            }
            // Only zero is rejected here; any other value goes on to the screen clamp below.
            if (size == 0) {
                throw new InvalidParameterException("二维码尺寸不能为0");
            }
            if (logo != null && logoSize == 0) {
                throw new InvalidParameterException("中心Logo尺寸不能为0");
            }

            // Example: a size of 2000 on a screen reported as 1080 by 2340 becomes 1080, the
            // shorter side, and the logo cap below then works from that clamped size.
            if (size > getScreenSize()) {
                size = getScreenSize();
                HpsLog.logError("二维码尺寸过大，已超出手机屏幕");
            }
            // The logo may take at most a quarter of the final size, by integer division: with
            // size 1080, a logoSize of 400 is cut to 270. Without a logo, logoSize is left as
            // given.
            if (logo != null && logoSize > size / 4) {
                logoSize = size / 4;
                HpsLog.logError("二维码尺寸过大，已超出手机屏幕");
            }
            return new HPSEncodeParams(this);
        }

    }
}
