package com.taobao.weex;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.taobao.weex.common.WXRenderStrategy;

import java.util.Map;

/**
 * Stand-in for the Weex SDK's page instance (Weex runtime: its JavaScript engine and renderer are not
 * rebuilt): render runs no script; it keeps the bundle and options and hands the listener an empty root
 * view of the given size, then reports success, or an error for an empty bundle.
 */
public class WXSDKInstance {
    private final Context context;
    private IWXRenderListener listener;
    private String template;
    private Map<String, Object> options;
    private boolean destroyed;

    public WXSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        this.listener = listener;
    }

    public void render(String pageName, String template, Map<String, Object> options, String jsonInitData,
                       final int width, final int height, WXRenderStrategy flag) {
        this.template = template;
        this.options = options;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) {
                    return;
                }
                if (WXSDKInstance.this.template == null || WXSDKInstance.this.template.isEmpty()) {
                    listener.onException(WXSDKInstance.this, "wx_render_err", "empty bundle");
                    return;
                }
                FrameLayout root = new FrameLayout(context);
                root.setLayoutParams(new FrameLayout.LayoutParams(width, height));
                listener.onViewCreated(WXSDKInstance.this, root);
                listener.onRenderSuccess(WXSDKInstance.this, width, height);
            }
        });
    }

    public void onActivityCreate() {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityDestroy() {
        destroy();
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
