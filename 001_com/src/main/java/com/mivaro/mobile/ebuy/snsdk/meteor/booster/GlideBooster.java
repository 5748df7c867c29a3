/*
 * Adapts Glide to the Booster interface. Each load follows the same steps: it normalizes the
 * address with LoadUtil.httpFilter and wraps any address that is not a file path in
 * MeteorGlideUrl. It then builds RequestOptions with the fit-center downsample strategy and
 * optional placeholder and error drawables, and hands the request to a target built around the
 * shared main-thread handler. The isDestroyed flag, set by onDestroy and cleared by onStart, is
 * checked before every load and drops requests while set. Empty addresses with a view set the
 * placeholder directly, and LoadOptions loads retry once with a replacement address when the first
 * attempt fails.
 */
package com.mivaro.mobile.ebuy.snsdk.meteor.booster;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.mivaro.mobile.ebuy.snsdk.meteor.Booster;
import com.mivaro.mobile.ebuy.snsdk.meteor.model.MeteorGlideUrl;
import com.mivaro.mobile.ebuy.snsdk.meteor.options.LoadOptions;
import com.mivaro.mobile.ebuy.snsdk.meteor.options.MeteorRequestOptions;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.MeteorFitCenter;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.MeteorRequestListener;
import com.mivaro.mobile.ebuy.snsdk.meteor.target.BitmapTarget;
import com.mivaro.mobile.ebuy.snsdk.meteor.target.DrawableTarget;
import com.mivaro.mobile.ebuy.snsdk.meteor.target.MeteorDrawableTarget;
import com.mivaro.mobile.ebuy.snsdk.meteor.target.MeteorTarget;
import com.mivaro.mobile.ebuy.snsdk.meteor.target.MeteorViewTarget;
import com.mivaro.mobile.ebuy.snsdk.meteor.target.ViewDrawableTarget;
import com.mivaro.mobile.ebuy.snsdk.meteor.transform.blur.BlurTransformation;
import com.mivaro.mobile.ebuy.snsdk.meteor.utils.LoadUtil;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

/**
 * One instance keeps the same RequestManager, context and handler for its whole life; only the
 * isDestroyed flag changes after construction.
 */
public class GlideBooster implements Booster {
    // 使用glide 进行图片加载
    private RequestManager requestManager;

    /**
     * Default placeholders are resolved through this context's application context, and
     * caller-supplied placeholders through this context itself.
     */
    private Context mContext;

    private Handler mHandler;
    /**
     * Only positive values are applied as drawables. setPlaceholder treats -2 as "keep the current
     * image" and clears the image for any other non-positive value, including the initial -1.
     */
    private int defaultPlaceHolderResId = -1;
    /**
     * Checked at the start of every load and again inside the replace-address callback, so a
     * callback arriving after onDestroy stops the retry chain.
     */
    private boolean isDestroyed;

    public GlideBooster(Context context, RequestManager requestManager, Handler mainHandler, int placeholderResId) {
        this.mContext = context;
        this.requestManager = requestManager;
        this.mHandler = mainHandler;
        this.defaultPlaceHolderResId = placeholderResId;
    }

    /**
     * 根据resourceId加载一张gif图片到View
     *
     * @param resourceId
     * @param targetView
     */
    @Override
    public void loadGifImage(int resourceId, View targetView) {
        // Loads nothing while destroyed. A null view is also ignored below, without setting any
        // placeholder.
        if (isDestroyed) {
            return;
        }
        if (targetView != null) {
            // The builder yields Drawable, while decodeTypeOf(GifDrawable.class) limits decoding
            // to the GIF resource type.
            RequestBuilder requestBuilder = requestManager.as(Drawable.class);
            RequestOptions requestOptions = RequestOptions.decodeTypeOf(GifDrawable.class);
            // The same default drawable serves as both placeholder and error image, and it is
            // always resolved from the application context.
            if (defaultPlaceHolderResId > 0) {
                Drawable drawable = getApplicationDrawable(defaultPlaceHolderResId);
                requestOptions.placeholder(drawable);
                requestOptions.error(drawable);
            }
            requestBuilder.apply(requestOptions);
            // Glide's load(int) overload is used here, so resourceId is a local resource and not a
            // URL.
            requestBuilder.load(resourceId).into(new ViewDrawableTarget(targetView, mHandler));
        }
    }

