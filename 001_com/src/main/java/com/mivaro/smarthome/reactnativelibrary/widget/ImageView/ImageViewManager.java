/*
 * React Native view manager that exposes a Fresco SimpleDraweeView as NativeImageView, with props
 * for scale type, a plain image URL and a rounded-corner image. The url prop rewrites the format
 * query value and loads the image through Fresco. roundImageStyle hands the image to
 * ImageLoaderUtil, adding Glide request options when a corner radius is given.
 */
package com.mivaro.smarthome.reactnativelibrary.widget.ImageView;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.ViewUtils;

public class ImageViewManager extends SimpleViewManager<SimpleDraweeView> {

    /**
     * Context of the most recently created view; setRoundImageStyle loads images with it.
     */
    private Context mContext;

    @Override
    public String getName() {
        return "NativeImageView";
    }

    @Override
    public SimpleDraweeView createViewInstance(ThemedReactContext reactContext) {
        mContext = reactContext;
        return new SimpleDraweeView(reactContext);
    }

    @ReactProp(name = "scaleType")
    public void setScaleType(SimpleDraweeView simpleDraweeView, int type) {
        // type indexes ScaleType.values() in declaration order, so JS must send an enum ordinal; a
        // number outside that range throws.
        ImageView.ScaleType[] values = ImageView.ScaleType.values();
        simpleDraweeView.setScaleType(values[type]);
    }

    @ReactProp(name = "url")
    public void setUrl(SimpleDraweeView simpleDraweeView, String url) {
        // Rewrites the value after ?format= by dropping its last character, cutting at the first
        // dot and appending h: pic?format=320w.webp becomes pic?format=320wh, and pic?format=320w
        // becomes pic?format=320h.
        int index = url.indexOf("?format=");
        if (index != -1) {
            String substring = url.substring(index + 8, url.length() - 1);
            int index1 = substring.indexOf(".");
            if (index1 != -1) {
                substring = substring.substring(0, index1);
            }
            url = url.substring(0, index) + "?format=" + substring + "h"; //截取0~index的字符串
        }

        Uri uri = Uri.parse(url);
        // Fresco scaling is fixed to FIT_CENTER here, separately from the scaleType prop, which
        // sets the view's own ScaleType.
        simpleDraweeView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        simpleDraweeView.setImageURI(uri);
    }


    @ReactProp(name = "roundImageStyle")
    public void setRoundImageStyle(SimpleDraweeView simpleDraweeView, ReadableMap map) {
        //图片地址
        String imgUrl = "";
        // A missing map or missing keys fall back to an empty URL and a radius of 0.
        if (map != null && map.hasKey("url")) {
            imgUrl = map.getString("url");
        }
        int round = 0;
        if (map != null && map.hasKey("round")) {
            round = map.getInt("round");
        }

        // A round of 0 loads without corners; otherwise the radius is taken in dp, converted by
        // ViewUtils.Dp2Px and applied after a center crop.
        if (round == 0){
            ImageLoaderUtil.getInstance().displayImage(mContext, 0, imgUrl, simpleDraweeView);
        }else {
            //加载圆角网络图片
            RequestOptions options = new RequestOptions().dontAnimate().
                    transform(new CenterCrop(), new RoundedCorners(ViewUtils.Dp2Px(round))).diskCacheStrategy(ImageLoaderUtil.mDiskCacheStrategy).priority(Priority.NORMAL);
            ImageLoaderUtil.getInstance().displayImage(mContext, options, imgUrl, simpleDraweeView);
        }

    }

}
