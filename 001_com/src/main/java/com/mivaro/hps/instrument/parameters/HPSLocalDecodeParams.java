/*
 * Carries the image to decode, given as a Uri, a Bitmap or encoded image bytes, plus a context and
 * an optional callback. Builder.build accepts only those three types and non-empty data, and it
 * requires the callback when the decode is asynchronous. getDecodeData later turns whichever type
 * was given into a Bitmap.
 */
package com.mivaro.hps.instrument.parameters;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.mivaro.hps.entrance.callback.HPSDecodeCallback;
import com.mivaro.hps.decode.core.BaseParams;
import com.mivaro.hps.util.ImageUtils;

import java.security.InvalidParameterException;

public class HPSLocalDecodeParams<T> extends BaseParams {

    private T data;
    private HPSDecodeCallback<String> callback;
    private Context context;

    private HPSLocalDecodeParams(Builder<T> builder) {
        this.context = builder.context;
        this.data = builder.data;
        this.callback = builder.callback;
    }

    public HPSDecodeCallback getCallback() {
        return callback;
    }

    public Context getContext() {
        return context;
    }

    public T getData() {
        return data;
    }

    /**
     * A Uri is loaded through the stored context, which build does not check, so a Uri needs
     * setContext. Both loaders can return null for unreadable or undecodable images, and that null
     * is returned as is.
     */
    public Bitmap getDecodeData() {
        Bitmap bitmap;
        T data = getData();
        if (data instanceof Uri) {
            bitmap = ImageUtils.loadBitmap(getContext(), (Uri) data);
        } else if (data instanceof Bitmap) {
            bitmap = (Bitmap) data;
        } else if (data instanceof byte[]) {
            bitmap = ImageUtils.decodeBytes((byte[]) data);
        } else {
            // Reached only if data holds some other type, which build already rejects.
            throw new InvalidParameterException("参数类型错误！");
        }
        return bitmap;
    }

    public static class Builder<T> {
        private Context context;
        private T data;
        private HPSDecodeCallback<String> callback;

        public Builder<T> setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setData(T data) {
            this.data = data;
            return this;
        }

        public Builder setCallback(HPSDecodeCallback<String> callback) {
            this.callback = callback;
            return this;
        }

        public HPSLocalDecodeParams<T> build(boolean isAsync) {
            if (isAsync && callback == null) {
                throw new InvalidParameterException("异步执行时，异步回调不能为Null!");
            }
            if (data == null || (data instanceof byte[] && ((byte[]) data).length == 0)) {
                throw new InvalidParameterException("解析数据不能为空！");
            }
            if (!(data instanceof Uri) && !(data instanceof byte[]) && !(data instanceof Bitmap)) {
                throw new InvalidParameterException("参数类型错误！");
            }
            return new HPSLocalDecodeParams<>(this);
        }
    }
}
