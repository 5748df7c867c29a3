/*
 * Builds and fills one page of the home header banner carousel. createView inflates the item and
 * keeps its views and the context in fields; onBind relies on those fields to load the banner
 * image, set the texts and attach a click gesture. A click opens BannerDetailsActivity with the ad
 * data and a shared-element transition over the image, title, instruction and rounded layout. Each
 * successfully loaded image is also handed to HomeBannerManager as a bitmap.
 */
package com.mivaro.base.hometabmodule.adapter.holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mivaro.base.hometabmodule.R;
import com.mivaro.base.hometabmodule.ui.BannerDetailsActivity;
import com.mivaro.base.hometabmodule.utils.HomeBannerManager;
import com.mivaro.base.hometabmodule.view.cornerlayout.CornerLayout;
import com.mivaro.base.hometabmodule.view.cornerlayout.ScaleGesture;
import com.mivaro.base.hometabmodule.view.cornerlayout.ShareAnim;
import com.mivaro.smarthome.bean.HomeAdBean;
import com.mivaro.smarthome.mzbanner.holder.MZViewHolder;
import com.mivaro.smarthome.utils.BitmapUtil;
import com.mivaro.smarthome.utils.ClickUtils;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.StringUtil;

public class HomeHeaderBannerHolder implements MZViewHolder<HomeAdBean> {
    /**
     * Set by createView and used for every later image load and activity launch, so onBind must
     * not run before createView.
     */
    private Context mContext;
    private ImageView ivBanner;
    private TextView textTitle;
    private TextView textInstruction;
    private CornerLayout csLayout;

    @Override
    public View createView(Context context) {
        mContext = context;
        // Inflated with a null parent, so the root's layout params in the item layout are not
        // applied against any container here.
        View view = LayoutInflater.from(context).inflate(R.layout.hometabmodule_banner_item, null);
        ivBanner = (ImageView) view.findViewById(R.id.banner_image);
        csLayout = (CornerLayout) view.findViewById(R.id.view_bam);
        textTitle = (TextView) view.findViewById(R.id.text_title);
        textInstruction = (TextView) view.findViewById(R.id.text_instruction);
        return view;
    }

    @Override
    public void onBind(Context context, int position, final HomeAdBean data) {
        // A null item returns no data to the views, so the page keeps whatever an earlier bind
        // showed, while the click gesture below is still attached.
        if (data != null) {
            final String imgUrl = data.getImageUrl();
            displayImageBitmap(mContext, R.drawable.bg_community_topic, imgUrl, ivBanner);

            String title = data.getTitle();
            // Blank values are turned into an empty string, so only real text reaches the view.
            textTitle.setText(StringUtil.isBlank(title) ? "" : title);
            String instruction = data.getInstruction();
            textInstruction.setText(StringUtil.isBlank(instruction) ? "" : instruction);
        }

        // 点击指定区域的监听
        ScaleGesture mGesture = new ScaleGesture(mContext);
        // Each bind creates a new gesture bound to csLayout, and the click handler captures the
        // data of this bind.
        mGesture.bindToView(csLayout, csLayout).onClick(new ScaleGesture.IClickLis() {
            @Override
            public void onClick(View view) {
                // Clicks for which ClickUtils.isFastClick(1000) returns true are dropped, so rapid
                // repeated taps do not launch the details screen more than once.
                if (ClickUtils.isFastClick(1000)) {
                    return;
                }
                HomeBannerManager.getInstance().setGotoDetails();
                Intent intent = new Intent(mContext, BannerDetailsActivity.class);
                intent.putExtra("BANNER_DATA", data);
                // Each of the four views is paired with a fixed key string, and the wrapped intent
                // returned here, not the plain one, is what gets started.
                Intent intentShare = ShareAnim.createIntentDef(intent,
                        new Pair<>("BANNER_IMAGE_PAIR_0XAAA", ivBanner),
                        new Pair<>("BANNER_TEXT_PAIR_0XAAA", textTitle),
                        new Pair<>("BANNER_TEXT_PAIR_0XBBB", textInstruction),
                        new Pair<>("BANNER_LAYOUT_PAIR_0XCCC", csLayout)
                );
                mContext.startActivity(intentShare);
            }
        });
    }

    /**
     * 异步加载banner图片的bitmap对象
     *
     * @param context       上下文
     * @param placeholderId 占位图资源
     * @param imgUrl        图片地址
     * @param imageView     控件
     */
    private void displayImageBitmap(Context context, int placeholderId, final String imgUrl, final ImageView imageView) {
        // A null context or a destroyed Activity skips the load and leaves the view's current
        // drawable, since Glide.with rejects an Activity that is already destroyed.
        if (context == null) {
            return;
        }

        if (context instanceof Activity) {
            if (((Activity) context).isDestroyed()) {
                return;
            }
        }

        // The converted URL is what gets loaded, while the original imgUrl stays the key under
        // which the bitmap is cached below.
        final String uri = HttpUtil.convertHttp(imgUrl);
        try {
            // Placeholder and error use the same drawable, so a failed load looks the same as one
            // still in progress.
            RequestOptions options = new RequestOptions()
                    .dontAnimate()
                    .fitCenter()
                    .diskCacheStrategy(ImageLoaderUtil.mDiskCacheStrategy)
                    .priority(Priority.NORMAL)
                    .placeholder(placeholderId)
                    .error(placeholderId);
            // A custom target receives the Drawable instead of Glide setting the view itself, so
            // it can be turned into a Bitmap and cached.
            Glide.with(context).load(uri).apply(options).into(new SimpleTarget<Drawable>() {
                @Override
                public void onLoadStarted(@Nullable Drawable placeholder) {
                    imageView.setImageDrawable(placeholder);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    imageView.setImageDrawable(errorDrawable);
                }

                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    // When the conversion yields null, the image is loaded again through
                    // ImageLoaderUtil with the converted URL and nothing is cached.
                    Bitmap img = BitmapUtil.drawableToBitmap(resource);
                    if (img != null) {
                        imageView.setImageBitmap(img);
                        // 添加到缓存的map中备用
                        HomeBannerManager.getInstance().putBitmapToMap(imgUrl, img);
                    } else {
                        ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.bg_community_topic, uri, imageView);

                    }
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown while building or starting the request land here; load
            // failures arrive in onLoadFailed instead.
            Log.e("XXX", "alpha--bug：" + e.getMessage());
        }
    }

}
