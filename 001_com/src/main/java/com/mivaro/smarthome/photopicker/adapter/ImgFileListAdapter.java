/*
 * Backs a list of image folders. Each row shows the folder's name, its file count and a thumbnail
 * of its first file, plus a checkbox marking the one selected row. The selected index lives in
 * curSelectedPos. A row tap updates that index, redraws every row so only one box stays checked,
 * then hands the row's FileTraversal to the optional OnClickItemListener. The list given to the
 * constructor is kept by reference, so later changes to it show up on the next redraw.
 */
package com.mivaro.smarthome.photopicker.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.mivaro.smarthome.photopicker.R;
import com.mivaro.smarthome.photopicker.bean.FileTraversal;
import com.mivaro.smarthome.photopicker.variable.Variable;
import com.mivaro.smarthome.utils.ImageLoaderUtil;

import java.io.File;
import java.util.List;

/**
 * 文件列表展示的适配器
 */

public class ImgFileListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Index of the checked row. It starts at 0, so the first folder shows as selected before any
     * tap.
     */
    private int curSelectedPos = 0;
    private List<FileTraversal> mFileTraversalList;
    private OnClickItemListener onClickItemListener;

    public ImgFileListAdapter(Context context, List<FileTraversal> mFileTraversalList) {
        this.context = context;
        this.mFileTraversalList = mFileTraversalList;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list. getItem and getView have no null check, and are only
        // reached for positions below this count.
        return mFileTraversalList == null ? 0 : mFileTraversalList.size();
    }

    @Override
    public Object getItem(int position) {
        return mFileTraversalList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final FileTraversal mFileTraversal = mFileTraversalList.get(position);
        ViewHolder holder;
        // Child views are looked up once per inflated row and kept in the tag. Recycled rows reuse
        // that holder instead of searching again.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with no parent, which is why the lint check is suppressed. The root's
            // layout_ attributes from XML are therefore not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.local_img_file_item, null);
            holder.photoImgview = (ImageView) convertView.findViewById(R.id.filephoto_imgview);
            holder.imageCountText = (TextView) convertView.findViewById(R.id.filecount_textview);
            holder.fileNameText = (TextView) convertView.findViewById(R.id.filename_textview);
            holder.fileSelectedBox = (CheckBox) convertView.findViewById(R.id.selected_status_box);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.fileNameText.setText(mFileTraversal.getFileName());
        holder.imageCountText.setText("(" + mFileTraversal.getFileContent().size() + ")");

        // Thumbnails are square at half the screen width and center-cropped. For example, a WIDTH
        // of 1080 gives 540x540. Nothing is cached on disk, and the default drawable shows while
        // loading and on error.
        RequestOptions requestOptions = new RequestOptions()
                .override((int) (Variable.WIDTH / 2), (int) (Variable.WIDTH / 2))
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .priority(Priority.NORMAL)
                .placeholder(R.drawable.pp_img_default)
                .error(R.drawable.pp_img_default);
        ImageLoaderUtil.getInstance().displayImage(context, requestOptions,
                new File(mFileTraversal.getFileContent().get(0)), holder.photoImgview);

        // Both branches set the state, because a recycled row keeps whatever check the previous
        // row left on it.
        if (position == curSelectedPos) {
            holder.fileSelectedBox.setChecked(true);
        } else {
            holder.fileSelectedBox.setChecked(false);
        }

        // The listener is set again on every bind, so the captured position and folder always
        // match the row as currently shown.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                curSelectedPos = position;
                // Redrawing all rows unchecks the row that was selected before.
                notifyDataSetChanged();
                if (onClickItemListener != null) {
                    onClickItemListener.onClickItem(mFileTraversal);
                }
            }
        });
        return convertView;
    }

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    public class ViewHolder {
        public ImageView photoImgview;
        public TextView imageCountText;
        public TextView fileNameText;
        public CheckBox fileSelectedBox;
    }

    public interface OnClickItemListener {
        void onClickItem(FileTraversal mFileTraversal);
    }
}
