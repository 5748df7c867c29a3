package com.mivaro.smarthome.utils.gifview;

import android.graphics.Bitmap;

/**
 * Frame of gif
 */
public class GifFrame {
	/**
	 * Frames are chained through nextFrame, which stays null until the caller links a following
	 * frame.
	 */
	public Bitmap image;
	public int delay;
	public GifFrame nextFrame = null;

	/**
	 * gif动画的每一帧
	 * @param im Bitmap
	 * @param del int
	 */
	public GifFrame(Bitmap im, int del) {
		image = im;
		delay = del;
	}
}
