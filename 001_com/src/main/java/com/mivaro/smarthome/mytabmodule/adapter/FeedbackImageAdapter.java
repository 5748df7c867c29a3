/*
 * Binds a list of image URL strings into square thumbnails sized so three fit across the screen,
 * with a play icon over every item when the adapter is in video mode. Both layout-parameter
 * objects are computed once in the constructor from screen width and density, then reused on every
 * bind. The video flag is adapter-wide, so one call to setIsVideo switches the icon for all items.
 */
package com.mivaro.smarthome.mytabmodule.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.smarthome.mytabmodule.R;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.ScreenUtils;

public class FeedbackImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private Context mContext;
    private LinearLayout.LayoutParams mImageLayoutParams;
    private RecyclerView.LayoutParams mItemLayoutParams;
    private boolean isVideo = false;
    public FeedbackImageAdapter(Context context) {
        super(R.layout.mytabmodule_adapter_image_item);

        mContext = context;

        initImageParams();
    }

    private void initImageParams() {
        float screenWidth = ScreenUtils.getScreenWidth(mContext);
        float screenDensity = ScreenUtils.getScreenDensity(mContext);

        // 3個圖片平齊佈局，每個圖片的寬高
        int imageWidth = (int) ((screenWidth - mContext.getResources().getDimensionPixelOffset(R.dimen.dp_10) * 2) / 3f - 10 * screenDensity);
        // Example: on a 1080px-wide screen at density 3, with dp_10 resolving to 30px, the width
        // is (1080 - 60) / 3 - 30 = 310. The 10 * density subtracted per image matches the 5dp
        // margin set on each side of the item below.
        mImageLayoutParams = new LinearLayout.LayoutParams(imageWidth, imageWidth);

        mItemLayoutParams = new RecyclerView.LayoutParams(imageWidth, RecyclerView.LayoutParams.WRAP_CONTENT);
        mItemLayoutParams.setMargins((int) (5 * screenDensity), (int) (5 * screenDensity), (int) (5 * screenDensity), (int) (5 * screenDensity));
    }

    public void setIsVideo(boolean isVideo) {
        this.isVideo = isVideo;
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        ImageView imageView = helper.getView(R.id.iv_channel_thumb);
        // Every bound row receives these same two LayoutParams instances rather than its own
        // copies.
        helper.getView(R.id.image_layout).setLayoutParams(mImageLayoutParams);
        helper.getView(R.id.ll_qst_item_inner).setLayoutParams(mItemLayoutParams);
        // setIsVideo triggers no rebind, so rows already on screen keep their icon state until
        // they are bound again.
        if (isVideo){
            helper.getView(R.id.play_icon).setVisibility(View.VISIBLE);
        }else {
            helper.getView(R.id.play_icon).setVisibility(View.GONE);
        }
        ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.icon_defualt_load, R.drawable.icon_defualt_load, ImageLoaderUtil.mDiskCacheStrategy, item, imageView);
    }
}
