/*
 * Wraps Glide requests that load a URL, file or resource into an ImageView. Each method builds its
 * own RequestOptions for placeholder, error image, scaling, size and cache, sometimes with a
 * rounded, circular or blur transformation. Every display method first returns silently if the
 * context is null or is an Activity already destroyed, since Glide cannot start a load for a
 * destroyed Activity. Most URL-taking methods pass the URL through convertHttp, while the
 * overloads that take a DiskCacheStrategy use it as given. Methods that build options with no
 * strategy parameter share the static mDiskCacheStrategy, and some wrap the Glide call so
 * exceptions are only logged.
 */
package com.mivaro.smarthome.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * 图片加载工具类
 */
public class ImageLoaderUtil {
    /**
     * 日志标志
     */
    private static final String TAG = "ImageLoaderUtil";
    /**
     * Created lazily by getInstance under a lock on the class. The constructor is public, so more
     * instances can exist; they act the same, because no method keeps per-instance state.
     */
    private static ImageLoaderUtil instance;

    public ImageLoaderUtil() {
    }

    public static ImageLoaderUtil getInstance() {
        if (instance == null) {
            synchronized (ImageLoaderUtil.class) {
                if (instance == null) {
                    instance = new ImageLoaderUtil();
                }
            }
        }
        return instance;
    }

    public static String convertHttp(String imgUrl) {
        if (TextUtils.isEmpty(imgUrl)) {
            return "";
        }
        if (!imgUrl.startsWith("https://")) {
            if (imgUrl.startsWith("//")) {
                imgUrl = "https:" + imgUrl;
            }
        }
        return imgUrl;
    }

    /**
     * Public and static: assigning it changes caching for every later call of the methods that
     * read it. The default NONE skips Glide's disk cache, so a URL not held in memory is fetched
     * again from its source.
     */
    public static DiskCacheStrategy mDiskCacheStrategy = DiskCacheStrategy.NONE;

