package com.mivaro.hps.decode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.view.SurfaceHolder;

import com.mivaro.hps.entrance.HPSResponseBean;
import com.mivaro.hps.entrance.callback.HPSDecodeCallback;

/**
 * Ways to decode a code: from image bytes, a camera frame, a bitmap, an image uri, or the live
 * camera.
 */
public interface DecodeStrategy {
    HPSResponseBean<String> syncDecodeBytes(byte[] data);

    HPSResponseBean<String> syncDecodeFrame(byte[] data, int width, int height);

    HPSResponseBean<String> syncDecodeBitmap(Bitmap bitmap);

    HPSResponseBean<String> syncDecodeUri(Uri imageUri);

    void asyncDecodeBytes(byte[] data, HPSDecodeCallback<String> callback);

    void asyncDecodeBitmap(Bitmap bitmap, HPSDecodeCallback<String> callback);

    void asyncDecodeUri(Uri imageUri, HPSDecodeCallback<String> callback);

    void decodeFromCamera(SurfaceHolder holder, Context context, Rect rect, HPSDecodeCallback callback);
}
