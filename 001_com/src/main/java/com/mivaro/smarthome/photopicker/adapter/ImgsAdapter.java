/*
 * Backs the photo picker's image grid. Each cell shows a thumbnail and, in multi mode, a checkbox
 * numbered by pick order. Once selectedPathList reaches maxCount, a cover hides every unselected
 * cell. The checkbox area adds or removes the path in selectedPathList in place, then reports the
 * change to OnSelectImageListener. A tap elsewhere on the cell either sends the single image to
 * the hosting PhotoPickerActivity or opens PreviewImageActivity with the current selection.
 * notifyDataSetChanged(ArrayList) swaps in a new selection list from outside.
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

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.mivaro.smarthome.photopicker.R;
import com.mivaro.smarthome.photopicker.ui.PhotoPickerActivity;
import com.mivaro.smarthome.photopicker.ui.PreviewImageActivity;
import com.mivaro.smarthome.photopicker.variable.Variable;
import com.mivaro.smarthome.utils.ClickUtils;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.ListUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 所有图片展示界面的图片的适配器
 */

public class ImgsAdapter extends BaseAdapter {

    private Context context;
    /**
     * Paths in the order they were picked; a path's index plus 1 is the number shown on its
     * checkbox. The caller's list is kept by reference, so additions and removals here are visible
     * to the caller.
     */
    private List<String> selectedPathList;
    private List<String> imageList;
    private int maxCount; //最多可选的图片数量
    /**
     * Not used for the grid itself; it is only forwarded to the preview screen as "request_code".
     */
    private int requestCode;
    private boolean isMultiPhoto;
    private OnSelectImageListener onSelectImageListener;
    /**
     * One params object is shared by every cell: a square a quarter of the screen width. For
     * example, a WIDTH of 1080 gives 270x270 with integer division.
     */
    private RelativeLayout.LayoutParams lp;

    public ImgsAdapter(Context context, List<String> imageList,
                       ArrayList<String> selectedPathList, int maxCount, int requestCode, boolean isMultiPhoto) {
        this.context = context;
        this.imageList = imageList;
        this.selectedPathList = selectedPathList;
        this.maxCount = maxCount;
        this.requestCode = requestCode;
        this.isMultiPhoto = isMultiPhoto;
        lp = new RelativeLayout.LayoutParams(Variable.WIDTH / 4, Variable.WIDTH / 4);
    }

    @Override
    public int getCount() {
        // A null image list gives an empty grid.
        return imageList == null ? 0 : imageList.size();
    }

