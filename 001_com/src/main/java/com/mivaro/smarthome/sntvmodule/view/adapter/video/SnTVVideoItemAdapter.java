/*
 * Shows the film library's category grid as a RecyclerView of poster cards with a title and two
 * corner-mark overlays, and opens the detail screen for a tapped program. The adapter holds the
 * caller's list by reference. notifyDataSetChanged(List) installs that list, and addMoreData
 * appends pages to the same list, so a list must be set before more data is added. Poster sizes
 * are computed once in the constructor, and the same LayoutParams objects are applied to every
 * view holder's image and image container.
 */
package com.mivaro.smarthome.sntvmodule.view.adapter.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.smarthome.sntvmodule.R;
import com.mivaro.smarthome.sntvmodule.model.bean.resBean.video.VideoLibProgramBean;
import com.mivaro.smarthome.sntvmodule.view.activity.video.SnTVVodDetailActivity;
import com.mivaro.smarthome.utils.ClickUtils;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.ScreenUtils;

import java.util.List;

/**
 * 影视片库分类列表
 */
public class SnTVVideoItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater mInflater;
    private Context context;
    private static final int ITEM_TYPE = 1;
    private List<VideoLibProgramBean> mProgramList;
    /**
     * Shared by every ItemViewHolder's poster image; using one object for all cards keeps every
     * poster the same size.
     */
    private RelativeLayout.LayoutParams mImageLp;
    /**
     * Shared container params that fix only the width and let the height wrap the container's
     * content.
     */
    private LinearLayout.LayoutParams mImageLayoutLp;

    public SnTVVideoItemAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        float mDensity = ScreenUtils.getScreenDensity(context);
        // Three posters per row after 48dp of total margin: on a 1080px screen at density 3, (1080
        // - 144) / 3 = 312px wide and (int) (312 * 1.33) = 414px tall.
        int w = (int) ((ScreenUtils.getScreenWidth(context) - 48 * mDensity) / 3);
        mImageLp = new RelativeLayout.LayoutParams(w, (int) (w * 1.33));
        mImageLayoutLp = new LinearLayout.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void addMoreData(List<VideoLibProgramBean> newList) {
        // Appends into the list object last passed to notifyDataSetChanged(List), so the caller's
        // list also grows; the whole data set is redrawn, not only the new range.
        mProgramList.addAll(newList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return ListUtils.getSize(mProgramList);
    }

    public void notifyDataSetChanged(List<VideoLibProgramBean> newList) {
        // Keeps the reference instead of copying it, so later changes the caller makes to newList
        // appear here after the next notify.
        mProgramList = newList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final VideoLibProgramBean programBean = mProgramList.get(position);
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            itemHolder.mVideoName.setText(programBean.getProgramTitle());
            ImageLoaderUtil.getInstance().displayImage(context,
                    R.drawable.icon_defualt_load, R.drawable.icon_defualt_load, ImageLoaderUtil.mDiskCacheStrategy,
                    programBean.getImageUrl(), itemHolder.mVideoImage);
            ImageLoaderUtil.getInstance().displayImage(context,
                    R.drawable.transparent, R.drawable.transparent, ImageLoaderUtil.mDiskCacheStrategy,
                    programBean.getCornerUrl(), itemHolder.mVideoCorner);
            ImageLoaderUtil.getInstance().displayImage(context,
                    R.drawable.transparent, R.drawable.transparent, ImageLoaderUtil.mDiskCacheStrategy,
                    programBean.getCornerUrl2(), itemHolder.mVideoCorner2);
            // A new listener is attached on every bind so that it captures the programBean for the
            // current position; taps that ClickUtils.isFastClick() flags are dropped.
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    SnTVVodDetailActivity.start(context, programBean.getProgramId());
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(mInflater.inflate(R.layout.sntvmodule_item_video_library_content, parent, false));
    }

    /**
     * Every position reports the same view type, so onCreateViewHolder ignores viewType and always
     * inflates sntvmodule_item_video_library_content.
     */
    @Override
    public int getItemViewType(int position) {
        return ITEM_TYPE;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView mVideoImage;
        private ImageView mVideoCorner;
        private ImageView mVideoCorner2;
        private TextView mVideoName;
        private View mImageLayout;

        /**
         * Called from onCreateViewHolder; it caches the child views and applies the adapter's
         * shared size params once per holder rather than on every bind.
         */
        private ItemViewHolder(View itemView) {
            super(itemView);
            mImageLayout = itemView.findViewById(R.id.video_image_layout);
            mVideoImage = (ImageView) itemView.findViewById(R.id.video_image);
            mVideoName = (TextView) itemView.findViewById(R.id.video_name);
            mVideoCorner = (ImageView) itemView.findViewById(R.id.corner_image);
            mVideoCorner2 = (ImageView) itemView.findViewById(R.id.corner_image2);
            mVideoImage.setLayoutParams(mImageLp);
            mImageLayout.setLayoutParams(mImageLayoutLp);
        }
    }
}
