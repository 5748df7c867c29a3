package com.mivaro.smarthome.utils.gifview;

/**
 * @ClassName: GifAction
 * @Description: Gif动画解析回调接口
 *
 */

public interface GifAction {
	/**
	 * @Title: parseOk
	 * @Description: gif解析完成，开始播放gif
	 * @return void
	 */
	public void parseOk(boolean parseStatus, int frameIndex);
}