    @Override
    public Object getItem(int position) {
        return imageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final String imagePath = imageList.get(position);

        ViewHolder holder;
        // Inflated with the grid as parent but not attached, so the XML layout params apply. The
        // holder then fixes the cell to the shared square size.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.pp_imgs_item, parent, false);
            holder = new ViewHolder();
            holder.imageLayout = convertView.findViewById(R.id.image_layout);
            holder.imageView = convertView.findViewById(R.id.imageView1);
            holder.checkBox = convertView.findViewById(R.id.checkBox1);
            holder.clickView = convertView.findViewById(R.id.click_view);
            holder.coverView = convertView.findViewById(R.id.cover_view);
            holder.imageLayout.setLayoutParams(lp);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //设置图片不可点击
        if (ListUtils.getSize(selectedPathList) == maxCount) {
            // For example, with maxCount 3 and three paths selected, those three cells stay clear
            // and every other cell is covered. Below the limit, all covers are hidden. Every
            // branch sets visibility because recycled cells keep their old state.
            if (selectedPathList.contains(imagePath)) {
                holder.coverView.setVisibility(View.GONE);
            } else {
                holder.coverView.setVisibility(View.VISIBLE);
            }
        } else {
            holder.coverView.setVisibility(View.GONE);
        }

        // Single mode hides the box once. Nothing in this adapter makes it visible again, and
        // isMultiPhoto is fixed at construction.
        if (!isMultiPhoto) {
            if (holder.checkBox.getVisibility() == View.VISIBLE) {
                holder.checkBox.setVisibility(View.GONE);
            }
        } else { //多选状态，才会根据集合中是否存在path显示选择的数字
            if (selectedPathList.contains(imagePath)) {
                holder.checkBox.setChecked(true);
                // The number follows pick order. After a removal, the redraw renumbers the rest:
                // removing the first of three picks turns "2" and "3" into "1" and "2".
                holder.checkBox.setText(String.valueOf(selectedPathList.indexOf(imagePath) + 1));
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
        ImageLoaderUtil.getInstance().displayImage(context, requestOptions, new File(imagePath), holder.imageView);

        final CheckBox checkBox = holder.checkBox;

        holder.clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle follows the box's checked state, which each bind sets from
                // selectedPathList.
                if (checkBox.isChecked()) { //选中状态，要处理的操作是取消当前的选中状态
                    checkBox.setChecked(false);
                    checkBox.setText("");
                    // Removes the first entry equal to this path. Paths are kept unique, so that
                    // is the only one.
                    selectedPathList.remove(imagePath);

                    if (onSelectImageListener != null) {
                        onSelectImageListener.onRemoveImage(position);
                    }

                } else { //非选中状态时，要处理的操作是选中当前的图片
                    // At the limit, the add is refused: only the error callback fires, and neither
                    // the list nor the grid changes.
                    if (selectedPathList.size() == maxCount) {
                        if (onSelectImageListener != null) {
                            onSelectImageListener.onErrorMessage(context.getString(R.string.most_photo_upload));
                        }
                        return;
                    }

                    checkBox.setChecked(true);
                    // The text is set before the add, so size plus 1 equals the new path's index
                    // plus 1, the same number the redraw will show.
                    checkBox.setText(ListUtils.getSize(selectedPathList) + 1 + "");

                    // This guard keeps paths unique, which the indexOf-based numbering relies on.
                    if (!selectedPathList.contains(imagePath)) {
                        selectedPathList.add(imagePath);
                    }
                    if (onSelectImageListener != null) {
                        onSelectImageListener.onAddImage(position);
                    }
                }
                // Redraws every cell so the numbers and covers elsewhere in the grid match the new
                // selection.
                ImgsAdapter.this.notifyDataSetChanged();
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are dropped.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // An unselected cell at the limit is covered, so its tap is ignored.
                if (!checkBox.isChecked() && selectedPathList.size() == maxCount) {
                    return;
                }
                if (!isMultiPhoto) {
                    // Single mode delivers a one-element list straight to the activity. Nothing
                    // happens if the context is some other type.
                    if (context instanceof PhotoPickerActivity) {
                        List<String> selectedPhotos = new ArrayList<>();
                        selectedPhotos.add(imagePath);
                        ((PhotoPickerActivity) context).sendEventBus(selectedPhotos);
                    }
                } else {
                    // Multi mode casts the context without a check, so the adapter must be built
                    // with a PhotoPickerActivity. The selection list sent is the activity's own,
                    // and current_position is this cell's grid index.
                    Intent intent = new Intent(context, PreviewImageActivity.class);
                    intent.putStringArrayListExtra("selected_photos",
                            ((PhotoPickerActivity) context).getSelectPhotos());
                    intent.putExtra("request_code", requestCode);
                    intent.putExtra("current_position", position);
                    intent.putExtra("allow_count", maxCount);
                    intent.putExtra("is_multi_photo", isMultiPhoto);
                    context.startActivity(intent);
                }
            }
        });

        return convertView;
    }

    public class ViewHolder {
        public RelativeLayout imageLayout;
        public ImageView imageView;
        public CheckBox checkBox;
        public View clickView;
        public View coverView;
    }

    /**
     * Replaces the selection reference without copying it. Later checkbox taps change the list
     * passed here.
     */
    public void notifyDataSetChanged(ArrayList<String> selectedPhotos) {
        this.selectedPathList = selectedPhotos;
        notifyDataSetChanged();
    }

    /**
     * onAddImage and onRemoveImage fire after selectedPathList has been updated. onErrorMessage
     * fires only when an add would go past maxCount.
     */
    public interface OnSelectImageListener {
        void onAddImage(int position);

        void onRemoveImage(int position);

        void onErrorMessage(String message);
    }

    public void setOnSelectImageListener(OnSelectImageListener onSelectImageListener) {
        this.onSelectImageListener = onSelectImageListener;
    }
}
