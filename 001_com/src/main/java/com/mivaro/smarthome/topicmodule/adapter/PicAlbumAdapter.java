/*
 * Shows a list of picture paths for editing. A non-empty string becomes an image cell, and a null
 * or empty string becomes an add-picture cell. The caller's list is installed through
 * notifyDataSetChanged(List). Until then getItemCount is 0 and nothing is bound. A tap on any cell
 * reports the current adapter position to the OnItemClickListener. A tap on an image's delete icon
 * instead posts a message to the Handler given at construction. Every cell's height is forced to
 * itemSize.
 */
package com.mivaro.smarthome.topicmodule.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.smarthome.topicmodule.R;
import com.mivaro.smarthome.utils.ImageLoaderUtil;

import java.util.List;

public class PicAlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_IMAGE = 1;
    private static final int TYPE_ADD_IMAGE = 2;
    private LayoutInflater mInflater;
    /**
     * Passed on to each image holder when it is created.
     */
    private Handler mHandler;
    private Context context;
    private OnItemClickListener mItemClickListener;
    private List<String> mAlbumFiles;
    private int itemSize;

    public PicAlbumAdapter(Context context, int itemSize, Handler handler, OnItemClickListener onItemClickListener) {
        this.mHandler = handler;
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.itemSize = itemSize;
        mItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only image holders receive the handler and context. They are set after construction, but
        // the delete listener reads mHandler only when clicked, so it sees the value assigned
        // here.
        if (viewType == TYPE_IMAGE) {
            ImageViewHolder holder = new ImageViewHolder(
                    mInflater.inflate(R.layout.topic_item_content_image, parent, false), itemSize, mItemClickListener);
            holder.mHandler = mHandler;
            holder.context = context;
            return holder;
        } else {
            return new AddPicViewHolder(
                    mInflater.inflate(R.layout.topic_item_content_image_add, parent, false), itemSize, mItemClickListener);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The view type is recomputed from the entry, so the cast below always matches the holder
        // created by onCreateViewHolder.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case TYPE_IMAGE:
                ((ImageViewHolder) holder).setData(position, mAlbumFiles.get(position));
                break;

            case TYPE_ADD_IMAGE:
                ((AddPicViewHolder) holder).setData();
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mAlbumFiles == null ? 0 : mAlbumFiles.size();
    }

    @Override
    public int getItemViewType(int position) {
        // TextUtils.isEmpty treats null and "" alike. For example, [a.jpg, b.jpg, ""] gives two
        // image cells followed by one add cell.
        if (!TextUtils.isEmpty(mAlbumFiles.get(position))) {
            return TYPE_IMAGE;
        } else {
            return TYPE_ADD_IMAGE;
        }
    }

    /**
     * Keeps the caller's list reference rather than copying it and refreshes every cell, so later
     * changes the caller makes to that list need another refresh call.
     */
    public void notifyDataSetChanged(List<String> mAlbumFiles) {
        this.mAlbumFiles = mAlbumFiles;
        super.notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, final int position);
    }

    public static class AddPicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final OnItemClickListener mItemClickListener;
        private ImageView mIvImage;

        public AddPicViewHolder(View view, int itemSize, OnItemClickListener onItemClickListener) {
            super(view);
            // inflate was given the parent with attachToRoot false, so the root view has layout
            // params to resize. Forcing the height to itemSize keeps add cells and image cells the
            // same height.
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = itemSize;
            this.mItemClickListener = onItemClickListener;
            mIvImage = view.findViewById(R.id.iv_add_image);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(view, getAdapterPosition());
            }
        }

        public void setData() {
            mIvImage.setBackgroundResource(R.drawable.topic_edit_add_img);
        }
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final int itemSize;
        private final OnItemClickListener mItemClickListener;
        private ImageView mIvImage;
        private ImageView deleteImage;
        private int position;
        private Handler mHandler;
        private Context context;

        public ImageViewHolder(View view, int itemSize, OnItemClickListener onItemClickListener) {
            super(view);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = itemSize;
            this.itemSize = itemSize;
            this.mItemClickListener = onItemClickListener;
            mIvImage = view.findViewById(R.id.iv_album_content_image);
            deleteImage = (ImageView) view.findViewById(R.id.delete_img);
            deleteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The message carries, boxed in obj, the position recorded by the latest
                    // setData, so the handler's owner learns which entry's delete icon was tapped.
                    Message message = mHandler.obtainMessage();
                    message.obj = position;
                    // 删除图片消息
                    message.what = 49;
                    mHandler.sendMessage(message);
                }
            });
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(view, getAdapterPosition());
            }
        }

        /**
         * Records the position used by the delete message, then loads the url with the same
         * default drawable passed for both drawable arguments.
         */
        public void setData(int position, String url) {
            this.position = position;
            ImageLoaderUtil.getInstance().displayImage(context, R.drawable.icon_defualt_load, R.drawable.icon_defualt_load, ImageLoaderUtil.mDiskCacheStrategy, url, mIvImage);
        }
    }

}