    @Override
    public void loadImage(String imageUrl, View targetView) {
        // Passes true so the default placeholder is resolved from the application context, not
        // from mContext.
        this.loadImage(imageUrl, targetView, defaultPlaceHolderResId, true);

    }

    @Override
    public void loadImage(String imageUrl, View targetView, int placeholderResId) {
        // Passes false so the caller's placeholder is resolved through mContext.
        this.loadImage(imageUrl, targetView, placeholderResId, false);
    }

    private void loadImage(String imageUrl, View targetView, int placeholderResId, boolean isDefaultPlaceHolder) {
        // Only an empty address reaches setPlaceholder, even while destroyed; a destroyed booster
        // or a null view with a real address just returns.
        if (isDestroyed || TextUtils.isEmpty(imageUrl) || targetView == null) {
            //无需下载，图片地址异常 则直接设置占位图
            if (TextUtils.isEmpty(imageUrl)) {
                setPlaceholder(targetView, placeholderResId);
            }
            return;
        }

        // Addresses that LoadUtil.isFile accepts stay plain strings for Glide to read locally; all
        // others become MeteorGlideUrl network models.
        String httpFilter = LoadUtil.httpFilter(imageUrl);
        Object imageObj = httpFilter;
        if (!LoadUtil.isFile(httpFilter)) { // 网络请求
            imageObj = MeteorGlideUrl
                    .build(httpFilter);
        }

        // Drawable|bitmap
        RequestBuilder requestBuilder = this.requestManager.asDrawable();

        RequestOptions requestOptions = new RequestOptions();
        // Every load in this class uses this downsample strategy, so decoded size follows
        // MeteorFitCenter rather than Glide's default.
        requestOptions.downsample(MeteorFitCenter.METEOR_FIT_CENTER);
        if (placeholderResId > 0) {
            Drawable drawable = null;
            // The flag comes from the public overload: true when defaultPlaceHolderResId was used,
            // false when the caller passed its own id.
            if (isDefaultPlaceHolder) {
                // 使用全局context
                drawable = getApplicationDrawable(placeholderResId);
            } else {
                drawable = getDrawable(placeholderResId);
            }
            requestOptions.placeholder(drawable);
            requestOptions.error(drawable);
        }

        requestBuilder.apply(requestOptions);
        // The logging listener is attached only when logging is enabled, so normal runs add no
        // request listener.
        if (SuningLog.logEnabled) {
            requestBuilder.listener(new MeteorRequestListener());
        }

        // 加载步骤
        requestBuilder.load(imageObj).into(new ViewDrawableTarget(targetView, mHandler));
    }

    @Override
    public void loadImage(String imageUrl, View targetView, int placeholderResId, LoadListener loadListener) {
        this.loadImage(imageUrl, targetView, placeholderResId, loadListener, false);
    }

    @Override
    public void loadImage(String imageUrl, View targetView, LoadListener loadListener) {
        this.loadImage(imageUrl, targetView, defaultPlaceHolderResId, loadListener, true);
    }

    /**
     * Same steps as the four-argument overload, except that loadListener is attached to the target
     * so the caller learns the outcome.
     */
    private void loadImage(String imageUrl, View targetView, int placeholderResId, LoadListener loadListener, boolean isDefaultPlaceHolder) {
        if (isDestroyed || TextUtils.isEmpty(imageUrl) || targetView == null) {
            //无需下载，图片地址异常 则直接设置占位图
            if (TextUtils.isEmpty(imageUrl)) {
                setPlaceholder(targetView, placeholderResId);
            }
            return;
        }

        String httpFilter = LoadUtil.httpFilter(imageUrl);
        Object imageObj = httpFilter;
        if (!LoadUtil.isFile(httpFilter)) { // 网络请求
            imageObj = MeteorGlideUrl
                    .build(httpFilter);
        }

        // Drawable|bitmap
        RequestBuilder requestBuilder = this.requestManager.asDrawable();

        RequestOptions requestOptions = new RequestOptions();
        requestOptions.downsample(MeteorFitCenter.METEOR_FIT_CENTER);
        if (placeholderResId > 0) {
            Drawable drawable = null;
            if (isDefaultPlaceHolder) {
                // 使用全局context
                drawable = getApplicationDrawable(placeholderResId);
            } else {
                drawable = getDrawable(placeholderResId);
            }
            requestOptions.placeholder(drawable);
            requestOptions.error(drawable);
        }

        requestBuilder.apply(requestOptions);
        if (SuningLog.logEnabled) {
            requestBuilder.listener(new MeteorRequestListener());
        }

        // 加载步骤
        MeteorViewTarget target = new ViewDrawableTarget(targetView, mHandler);
        // The listener belongs to this target only; a null listener is passed through as given.
        target.setLoadListener(loadListener);
        requestBuilder.load(imageObj).into(target);
    }

