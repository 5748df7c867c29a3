/*
 * Shows picked image paths as a grid of fixed-height tiles that ends with an add tile, and reports
 * taps to an OnItemClickListener. The add tile is shown only while fewer than 9 paths are held.
 * With 9 or more paths, every slot is an image. Data arrives through notifyDataSetChanged(List),
 * which keeps the caller's list and refreshes the whole grid. Add and delete taps are only
 * reported to the listener; the adapter never edits the list itself.
 */
package com.mivaro.smarthome.sntvmodule.view.adapter.family;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.smarthome.sntvmodule.R;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.ListUtils;

import java.util.List;

public class FamilyLineImageSendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_IMAGE = 1;
    private static final int TYPE_ADD_IMAGE = 2;
    private List<String> mAlbumFiles;
    private OnItemClickListener mItemClickListener;
    private Context context;
    /**
     * Height in pixels that is written into each tile's layout params when its holder is created.
     */
    private int itemSize;
    private LayoutInflater mInflater;

    /**
     * Callbacks for the three kinds of tap. The positions passed are indexes into the image list.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onDeleteImageClick(int position);

        void onAddImageClick();
    }

    public void setOnClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }


    public FamilyLineImageSendAdapter(Context context, int itemSize) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.itemSize = itemSize;
    }

    @Override
    public int getItemCount() {
        // Below 9 images one extra slot is added for the add tile. For example, 3 paths give 4
        // items and 9 paths give 9.
        if (ListUtils.getSize(mAlbumFiles) < 9) {
            return ListUtils.getSize(mAlbumFiles) + 1;
        } else {
            return ListUtils.getSize(mAlbumFiles);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (ListUtils.getSize(mAlbumFiles) < 9) {
            // The add tile is always the last slot, so image slot i maps directly to
            // mAlbumFiles.get(i).
            if (position == getItemCount() - 1) {
                return TYPE_ADD_IMAGE;
            }
        }
        return TYPE_IMAGE;
    }

    public void notifyDataSetChanged(List<String> data) {
        // Keeps the caller's list reference, so later changes to that list show up on the next
        // refresh.
        mAlbumFiles = data;
        super.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Only image tiles take data; the add tile has nothing to bind.
        if (getItemViewType(i) == TYPE_IMAGE) {
            ((ImageViewHolder) viewHolder).setData(i, mAlbumFiles.get(i));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_IMAGE) {
            return new ImageViewHolder(mInflater.inflate(R.layout.sntvmodule_item_content_image, viewGroup, false));
        } else {
            return new AddPicViewHolder(mInflater.inflate(R.layout.sntvmodule_item_image_add, viewGroup, false));
        }
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView mIvImage;
        private int position;

        public ImageViewHolder(View itemView) {
            super(itemView);
            itemView.getLayoutParams().height = itemSize;
            mIvImage = (ImageView) itemView.findViewById(R.id.iv_album_content_image);
            ImageView imageView = itemView.findViewById(R.id.delete_img);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position saved by setData at bind time. The tile click below reads
                    // getAdapterPosition() at the moment of the tap instead.
                    if (mItemClickListener != null) {
                        mItemClickListener.onDeleteImageClick(position);
                    }
                }
            });
            itemView.setOnClickListener(this);
        }

        private void setData(int position, String path) {
            this.position = position;
            ImageLoaderUtil.getInstance().displayImage(context, R.drawable.icon_defualt_load, R.drawable.icon_defualt_load, ImageLoaderUtil.mDiskCacheStrategy, path, mIvImage);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    public class AddPicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private AddPicViewHolder(View itemView) {
            super(itemView);
            // Uses the same fixed height as the image tiles, so the add tile lines up in the grid.
            itemView.getLayoutParams().height = itemSize;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                mItemClickListener.onAddImageClick();
            }
        }
    }
}
