/*
 * Shows the attachments chosen for a feedback form as fixed-height tiles, followed by an "add"
 * tile while fewer than nine attachments are present. The video flag, the current duration text
 * and the handler are static. They are shared by every instance and reachable from the static
 * holder classes, and each constructor call replaces the handler for all instances. Tapping a
 * thumbnail's delete icon posts TOPIC_EDIT_DELETE_IMG with the bound position to that handler.
 * Tile and add taps go to the OnItemClickListener. Callers supply data through the
 * notifyDataSetChanged overloads, which keep the list references and refresh every tile.
 */
package com.mivaro.smarthome.mytabmodule.adapter;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.smarthome.mytabmodule.R;
import com.mivaro.smarthome.mytabmodule.activity.FeedbackActivity;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.StringUtil;

import java.util.List;

public class PicFeedbackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used as Message.what on delete messages; public so the receiving handler can match it.
     */
    public static final int TOPIC_EDIT_DELETE_IMG = 3;
    private static final int TYPE_IMAGE = 1;
    private static final int TYPE_ADD_IMAGE = 2;
    private Context context;
    private OnItemClickListener mItemClickListener;
    private LayoutInflater mInflater;
    private List<String> mAlbumFiles;
    private List<String> mDurationList;
    /**
     * Static so the static ImageViewHolder can post to it; the most recently constructed adapter
     * decides which handler receives deletes.
     */
    private static FeedbackActivity.MHandlerTemp mHandler;

    /**
     * Pixel height forced onto every tile's layout params; width comes from the inflated layout.
     */
    private int itemSize;

    /**
     * Static and initially true. It is read by getItemCount, getItemViewType and
     * ImageViewHolder.setData.
     */
    private static boolean mIsVideo = true;
    /**
     * Holds the duration for the position being bound. onBindViewHolder writes it just before
     * ImageViewHolder.setData reads it.
     */
    private static String mDuration = "";

    public PicFeedbackAdapter(@NonNull Context context, int itemSize, FeedbackActivity.MHandlerTemp mHandler, @NonNull OnItemClickListener listener) {
        PicFeedbackAdapter.mHandler = mHandler;
        this.context = context;
        mInflater = LayoutInflater.from(this.context);
        this.itemSize = itemSize;
        this.mItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // Example: in video mode with exactly one file the count is 1, with no add tile. With
        // three files it is 4, with the add tile at position 3. With nine or more files it equals
        // the size and the add tile disappears. With no files it is 1, just the add tile.
        if (mIsVideo && ListUtils.getSize(mAlbumFiles) == 1) {
            return ListUtils.getSize(mAlbumFiles);
        } else if (ListUtils.getSize(mAlbumFiles) < 9) {
            return ListUtils.getSize(mAlbumFiles) + 1;
        }
        return ListUtils.getSize(mAlbumFiles);
    }

    @Override
    public int getItemViewType(int position) {
        if (mIsVideo && ListUtils.getSize(mAlbumFiles) == 1) {
            return TYPE_IMAGE;
        } else if (ListUtils.getSize(mAlbumFiles) < 9 && position == (getItemCount() - 1)) {
            return TYPE_ADD_IMAGE;
        }
        return TYPE_IMAGE;
    }

    public void notifyDataSetChanged(List<String> mAlbumFiles) {
        this.mAlbumFiles = mAlbumFiles;
        super.notifyDataSetChanged();
    }

    public void notifyDataSetChanged(List<String> mAlbumFiles, List<String> durationList) {
        this.mAlbumFiles = mAlbumFiles;
        this.mDurationList = durationList;
        super.notifyDataSetChanged();

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        // mDuration changes only when the duration list has an entry at this position. Otherwise
        // it keeps the value from an earlier bind.
        if (ListUtils.getSize(mDurationList) > position) {
            mDuration = StringUtil.getNotNullStr(mDurationList.get(position));
        }
        switch (type) {
            case TYPE_IMAGE:
                if (position < ListUtils.getSize(mAlbumFiles)) {
                    ImageViewHolder albumHolder = (ImageViewHolder) holder;
                    albumHolder.setData(position, mAlbumFiles.get(position));
                }
                break;
            case TYPE_ADD_IMAGE:
                AddPicViewHolder addHolder = (AddPicViewHolder) holder;
                addHolder.setData(position);
                break;
            default:
                break;
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType returns only TYPE_IMAGE or TYPE_ADD_IMAGE, so the default branch builds
        // the same add tile.
        switch (viewType) {
            case TYPE_IMAGE:
                return new ImageViewHolder(context, mInflater.inflate(R.layout.mytabmodule_item_content_image, parent, false),
                        itemSize, mItemClickListener);
            case TYPE_ADD_IMAGE:
                return new AddPicViewHolder(mInflater.inflate(R.layout.mytabmodule_item_image_add, parent, false), itemSize, mItemClickListener);
            default:
                return new AddPicViewHolder(mInflater.inflate(R.layout.mytabmodule_item_image_add, parent, false), itemSize, mItemClickListener);
        }
    }

    /**
     * Writes the static flag shared by all instances and triggers no refresh, so tiles change only
     * when next bound.
     */
    public void setIsVideo(boolean isVideo) {
        PicFeedbackAdapter.mIsVideo = isVideo;
    }

    public static class AddPicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final OnItemClickListener mItemClickListener;
        private TextView addTv1;
        private TextView addTv2;

        public AddPicViewHolder(@NonNull View itemView, int itemSize, OnItemClickListener itemClickListener) {
            super(itemView);
            // Overrides only the height; the width stays whatever the layout declares.
            itemView.getLayoutParams().height = itemSize;
            this.mItemClickListener = itemClickListener;
            itemView.setOnClickListener(this);
            addTv1 = itemView.findViewById(R.id.add_tv1);
            addTv2 = itemView.findViewById(R.id.add_tv2);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                mItemClickListener.onAddImageClick();
            }
        }

        public void setData(int position) {
            if (addTv1 != null && addTv2 != null) {
                // The add tile is always last, so position 0 means no attachments exist yet. Only
                // then does it offer images or video; otherwise it offers images only.
                if (position == 0) {
                    addTv1.setText("添加图片/视频");
                    addTv2.setVisibility(View.VISIBLE);
                } else {
                    addTv1.setText("添加图片");
                    addTv2.setVisibility(View.GONE);
                }
            }
        }
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final OnItemClickListener mItemClickListener;
        private ImageView mIvImage;
        private ImageView deleteImg;
        private TextView mDurationTv;
        /**
         * Set by setData and read by the delete listener at tap time, so a delete reports the
         * position from the latest bind.
         */
        private int position;

        private Context context;


        public ImageViewHolder(Context context, @NonNull View itemView, int itemSize, OnItemClickListener itemClickListener) {
            super(itemView);
            this.context = context;
            itemView.getLayoutParams().height = itemSize;
            this.mItemClickListener = itemClickListener;
            mIvImage = itemView.findViewById(R.id.iv_album_content_image);
            deleteImg = itemView.findViewById(R.id.delete_img);
            mDurationTv = itemView.findViewById(R.id.textView1);

            // Built once per holder; it reads the position field when tapped rather than capturing
            // it here.
            deleteImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mHandler == null) {
                        return;
                    }
                    Message message = mHandler.obtainMessage();
                    message.obj = position;
                    message.what = TOPIC_EDIT_DELETE_IMG;
                    mHandler.sendMessage(message);
                }
            });
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                // Uses the live adapter position, unlike the delete path, which uses the stored
                // bound position.
                mItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }

        public void setData(int position, String imgPath) {
            this.position = position;
            ImageLoaderUtil.getInstance().displayImage(this.context, R.drawable.icon_defualt_load, R.drawable.icon_defualt_load, ImageLoaderUtil.mDiskCacheStrategy, imgPath, mIvImage);

            if (mDurationTv != null) {
                // In video mode every thumbnail shows the duration text currently held in the
                // shared mDuration.
                if (mIsVideo) {
                    mDurationTv.setVisibility(View.VISIBLE);
                    mDurationTv.setText(StringUtil.getNotNullStr(mDuration));
                } else {
                    mDurationTv.setVisibility(View.GONE);
                }
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onAddImageClick();
    }
}