    /**
     * 使用指定配置显示网络图片
     *
     * @param context
     * @param options
     * @param imgUrl
     * @param imageView
     */
    public void displayImage(final Context context, RequestOptions options, String imgUrl,
                             ImageView imageView) {
        // An early return leaves the ImageView as it was; no placeholder or error image is set.
        if (context == null) {
            return;
        }

        // Only Activity contexts can be checked this way; application and other contexts go
        // straight to Glide.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed()) {
                return;
            }
        }

        imgUrl = convertHttp(imgUrl);
        try {
            // The caller's options are applied unchanged, so placeholder, cache and scaling come
            // entirely from them. Any exception thrown while starting the load is logged and
            // swallowed.
            Glide.with(context).load(imgUrl).apply(options).into(imageView);
        } catch (Exception e) {
            Log.e(TAG, "xiaoming--bug：" + e.getMessage());
        }
    }

    /**
     * 使用指定配置显示本地文件图片
     *
     * @param context
     * @param options
     * @param localFile
     * @param imageView
     */
    public void displayImage(final Context context, RequestOptions options, File localFile,
                             ImageView imageView) {
        if (context == null) {
            return;
        }

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed()) {
                return;
            }
        }

        try {
            // No URL conversion: the file is handed to Glide directly.
            Glide.with(context).load(localFile).apply(options).into(imageView);
        } catch (Exception e) {
            Log.e(TAG, "xiaoming--bug：" + e.getMessage());
        }
    }

    /**
     * 使用指定配置显示资源图片
     *
     * @param context
     * @param options
     * @param resource
     * @param imageView
     */
    public void displayImage(final Context context, RequestOptions options, int resource,
                             ImageView imageView) {
        if (context == null) {
            return;
        }

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed()) {
                return;
            }
        }

        try {
            // resource is an Android resource id, loaded with the caller's options.
            Glide.with(context).load(resource).apply(options).into(imageView);
        } catch (Exception e) {
            Log.e(TAG, "xiaoming--bug：" + e.getMessage());
        }
    }

    /**
     * 显示圆角图片，圆角半径为 4
     *
     * @param context   上下文
     * @param imgUrl    URL图片路径
     * @param imageView 图片显示的控件
     */
    public void displayRoundImageDefault(final Context context, int mDefaultImageId, String imgUrl,
                                         ImageView imageView) {
        // Gives rounded corners, not a circle: it calls the five-argument displayCircleImage with
        // radius 4, which center crops and applies GlideRoundTransform, with the same id for
        // placeholder and error image.
        displayCircleImage(context, mDefaultImageId, imgUrl, imageView, 4);
    }

    /**
     * 显示圆形图片<br> 带缩略图
     *
     * @param context   上下文
     * @param imgUrl    URL图片路径
     * @param imageView 图片显示的控件
     */
    public void displayCircleImage(final Context context, int mDefaultImageId, String imgUrl,
                                   ImageView imageView) {
        if (context == null) {
            return;
        }

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed()) {
                return;
            }
        }

        imgUrl = convertHttp(imgUrl);
        // The same id serves as placeholder and error image, and dontAnimate makes the loaded
        // image replace the placeholder without a transition.
        RequestOptions mOptions = new RequestOptions()
                .dontAnimate()
                .fitCenter()
                .transform(new GlideCircleTransform(context))
                .diskCacheStrategy(mDiskCacheStrategy)
                .priority(Priority.NORMAL)
                .placeholder(mDefaultImageId)
                .error(mDefaultImageId);
        // thumbnail(0.1f) first loads the same URL at a tenth of the target size and shows it
        // until the full image is ready. This call has no try block, so exceptions reach the
        // caller.
        Glide.with(context)
                .load(imgUrl)
                .thumbnail(0.1f)
                .apply(mOptions)
                .into(imageView);
    }

    /**
     * 显示圆角图片<br> 中心剪切<br> 没有添加缩略图功能
     *
     * @param context   上下文
     * @param imgUrl    URL图片路径
     * @param imageView 图片显示的控件
     * @param radius    半径像素
     */
    public void displayCircleImage(final Context context, int mDefaultImageId, String imgUrl,
                                   ImageView imageView, int radius) {
        if (context == null) {
            return;
        }

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed()) {
                return;
            }
        }

        imgUrl = convertHttp(imgUrl);
        // radius goes to GlideRoundTransform unchanged. Unlike the four-argument overload there is
        // no thumbnail and no dontAnimate.
        RequestOptions mOptions = new RequestOptions()
                .centerCrop()
                .transform(new GlideRoundTransform(context, radius))
                .diskCacheStrategy(mDiskCacheStrategy)
                .priority(Priority.NORMAL)
                .placeholder(mDefaultImageId)
                .error(mDefaultImageId);
        Glide.with(context)
                .load(imgUrl)
                .apply(mOptions)
                .into(imageView);
    }

    /**
     * 显示长图<br> 按原始尺寸加载<br> 没有添加缩略图功能
     *
     * @param context   上下文
     * @param imgUrl    URL图片路径
     * @param imageView 图片显示的控件
     */
    public void displayLongImage(final Context context, int mDefaultImageId, String imgUrl,
                                 ImageView imageView) {
        if (context == null) {
            return;
        }

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed()) {
                return;
            }
        }

        imgUrl = convertHttp(imgUrl);
        try {
            // override with SIZE_ORIGINAL makes Glide decode at the image's own dimensions instead
            // of the view's size. Very tall images keep full detail, at the cost of memory.
            RequestOptions mOptions = new RequestOptions()
                    .dontAnimate()
                    .centerCrop()
                    .diskCacheStrategy(mDiskCacheStrategy)
                    .priority(Priority.NORMAL)
                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .placeholder(mDefaultImageId)
                    .error(mDefaultImageId);
            Glide.with(context)
                    .load(imgUrl)
                    .apply(mOptions)
                    .into(imageView);
        } catch (Exception e) {
            Log.e("XXX", "xiaoming--bug：" + e.getMessage());
        }
    }

    /**
     * 显示圆角图片<br> 不设置缩放方式<br> 没有添加缩略图功能
     *
     * @param context   上下文
     * @param imgUrl    URL图片路径
     * @param imageView 图片显示的控件
     * @param radius    半径像素
     */
    public void displayRoundImageNoScaleTypeTransformation(final Context context, int mDefaultImageId, String imgUrl,
                                                           ImageView imageView, int radius) {
        if (context == null) {
            return;
        }

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed()) {
                return;
            }
        }

        imgUrl = convertHttp(imgUrl);
        // Only the rounding transform is set, with no centerCrop or fitCenter call, so scaling is
        // left to GlideRoundTransform.
        RequestOptions mOptions = new RequestOptions()
                .transform(new GlideRoundTransform(context, radius))
                .diskCacheStrategy(mDiskCacheStrategy)
                .priority(Priority.NORMAL)
                .placeholder(mDefaultImageId)
                .error(mDefaultImageId);
        Glide.with(context)
                .load(imgUrl)
                .apply(mOptions)
                .into(imageView);
    }

    /**
     * 显示圆角图片<br> 中心剪切
     *
     * @param context   上下文
     * @param url       URL图片路径
     * @param imageView 图片显示的控件
     * @param radius    半径像素
     */
    public void displayRoundImageCenterCrop(final Context context, int mDefaultImageId, String url,
                                            ImageView imageView, int radius) {
        if (context == null) {
            return;
        }

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed()) {
                return;
            }
        }

        url = convertHttp(url);
        // The same options as the five-argument displayCircleImage, so both methods draw the same
        // result.
        RequestOptions mOptions = new RequestOptions()
                .centerCrop()
                .transform(new GlideRoundTransform(context, radius))
                .diskCacheStrategy(mDiskCacheStrategy)
                .priority(Priority.NORMAL)
                .placeholder(mDefaultImageId)
                .error(mDefaultImageId);
        Glide.with(context).load(url).apply(mOptions).into(imageView);
    }

    /**
     * 显示圆角图片<br> 中心剪切
     *
     * @param context   上下文
     * @param imgUrl    URL图片路径
     * @param imageView 图片显示的控件
     * @param radiusDP    半径dp
     */
    public void displayRoundImageCenterCropNew(final Context context, int mDefaultImageId, String imgUrl,
                                               ImageView imageView, int radiusDP) {
        if (context == null) {
            return;
        }

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed()) {
                return;
            }
        }

        imgUrl = convertHttp(imgUrl);
        // radiusDP is turned into pixels by ViewUtils.Dp2Px, and the two transformations run in
        // the given order. The image is cropped to the target size first, then RoundedCorners
        // rounds the cropped bitmap. For example, radiusDP 8 where Dp2Px returns 24 gives 24-pixel
        // corners.
        RequestOptions mOptions = new RequestOptions()
                .transform(new CenterCrop(), new RoundedCorners(ViewUtils.Dp2Px(radiusDP)))
                .diskCacheStrategy(mDiskCacheStrategy)
                .priority(Priority.NORMAL)
                .placeholder(mDefaultImageId)
                .error(mDefaultImageId);
        Glide.with(context)
                .load(imgUrl)
                .apply(mOptions)
                .into(imageView);
    }

    /**
     * 显示图片 1.网络加载 2.错误图片加载
     *
     * @param imgUrl    URL图片地址
     * @param imageView 要显示的图片控件
     */
    public void displayImage(final Context context, int mDefaultImageId, String imgUrl,
                             ImageView imageView) {
        if (context == null) {
            return;
        }

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed()) {
                return;
            }
        }

        imgUrl = convertHttp(imgUrl);
        try {
            // The same id serves as placeholder and error image. fitCenter scales the whole image
            // to fit inside the target without cropping.
            RequestOptions mOptions = new RequestOptions()
                    .dontAnimate()
                    .fitCenter()
                    .diskCacheStrategy(mDiskCacheStrategy)
                    .priority(Priority.NORMAL)
                    .placeholder(mDefaultImageId)
                    .error(mDefaultImageId);
            Glide.with(context)
                    .load(imgUrl)
                    .apply(mOptions)
                    .into(imageView);
        } catch (Exception e) {
            Log.e(TAG, "xiaoming--bug：" + e.getMessage());
        }
    }

    /**
     * 显示图片 1.网络加载 2.错误图片加载
     *
     * @param imgUrl    URL图片地址
     * @param imageView 要显示的图片控件
     */
    public void displayImage(final Context context, int failedImageId, int placeHolderId, DiskCacheStrategy diskCacheStrategy, String imgUrl,
                             ImageView imageView) {
        if (context == null) {
            return;
        }

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed()) {
                return;
            }
        }

        // The URL is used as given, without convertHttp. The first int (failedImageId) is shown as
        // the placeholder while loading, the second (placeHolderId) as the error image.
        // diskCacheStrategy here takes the place of the shared mDiskCacheStrategy.
        try {
            RequestOptions mOptions = new RequestOptions()
                    .dontAnimate()
                    .centerCrop()
                    .diskCacheStrategy(diskCacheStrategy)
                    .priority(Priority.NORMAL)
                    .placeholder(failedImageId)
                    .error(placeHolderId);
            Glide.with(context)
                    .load(imgUrl)
                    .apply(mOptions)
                    .into(imageView);
        } catch (Exception e) {
            Log.e(TAG, "xiaoming--bug：" + e.getMessage());
        }
    }

    /**
     * 显示图片 1.网络加载 2.错误图片加载
     *
     * @param imgUrl    URL图片地址
     * @param imageView 要显示的图片控件
     */
    public void displayImage(final Context context, int failedImageId, int placeHolderId, String imgUrl,
                             DiskCacheStrategy diskCacheStrategy, ImageView imageView, final RequestListener<Bitmap> listener,
                             ResourceDecoder<InputStream, Bitmap> resourceDecoder) {
        if (context == null) {
            return;
        }

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed()) {
                return;
            }
        }

        // asBitmap makes Glide decode to a Bitmap, which is why listener is a
        // RequestListener<Bitmap>. If the listener's callback returns true, Glide does not set the
        // result on imageView itself. Here too the first int is the placeholder and the second the
        // error image.
        try {
            RequestOptions mOptions = new RequestOptions()
                    .dontAnimate()
                    .centerCrop()
                    .diskCacheStrategy(diskCacheStrategy)
                    .priority(Priority.NORMAL)
                    .placeholder(failedImageId)
                    .error(placeHolderId);
            Glide.with(context)
                    .asBitmap()
                    .load(imgUrl)
                    .apply(mOptions)
                    .listener(listener)
                    .into(imageView);
        } catch (Exception e) {
            Log.e(TAG, "xiaoming--bug：" + e.getMessage());
        }
    }

    /**
     * 显示图片 1.网络加载 2.错误图片加载
     *
     * @param imgUrl      URL图片地址
     * @param imageView   要显示的图片控件
     * @param imgRequestx 所需图片显示的宽
     * @param imgRequesty 所需图片显示的高
     */
    public void displayImage(final Context context, int placeHolderId, int failedImageId,
                             int imgRequestx, int imgRequesty, String imgUrl,
                             DiskCacheStrategy diskCacheStrategy, ImageView imageView, final RequestListener<Bitmap> listener,
                             ResourceDecoder<InputStream, Bitmap> resourceDecoder) {
        if (context == null) {
            return;
        }

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed()) {
                return;
            }
        }

        try {
            // override asks Glide to decode at imgRequestx by imgRequesty pixels instead of the
            // view's measured size, for example 200 by 100, and centerCrop then fills that box.
            // Here placeHolderId is the loading image and failedImageId the error image.
            RequestOptions mOptions = new RequestOptions()
                    .dontAnimate()
                    .centerCrop()
                    .override(imgRequestx, imgRequesty)
                    .diskCacheStrategy(diskCacheStrategy)
                    .priority(Priority.NORMAL)
                    .placeholder(placeHolderId)
                    .error(failedImageId);
            Glide.with(context)
                    .asBitmap()
                    .load(imgUrl)
                    .apply(mOptions)
                    .listener(listener)
                    .into(imageView);
        } catch (Exception e) {
            Log.e(TAG, "xiaoming--bug：" + e.getMessage());
        }
    }

    /**
     * 显示图片 1.网络加载 2.错误图片加载
     *
     * @param imgUrl      URL图片地址
     * @param imageView   要显示的图片控件
     * @param imgRequestx 所需图片显示的宽
     * @param imgRequesty 所需图片显示的高
     */
    public void displayImage(final Context context, int placeHolderId, int failedImageId,
                             int imgRequestx, int imgRequesty, DiskCacheStrategy diskCacheStrategy, String imgUrl,
                             ImageView imageView, final RequestListener<Drawable> listener) {
        if (context == null) {
            return;
        }

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed()) {
                return;
            }
        }

        try {
            // Drawable form of the overload above: without asBitmap, animated images such as GIFs
            // load as drawables, and listener is a RequestListener<Drawable>.
            RequestOptions mOptions = new RequestOptions()
                    .dontAnimate()
                    .centerCrop()
                    .override(imgRequestx, imgRequesty)
                    .diskCacheStrategy(diskCacheStrategy)
                    .priority(Priority.NORMAL)
                    .placeholder(placeHolderId)
                    .error(failedImageId);
            Glide.with(context)
                    .load(imgUrl)
                    .apply(mOptions)
                    .listener(listener)
                    .into(imageView);
        } catch (Exception e) {
            Log.e(TAG, "xiaoming--bug：" + e.getMessage());
        }
    }

    /**
     * 显示图片 1.网络加载 2.错误图片加载<br> 不设置缩放方式
     *
     * @param imgUrl      URL图片地址
     * @param imageView   要显示的图片控件
     * @param imgRequestx 所需图片显示的宽
     * @param imgRequesty 所需图片显示的高
     */
    public void displayImage2(final Context context, int placeHolderId, int failedImageId,
                              int imgRequestx, int imgRequesty, DiskCacheStrategy diskCacheStrategy, String imgUrl,
                              ImageView imageView, final RequestListener<Drawable> listener) {
        if (context == null) {
            return;
        }

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed()) {
                return;
            }
        }

        try {
            // Same as the overload above minus centerCrop. Only the override size is applied, and
            // Glide picks a transformation from the ImageView's scale type.
            RequestOptions mOptions = new RequestOptions()
                    .dontAnimate()
                    .override(imgRequestx, imgRequesty)
                    .diskCacheStrategy(diskCacheStrategy)
                    .priority(Priority.NORMAL)
                    .placeholder(placeHolderId)
                    .error(failedImageId);
            Glide.with(context)
                    .load(imgUrl)
                    .apply(mOptions)
                    .listener(listener)
                    .into(imageView);
        } catch (Exception e) {
            Log.e(TAG, "xiaoming--bug：" + e.getMessage());
        }
    }

    /**
     * 显示图片 1.网络加载 2.错误图片加载
     *
     * @param imgUrl    URL图片地址
     * @param imageView 要显示的图片控件
     */
    public void displayImage(final Context context, int placeHolderId, int failedImageId,
                             DiskCacheStrategy diskCacheStrategy, String imgUrl,
                             ImageView imageView, final RequestListener<Drawable> listener) {
        if (context == null) {
            return;
        }

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed()) {
                return;
            }
        }

        try {
            // With no override size, Glide sizes the decode to the view. The placeholder and error
            // ids are used as their names say.
            RequestOptions mOptions = new RequestOptions()
                    .dontAnimate()
                    .centerCrop()
                    .diskCacheStrategy(diskCacheStrategy)
                    .priority(Priority.NORMAL)
                    .placeholder(placeHolderId)
                    .error(failedImageId);
            Glide.with(context)
                    .load(imgUrl)
                    .apply(mOptions)
                    .listener(listener)
                    .into(imageView);
        } catch (Exception e) {
            Log.e(TAG, "xiaoming--bug：" + e.getMessage());
        }

    }

    /**
     * 显示资源图片
     *
     * @param context   上下文
     * @param mDefaultImageId
     * @param imgNum    图片资源id
     * @param imageView 图片显示的控件
     */
    public void displayImage(final Context context, int mDefaultImageId, int imgNum,
                             ImageView imageView) {
        if (context == null) {
            return;
        }

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed()) {
                return;
            }
        }

        // Loads a resource id with the shared cache strategy and no scaling option. There is no
        // try block, so exceptions reach the caller.
        RequestOptions options = new RequestOptions()
                .dontAnimate()
                .diskCacheStrategy(mDiskCacheStrategy)
                .priority(Priority.NORMAL)
                .placeholder(mDefaultImageId)
                .error(mDefaultImageId);
        Glide.with(context).load(imgNum).apply(options).into(imageView);
    }

    /**
     * 此类实现Glide对加载Bitmap的圆形裁剪变形
     */
    public class GlideCircleTransform extends BitmapTransformation {
        /**
         * An inner, non-static class, so each instance holds a reference to its ImageLoaderUtil.
         * The context is used only to build the disk cache key.
         */
        private Context context;

        public GlideCircleTransform(Context context) {
            this.context = context;
        }

        /**
         * outWidth and outHeight are ignored: the circle's diameter is the source's shorter side,
         * not the target size.
         */
        @Override
        public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            return circleCrop(pool, toTransform);
        }

        /**
         * 创建对应Bitmap
         *
         * @param pool   Bitmap池
         * @param source 原型Bitmap
         * @return 返回Bitmap
         */
        private Bitmap circleCrop(BitmapPool pool, Bitmap source) {
            if (source == null) {
                return null;
            }

            // For a 300 by 200 source, size is 200, x is 50 and y is 0. The middle 200 by 200
            // square is cut out, and a circle of radius 100 centred at (100, 100) is painted from
            // it.
            int size = Math.min(source.getWidth(), source.getHeight());
            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;

            Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
            // Reuses a pooled bitmap of the right size when there is one. ARGB_8888 has an alpha
            // channel, so the area outside the circle can stay transparent, as it does in a newly
            // created bitmap.
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            // The shader paints the square one to one because it matches the result's size;
            // anti-aliasing smooths the circle's rim.
            paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);
            return result;
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            try {
                // The key is the package name plus a fixed string, the same for every instance, so
                // Glide treats all circle results as one transformation when building cache keys.
                messageDigest.update((context.getPackageName() + "RotateTransform").getBytes("utf-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 显示模糊图片
     *
     * @param context   上下文
     * @param imgUrl    URL图片路径
     * @param imageView 图片显示的控件
     * @param radius    模糊半径
     */
    public void displayBlurImage(final Context context, int mDefaultImageId, String imgUrl,
                                 ImageView imageView, float radius) {
        if (context == null) {
            return;
        }

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed()) {
                return;
            }
        }

        imgUrl = convertHttp(imgUrl);
        // radius is passed straight to BlurTransformation, the only transformation on these
        // options. No try block guards the load, so exceptions reach the caller.
        RequestOptions mOptions = new RequestOptions()
                .transform(new BlurTransformation(context, radius))
                .diskCacheStrategy(mDiskCacheStrategy)
                .priority(Priority.NORMAL)
                .placeholder(mDefaultImageId)
                .error(mDefaultImageId);
        Glide.with(context).load(imgUrl).apply(mOptions).into(imageView);
    }

}
