/*
 * Shows local video folders as list rows, one per FileTraversal, each with the folder name, its
 * video count in parentheses, a thumbnail from its first video and a check box. Rows are recycled
 * through a ViewHolder kept as the view's tag. The adapter holds a single selected position:
 * tapping a row moves it there, redraws the list so only that row is checked, then passes the
 * folder to the registered OnItemClickListener.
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
import com.mivaro.smarthome.utils.StringUtil;

import java.io.File;
import java.util.List;

/**
 * 本地视频列表适配器
 */
public class VideoFileListAdapter extends BaseAdapter {
    private Context mContext;
    private OnItemClickListener mListener;
    /**
     * Starts at 0, so the first folder shows as checked before any tap.
     */
    private int mSelectedPos = 0;

    private List<FileTraversal> mFileTraversalList;

    public VideoFileListAdapter(Context context, List<FileTraversal> fileTraversalList) {
        mContext = context;
        mFileTraversalList = fileTraversalList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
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
        final FileTraversal fileTraversal = mFileTraversalList.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.local_img_file_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.filenameTv.setText(StringUtil.getNotNullStr(fileTraversal.getFileName()));
        holder.videoCountTv.setText("(" + fileTraversal.getFileContentVideo().size() + ")");
        // Thumbnails are center-cropped to a square with half of Variable.WIDTH on each side and
        // skip the disk cache. The default image shows while loading and on error.
        RequestOptions options=new RequestOptions()
                .centerCrop()
                .override(Variable.WIDTH / 2, Variable.WIDTH / 2)
                .diskCacheStrategy(DiskCacheStrategy.NONE).priority(Priority.NORMAL)
                .placeholder(R.drawable.pp_img_default).error(R.drawable.pp_img_default);
        // The first video's path supplies the thumbnail, so each folder's video list needs at
        // least one entry.
        ImageLoaderUtil.getInstance().displayImage(mContext, options, new File(StringUtil.getNotNullStr(fileTraversal.getFileContentVideo().get(0).getFilepath()))
                , holder.videoImgIv);
        // Both branches are needed because a recycled row may still carry another position's check
        // state.
        if (mSelectedPos == position) {
            holder.fileSelectedBox.setChecked(true);
        } else {
            holder.fileSelectedBox.setChecked(false);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each listener captures its own row's position. After notifyDataSetChanged, every
                // row compares its position with this value, so only the tapped row stays checked.
                mSelectedPos = position;
                notifyDataSetChanged();
                if (mListener != null) {
                    mListener.onItemClick(fileTraversal);
                }
            }
        });
        return convertView;
    }

    public class ViewHolder {
        public ImageView videoImgIv;
        public TextView videoCountTv;
        public TextView filenameTv;
        public CheckBox fileSelectedBox;

        public ViewHolder(View view) {
            videoImgIv = (ImageView) view.findViewById(R.id.filephoto_imgview);
            videoCountTv = (TextView) view.findViewById(R.id.filecount_textview);
            filenameTv = (TextView) view.findViewById(R.id.filename_textview);
            fileSelectedBox = (CheckBox) view.findViewById(R.id.selected_status_box);
        }
    }

    /**
     * 点击事件回调监听
     */
    public interface OnItemClickListener {
        void onItemClick(FileTraversal fileTraversal);
    }

    /**
     * Only one listener is held. A later call replaces the earlier one, and null turns the
     * callback off.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

}
