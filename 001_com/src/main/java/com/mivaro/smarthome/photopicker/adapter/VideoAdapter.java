/*
 * Backs the picker's video grid, following the same pattern as the image grid. Each cell shows a
 * thumbnail loaded from the video's file path, the duration text and, in multi mode, a "√" box.
 * Selection is kept in two parallel lists: the path at each index of mSelectedPathList belongs
 * with the duration at the same index of mSelectedDurationList. Every add and remove therefore
 * changes both lists together. A tap elsewhere on the cell sends the path and duration to
 * PhotoPickerActivity in single mode, or opens PreviewImageActivity with both selection lists in
 * multi mode.
 */
package com.mivaro.smarthome.photopicker.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.mivaro.smarthome.photopicker.R;
import com.mivaro.smarthome.photopicker.bean.VideoBean;
import com.mivaro.smarthome.photopicker.ui.PhotoPickerActivity;
import com.mivaro.smarthome.photopicker.ui.PreviewImageActivity;
import com.mivaro.smarthome.photopicker.variable.Variable;
import com.mivaro.smarthome.utils.ClickUtils;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Selected video paths, shared by reference with the caller. Entry i pairs with entry i of
     * mSelectedDurationList, so both must always have the same length and order.
     */
    private List<String> mSelectedPathList;
    private List<VideoBean> mVideoList;
    /**
     * Durations matching mSelectedPathList index for index; only changed alongside it.
     */
    private List<String> mSelectedDurationList;
    /**
     * The limit that triggers the covers and the fixed error message.
     */
    private int mMaxCount;
    private int mRequestCode;
    private boolean mIsMultiVideo;
    private OnSelectedVideoListener mListener;
    private RelativeLayout.LayoutParams mLayoutParams;

    public VideoAdapter(Context context, List<VideoBean> videoList, ArrayList<String> selectedPathList,
                        ArrayList<String> selectedDurationList, int maxCount, int requestCode, boolean isMultiPhoto) {
        this.mContext = context;
        this.mVideoList = videoList;
        this.mSelectedPathList = selectedPathList;
        this.mSelectedDurationList = selectedDurationList;
        this.mMaxCount = maxCount;
        this.mRequestCode = requestCode;
        this.mIsMultiVideo = isMultiPhoto;
        // One params object is shared by every cell: a square a quarter of the screen width. For
        // example, a WIDTH of 1080 gives 270x270.
        mLayoutParams = new RelativeLayout.LayoutParams(Variable.WIDTH / 4, Variable.WIDTH / 4);
    }

    @Override
    public int getCount() {
        return mVideoList == null ? 0 : mVideoList.size();
    }

    @Override
    public Object getItem(int position) {
        return mVideoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        //视频路径
        final String videoPath = StringUtil.getNotNullStr(mVideoList.get(position).getFilepath());
        //视频时长
        final String duration = StringUtil.getNotNullStr(mVideoList.get(position).getDuration());
        // The path string read above is the key compared against the selection lists. The duration
        // string is what gets stored beside it and sent to the activity.
        ViewHolder holder;
        if (convertView == null) {
            // Uses the same cell layout as the image grid. The holder constructor turns on the
            // duration text that this grid needs.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.pp_imgs_item, parent, false);
            holder = new ViewHolder(convertView);
            holder.videoLayout.setLayoutParams(mLayoutParams);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //设置图片不可点击
        if (mMaxCount == ListUtils.getSize(mSelectedPathList)) {
            // Same cover rule as the image grid: at the limit, only selected cells stay clear.
            // Every branch sets visibility for recycled cells.
            if (mSelectedPathList.contains(videoPath)) {
                holder.coverView.setVisibility(View.GONE);
            } else {
                holder.coverView.setVisibility(View.VISIBLE);
            }
        } else {
            holder.coverView.setVisibility(View.GONE);
        }

        // Single mode hides the box. Nothing here shows it again, and mIsMultiVideo is fixed at
        // construction.
        if (!mIsMultiVideo) {
            if (holder.checkBox.getVisibility() == View.VISIBLE) {
                holder.checkBox.setVisibility(View.GONE);
            }
        } else { //多选状态，才会根据集合中是否存在path显示选择状态
            if (mSelectedPathList.contains(videoPath)) {
                holder.checkBox.setChecked(true);
                // A fixed mark instead of a number, since only membership is shown for videos.
                holder.checkBox.setText("√");

            } else {
                holder.checkBox.setChecked(false);
                holder.checkBox.setText("");
            }
        }

        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .override((int) (Variable.WIDTH / 2), (int) (Variable.WIDTH / 2))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .priority(Priority.NORMAL)
                .placeholder(R.drawable.pp_img_default)
                .error(R.drawable.pp_img_default);
        // Uses the same square, uncached, center-cropped options as the image grid, loading from
        // the video file itself.
        ImageLoaderUtil.getInstance().displayImage(mContext, requestOptions, new File(videoPath), holder.videoImgIv);

        //设置视频时长
        holder.videoDurationTv.setText(duration);

        // Captured so both click listeners see this cell's box.
        final CheckBox checkBox = holder.checkBox;
        //选择框点击事件
        holder.clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBox.isChecked()) { //选中状态，要处理的操作是取消当前的选中状态
                    checkBox.setChecked(false);
                    checkBox.setText("");
                    // Removing by one index from both lists keeps them aligned. For example, paths
                    // [a, b] and durations [10, 20] become [a] and [10] when b at index 1 is
                    // removed. A path not found gives -1, so neither list changes, but the remove
                    // callback still fires.
                    int index = mSelectedPathList.indexOf(videoPath);
                    if (index >= 0) {
                        mSelectedPathList.remove(index);
                        mSelectedDurationList.remove(index);
                    }
                    if (mListener != null) {
                        mListener.onRemoveVideo(position);
                    }
                } else { //非选中状态时，要处理的操作是选中当前的视频
                    // At the limit, only the fixed error message is reported and the method
                    // returns without changing the lists or redrawing.
                    if (mMaxCount == ListUtils.getSize(mSelectedPathList)) {
                        if (mListener != null) {
                            mListener.onError("\u89c6\u9891\u6587\u4ef6\u4ec5\u53ef\u6dfb\u52a0\u4e00\u4e2a");
                        }
                        return;
                    }

                    checkBox.setChecked(true);
                    checkBox.setText("√");

                    // The path and its duration are appended together, and only when the path is
                    // new, so the two lists grow in step.
                    if (!mSelectedPathList.contains(videoPath)) {
                        mSelectedPathList.add(videoPath);
                        mSelectedDurationList.add(duration);
                    }
                    if (mListener != null) {
                        mListener.onAddVideo(position);
                    }
                }
                // Redraws every cell so the covers reflect the new count.
                notifyDataSetChanged();
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are dropped.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // A covered cell, unselected at the limit, ignores the tap.
                if (!checkBox.isChecked() && mMaxCount == ListUtils.getSize(mSelectedPathList)) {
                    return;
                }
                if (!mIsMultiVideo) {
                    // Single mode sends one-element path and duration lists to the activity.
                    // Nothing happens if the context is some other type.
                    if (mContext instanceof PhotoPickerActivity) {
                        List<String> selectedVideo = new ArrayList<>();
                        List<String> selectedDuration = new ArrayList<>();
                        selectedVideo.add(videoPath);
                        selectedDuration.add(duration);
                        ((PhotoPickerActivity) mContext).sendEventBus(selectedVideo, selectedDuration);
                    }
                } else {
                    //跳转预览界面
                    Intent intent = new Intent(mContext, PreviewImageActivity.class);
                    // Multi mode casts the context without a check, so the adapter must be built
                    // with a PhotoPickerActivity. It passes the activity's path and duration lists
                    // under the same extra keys the image grid uses, plus
                    // "selected_video_duration".
                    intent.putStringArrayListExtra("selected_photos",
                            ((PhotoPickerActivity) mContext).getSelectPhotos());
                    intent.putStringArrayListExtra("selected_video_duration",
                            ((PhotoPickerActivity) mContext).getSelectVideoDuration());
                    intent.putExtra("request_code", mRequestCode);
                    intent.putExtra("current_position", position);
                    intent.putExtra("allow_count", mMaxCount);
                    intent.putExtra("is_multi_photo", mIsMultiVideo);
                    mContext.startActivity(intent);
                }
            }
        });

        return convertView;
    }

    public static class ViewHolder {
        public RelativeLayout videoLayout; //大布局
        public ImageView videoImgIv;       //视频预览图
        public TextView videoDurationTv;   //视频时长
        public CheckBox checkBox;          //选择框
        public View clickView;             //点击事件
        public View coverView;             //遮罩层

        /**
         * Runs only when a cell is first inflated. Setting the duration text visible here lasts
         * for every later reuse of that cell.
         */
        public ViewHolder(View view) {
            videoLayout = (RelativeLayout) view.findViewById(R.id.image_layout);
            videoImgIv = (ImageView) view.findViewById(R.id.imageView1);
            videoDurationTv = (TextView) view.findViewById(R.id.textView1);
            checkBox = (CheckBox) view.findViewById(R.id.checkBox1);
            clickView = view.findViewById(R.id.click_view);
            coverView = view.findViewById(R.id.cover_view);
            videoDurationTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces both references without copying them. The caller must pass lists of equal length in
     * matching order, since later taps remove from both by the same index.
     */
    public void notifyDataSetChanged(ArrayList<String> selectedPhotos, ArrayList<String> selectedDuration) {
        this.mSelectedPathList = selectedPhotos;
        this.mSelectedDurationList = selectedDuration;
        notifyDataSetChanged();
    }

    /**
     * onAddVideo and onRemoveVideo fire after both lists have been updated. onError fires only
     * when an add would pass mMaxCount.
     */
    public interface OnSelectedVideoListener {
        void onAddVideo(int position);

        void onRemoveVideo(int position);

        void onError(String message);
    }

    public void setOnSelectedVideoListener(OnSelectedVideoListener listener) {
        this.mListener = listener;
    }
}
