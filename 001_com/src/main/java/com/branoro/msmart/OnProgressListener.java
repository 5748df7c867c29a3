package com.branoro.msmart;

public interface OnProgressListener {
    /**
     * 进度回调
     *
     * @param progress 当前进度
     */
    void onProgress(float progress);
}
