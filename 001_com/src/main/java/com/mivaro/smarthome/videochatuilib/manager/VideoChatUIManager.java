/*
 * Singleton whose instance is created the first time getInstance touches SingletonHolder. Its one
 * job is forwarding an app-supplied image loader into the VideoChatUIImageLoaderUtil singleton,
 * which needs one before any screen displays images.
 */
package com.mivaro.smarthome.videochatuilib.manager;

import com.mivaro.smarthome.videochatuilib.utils.VideoChatImageLoader;
import com.mivaro.smarthome.videochatuilib.utils.VideoChatUIImageLoaderUtil;

/**
 * ui层类管理器
 *
 */
public class VideoChatUIManager {

    public static VideoChatUIManager getInstance() {
        return VideoChatUIManager.SingletonHolder.instance;
    }

    private VideoChatUIManager(){}

    // 静态内部类单例模式获取实例
    public static class SingletonHolder {
        public static VideoChatUIManager instance = new VideoChatUIManager();

        private SingletonHolder() {}
    }

    /**
     * 传入视频聊天的图片加载器
     * @param imageLoader 图片加载器
     */
    public void setVideoChatImageLoader(VideoChatImageLoader imageLoader) {
        VideoChatUIImageLoaderUtil.getInstance().setImageLoader(imageLoader);
    }

}
