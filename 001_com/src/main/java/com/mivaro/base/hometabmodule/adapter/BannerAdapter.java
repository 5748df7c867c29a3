/*
 * Binds a looping list of home advertisement banners, where each row shows an ad's image, title
 * and instruction, and a tap opens the details screen with a shared-element transition. When there
 * is more than one ad, the item count is Integer.MAX_VALUE and onBindViewHolder wraps the position
 * by modulo, so the list scrolls endlessly. Images load through Glide and are turned into bitmaps,
 * and each bitmap is also stored in HomeBannerManager under its URL. setNewData replaces the list
 * and redraws every row.
 */
package com.mivaro.base.hometabmodule.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.base.hometabmodule.R;
import com.mivaro.base.hometabmodule.ui.BannerDetailsActivity;
import com.mivaro.base.hometabmodule.utils.HomeBannerManager;
import com.mivaro.base.hometabmodule.view.cornerlayout.CornerLayout;
import com.mivaro.base.hometabmodule.view.cornerlayout.ScaleGesture;
import com.mivaro.base.hometabmodule.view.cornerlayout.ShareAnim;
import com.mivaro.smarthome.bean.HomeAdBean;
import com.mivaro.smarthome.utils.BitmapUtil;
import com.mivaro.smarthome.utils.ClickUtils;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.StringUtil;

import java.util.List;

public class BannerAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private final Context mContext;
    private List<HomeAdBean> mData;

    public BannerAdapter(Context context, List<HomeAdBean> data) {
        mContext = context;
        mData = data;
    }

    /**
     * The token is set on the view before the early returns. A call that gives up still makes any
     * earlier pending load for this view stale.
     */
    private void displayImageBitmap(Context context, int holderIcon, String url, final ImageView imageView) {
        // Marks the latest request for this view, so a late result from a recycled row is dropped.
        final Object loadToken = new Object();
        imageView.setTag(R.id.banner_image, loadToken);
        if (context == null) return;

        // Glide refuses to start a load for a destroyed Activity, so the call stops here instead.
        if (context instanceof Activity && ((Activity) context).isDestroyed()) return;

        // The converted URL is what gets loaded, but the bitmap is cached under the original url
        // at the put below.
        final String finalUrl = HttpUtil.convertHttp(url);
        try {
            // The placeholder and the error image are the same drawable, so a row looks the same
            // while loading and after a failure.
            RequestOptions requestOptions = new RequestOptions()
                    .dontAnimate()
                    .fitCenter()
                    .diskCacheStrategy(ImageLoaderUtil.mDiskCacheStrategy)
                    .priority(Priority.NORMAL)
                    .placeholder(holderIcon)
                    .error(holderIcon);

            Glide.with(context).load(finalUrl)
                    .apply(requestOptions)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            if (imageView.getTag(R.id.banner_image) != loadToken) return;
                            Bitmap bitmap = BitmapUtil.drawableToBitmap(resource);
                            if (bitmap != null) {
                                imageView.setImageBitmap(bitmap);
                                // The bitmap is stored in HomeBannerManager under the unconverted
                                // url, which is the key other code must use to find it.
                                HomeBannerManager.getInstance().putBitmapToMap(url, bitmap);
                            } else {
                                // If the drawable can't be turned into a bitmap, the URL goes to
                                // the app's general image loader with the default banner
                                // background.
                                ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.bg_community_topic, finalUrl, imageView);
                            }
                        }
                    });
        } catch (Exception e) {
            Log.e("XXX", "kaiwen--bug：" + e.getMessage());
        }
    }

    @Override
    public int getItemCount() {
        // Three ads give Integer.MAX_VALUE rows. One ad gives 1 and an empty or null list gives 0,
        // so a single banner doesn't loop.
        return ListUtils.getSize(mData) > 1 ? Integer.MAX_VALUE : ListUtils.getSize(mData);
    }

    public void setNewData(List<HomeAdBean> list) {
        this.mData = list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Maps the virtual position onto a real ad. For example, position 7 with 3 ads reads index
        // 7 % 3 = 1.
        final HomeAdBean data = mData.get(position % mData.size());
        ImageView image = holder.getView(R.id.banner_image);
        CornerLayout csLayout = holder.getView(R.id.view_bam);
        final TextView textTitle = holder.getView(R.id.text_title);
        final TextView textInstruction = holder.getView(R.id.text_instruction);
        if (data != null) {
            displayImageBitmap(mContext, R.drawable.bg_community_topic, data.getImageUrl(), image);
            // Blank values are written as empty strings, so a recycled row doesn't keep the
            // previous ad's text.
            textTitle.setText((StringUtil.isBlank(data.getTitle())) ? "" : data.getTitle());
            textInstruction.setText((!StringUtil.isBlank(data.getInstruction())) ? data.getInstruction() : "");
        }

        // A new ScaleGesture is bound on every bind. Its click handler captures this row's ad and
        // views.
        ScaleGesture scaleGesture = new ScaleGesture(mContext);
        scaleGesture.bindToView(csLayout, csLayout).onClick(new ScaleGesture.IClickLis() {
            @Override
            public void onClick(View view) {
                // Repeated taps within 1000 ms are dropped, so a double tap doesn't open the
                // details screen twice.
                if (ClickUtils.isFastClick(1000)) return;

                HomeBannerManager.getInstance().setGotoDetails();
                Intent intent = new Intent(mContext, BannerDetailsActivity.class);
                intent.putExtra("BANNER_DATA", data);

                // The pair names are the transition keys. Renaming one here breaks the match with
                // the view that carries the same name on the opening screen.
                intent = ShareAnim.createIntentDef(intent,
                        new Pair<String, View>("BANNER_IMAGE_PAIR_0XAAA", image),
                        new Pair<String, View>("BANNER_TEXT_PAIR_0XAAA", textTitle),
                        new Pair<String, View>("BANNER_TEXT_PAIR_0XBBB", textInstruction),
                        new Pair<String, View>("BANNER_LAYOUT_PAIR_0XCCC", csLayout)
                );
                mContext.startActivity(intent);
            }
        });
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the row the parent's layout params,
        // and RecyclerView adds it itself.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.hometabmodule_banner_item, parent, false);
        return new BaseViewHolder(inflate);
    }
}