    /**
     * gif 以 Drawable 方式加载，其余以 Bitmap 方式加载
     *
     * @param imageUrl
     * @param loadListener
     */
    @Override
    public void loadImage(String imageUrl, LoadListener loadListener) {
        // Needs no view: results go only to loadListener. An empty address returns without any
        // callback.
        if (isDestroyed) {
            return;
        }
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }

        String httpFilter = LoadUtil.httpFilter(imageUrl);
        Object imageObj = httpFilter;
        if (!LoadUtil.isFile(httpFilter)) { // 网络请求
            imageObj = MeteorGlideUrl
                    .build(httpFilter);
        }

        RequestOptions requestOptions = new RequestOptions();
        requestOptions.downsample(MeteorFitCenter.METEOR_FIT_CENTER);

        // GIF addresses decode as Drawable so animation is kept, and everything else decodes as
        // Bitmap. Neither branch sets a placeholder or error drawable.
        if (LoadUtil.isGif(httpFilter)) {
            RequestBuilder requestBuilder = this.requestManager.asDrawable();
            requestBuilder.apply(requestOptions);
            if (SuningLog.logEnabled) {
                requestBuilder.listener(new MeteorRequestListener());
            }
            // 加载步骤
            MeteorTarget target = new DrawableTarget(mHandler);
            target.setLoadListener(loadListener);

            requestBuilder.load(imageObj).into(target);
        } else {
            // BitmapTarget receives the decoded Bitmap; both branches post through the same main
            // handler.
            RequestBuilder requestBuilder = this.requestManager.asBitmap();
            requestBuilder.apply(requestOptions);
            /**添加监听*/
            if (SuningLog.logEnabled) {
                requestBuilder.listener(new MeteorRequestListener());
            }

            // 加载步骤
            MeteorTarget target = new BitmapTarget(mHandler);
            target.setLoadListener(loadListener);
            requestBuilder.load(imageObj).into(target);
        }

    }

    /***
     * 如果图片地址异常 则直接设置占位图
     * @param view
     * @param defaultDrawableResId
     */
    private void setPlaceholder(View view, int defaultDrawableResId) {
        // Accepts a null view so that callers can pass their view without checking it first.
        if (view == null) {
            return;
        }

        try {
            // ImageViews get the drawable as image content, and other views get it as their
            // background.
            if (view instanceof ImageView) {
                // For example, 0 or -1 clears the current image, -2 leaves it unchanged, and a
                // positive id sets that resource.
                if (defaultDrawableResId > 0) {
                    ((ImageView) view).setImageResource(defaultDrawableResId);
                } else if (defaultDrawableResId != -2) {
                    // 如果要求不加载，则不清空原来图片
                    ((ImageView) view).setImageDrawable(null);
                }
            } else {
                if (defaultDrawableResId > 0) {
                    view.setBackgroundResource(defaultDrawableResId);
                } else if (defaultDrawableResId != -2) {
                    // Same -2 rule as the ImageView branch: any other non-positive id removes the
                    // background.
                    view.setBackgroundDrawable(null);
                }
            }
        } catch (OutOfMemoryError error) {
            // Running out of memory while decoding the placeholder is caught and only logged, so
            // the view keeps whatever it showed before.
            if (SuningLog.logEnabled) {
                SuningLog.e("GlideBooster", error);
            }
        }
    }

    /**
     * Returns null when the context or its application context is null, or when decoding runs out
     * of memory; callers pass that null on to placeholder and error.
     */
    private Drawable getApplicationDrawable(int resId) {
        Drawable drawable = null;
        try {
            if (mContext != null && mContext.getApplicationContext() != null) {
                drawable = mContext.getApplicationContext().getResources().getDrawable(resId);
            }
        } catch (OutOfMemoryError e) {
            if (SuningLog.logEnabled) {
                SuningLog.e("GlideBooster", e.getMessage());
            }
        }
        return drawable;
    }

    /**
     * Same as getApplicationDrawable but resolves through mContext itself, so the drawable comes
     * from that context's resources.
     */
    private Drawable getDrawable(int resId) {
        Drawable drawable = null;
        try {
            if (mContext != null) {
                drawable = mContext.getResources().getDrawable(resId);
            }
        } catch (OutOfMemoryError e) {
            if (SuningLog.logEnabled) {
                SuningLog.e("GlideBooster", e.getMessage());
            }
        }
        return drawable;
    }

    @Override
    @Deprecated
    public void loadHwImage(String url, View view, int placeHolder) {
        // Delegates to the caller-placeholder overload, so the id is resolved through mContext.
        loadImage(url, view, placeHolder);
    }


    @Override
    public void onDestroy() {
        // Requests already handed to Glide are not cancelled here; only later loads and retry
        // callbacks are blocked.
        isDestroyed = true;
    }

    @Override
    public void onStart() {
        // Re-enables loading after onDestroy.
        isDestroyed = false;
    }

    @Override
    public void loadImage(String imageUrl, LoadOptions options) {
        // A null options object returns silently. An empty address with options sets that options
        // object's placeholder on its view, if the view is non-null.
        if (isDestroyed || TextUtils.isEmpty(imageUrl)
                || options == null) {
            //无需下载，图片地址异常 则直接设置占位图
            if (TextUtils.isEmpty(imageUrl) && options != null) {
                setPlaceholder(options.getView(), options.getPlaceholderResId());
            }
            return;
        }

        String httpFilter = LoadUtil.httpFilter(imageUrl);
        Object imageObj = httpFilter;
        if (!LoadUtil.isFile(httpFilter)) { // 网络请求
            imageObj = MeteorGlideUrl
                    .build(httpFilter);
        }

        // Neither a view to fill nor a callback to notify means there is nothing to deliver, so no
        // request is started.
        if (options.getView() == null
                && options.getCallback() == null) {
            return;
        }

        // Drawable|bitmap
        RequestBuilder requestBuilder = this.requestManager.asDrawable();
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.downsample(MeteorFitCenter.METEOR_FIT_CENTER);
        // The memory-cache skip flag comes from the caller for each request.
        requestOptions.skipMemoryCache(options.isSkipMemoryCache());
        // The size is overridden only when both dimensions are positive; for example, 200 by 0
        // leaves sizing to Glide and the target.
        if (options.getOutputWidth() > 0 && options.getOutputHeight() > 0) {
            requestOptions.override(options.getOutputWidth(), options.getOutputHeight());
        }
        // Unlike the View overloads, this placeholder is always resolved through mContext.
        if (options.getPlaceholderResId() > 0) {
            Drawable drawable = getDrawable(options.getPlaceholderResId());
            requestOptions.placeholder(drawable);
            requestOptions.error(drawable);
        }

        if (SuningLog.logEnabled) {
            requestBuilder.listener(new MeteorRequestListener());
        }
        requestBuilder.apply(requestOptions);

        // 加载步骤
        if (options.getView() != null) {
            MeteorViewTarget viewTarget = new ViewDrawableTarget(options.getView(), mHandler);
            // With no replacement address, the caller's callback gets the first result directly,
            // whether it succeeded or failed.
            if (TextUtils.isEmpty(options.getReplaceUrl())) {
                viewTarget.setLoadListener(options.getCallback());
            } else {
                // The wrapper forwards only success. On failure it retries with the replacement
                // address instead of reporting the first failure.
                viewTarget.setLoadListener(new LoadListener() {
                    @Override
                    public void onLoadCompleted(View view, ImageInfo imageInfo) {
                        if(isDestroyed){
                            return;
                        }
                        // This view branch reads isLoadSuccess without a null check, unlike the
                        // callback-only branch below.
                        if (imageInfo.isLoadSuccess()) {
                            // 图片加载成功
                            if (options.getCallback() != null) {
                                options.getCallback().onLoadCompleted(view, imageInfo);
                            }
                        } else {
                            // 图片加载失败
                            String oldUrl = options.getReplaceUrl();
                            // Clearing the replacement before retrying means the retry takes the
                            // direct-callback path. For example, address A with replacement B
                            // fails, B is loaded once, and B's result goes straight to the
                            // callback, so there is never a third attempt.
                            options.replaceWith("");
                            // The recursive call checks isDestroyed, the address and the options
                            // again, and builds a fresh request from the same options.
                            GlideBooster.this.loadImage(oldUrl, options);
                        }
                    }
                });
            }


            requestBuilder.load(imageObj).into(viewTarget);

        } else {
            // Reached only when there is a callback but no view; the result is delivered as a
            // Drawable through the handler.
            MeteorTarget target = new DrawableTarget(mHandler);
            target.setLoadListener(new LoadListener() {
                @Override
                public void onLoadCompleted(View view, ImageInfo imageInfo) {
                    // A null imageInfo counts as a failure here.
                    if (imageInfo != null && imageInfo.isLoadSuccess()) {
                        //图片加载成功
                        if (options.getCallback() != null) {
                            options.getCallback().onLoadCompleted(view, imageInfo);
                        }
                    } else {
                        //图片加载失败，第一次尝试 加载 不成功， 切换图片地址
                        if (TextUtils.isEmpty(options.getReplaceUrl())) {
                            if (options.getCallback() != null) {
                                options.getCallback().onLoadCompleted(view, imageInfo);
                            }
                            return;
                        }

                        // Same one-time switch as the view branch: the replacement is read,
                        // cleared, then loaded with the same options.
                        String oldUrl = options.getReplaceUrl();
                        options.replaceWith("");
                        GlideBooster.this.loadImage(oldUrl, options);
                    }
                }
            });
            requestBuilder.load(imageObj)
                    .into(target);
        }

    }

    /**
     * Does not touch isDestroyed, so loads keep working between onStop and onDestroy.
     */
    @Override
    public void onStop() {
    }

    @Override
    public void loadImage(String imgUrl, MeteorRequestOptions meteorRequestOptions, LoadListener loader) {

        // Drops the request while destroyed or when the address is empty, without calling the
        // listener.
        if (isDestroyed) {
            return;
        }
        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }
        String httpFilter = LoadUtil.httpFilter(imgUrl);
        Object imageObj = httpFilter;
        if (!LoadUtil.isFile(httpFilter)) {
            imageObj = MeteorGlideUrl
                    .build(httpFilter);
        }
        // 创建返回Drawable类型的RequestBuilder
        RequestBuilder requestBuilder = this.requestManager.asDrawable();
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.downsample(MeteorFitCenter.METEOR_FIT_CENTER);

        // 设置参数
        requestBuilder.apply(requestOptions);
        if (SuningLog.logEnabled) {
            requestBuilder.listener(new MeteorRequestListener());
        }
        // 创建加载的目标
        MeteorTarget target = new MeteorDrawableTarget(mHandler);
        target.setLoadListener(loader);

        // 加载步骤
        requestBuilder.load(imageObj).into(target);
    }

    @Override
    public void loadBlurImage(String imageUrl, View targetView) {
        if (isDestroyed || TextUtils.isEmpty(imageUrl) || targetView == null) {
            // An empty address shows the default placeholder, not a blurred one; a null view is
            // still tolerated inside setPlaceholder.
            if (TextUtils.isEmpty(imageUrl)) {
                /**无需下载，图片地址异常 则直接设置占位图*/
                setPlaceholder(targetView, defaultPlaceHolderResId);
            }
            return;

        }
        String httpFilter = LoadUtil.httpFilter(imageUrl);
        Object imageObj = httpFilter;
        if (!LoadUtil.isFile(httpFilter)) {
            imageObj = MeteorGlideUrl
                    .build(httpFilter);
        }

        RequestBuilder requestBuilder = this.requestManager.asDrawable();
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.downsample(MeteorFitCenter.METEOR_FIT_CENTER);

        // 高斯模糊
        requestOptions.transform(new BlurTransformation());

        // The options carry only the downsample strategy and the blur transform; no placeholder or
        // error drawable is set for blurred loads.
        requestBuilder.apply(requestOptions);
        if (SuningLog.logEnabled) {
            requestBuilder.listener(new MeteorRequestListener());
        }
        // Each call creates a new ViewDrawableTarget for the view, posting through the shared main
        // handler like the other view loads.
        requestBuilder.load(imageObj).into(new ViewDrawableTarget(targetView, mHandler));


    }
}
