/*
 * Backs a sticky-header grid of local album items held in the shared WjaCacheSession
 * albumInfoList, which the count, item, view and header lookups all read directly, so changes to
 * that list show after the next notifyDataSetChanged. Each cell shows a thumbnail, a duration for
 * videos, and a checked box plus a shaded cover when the item is selected. The selection lives in
 * mOperateAlarmList. A tap toggles it only in edit mode; otherwise the tapped position is reported
 * for preview. Taps, edit-mode switching, select-all and delete each pass the current selection to
 * the listener when one is set.
 */
package com.mivaro.biucamera.main.ui.localalbum;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mivaro.biucamera.R;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;
import com.mivaro.biucamera.main.util.WjaCacheSession;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <功能详细描述> 本地相册 Adapter
 */
public class WjaLocalAlbumStickyGridAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {

    /**
     * 上下文
     */
    private Context mContext;

    /**
     * LayoutInflater
     */
    private LayoutInflater mInflater;

    /**
     * ImageLayout的布局参数
     */
    private LinearLayout.LayoutParams mLayoutParams;

    /**
     * 操作相片链表
     */
    private List<WjaLocalAlbumBean> mOperateAlarmList;

    /**
     * 是否编辑（多选）状态
     */
    private boolean isEditStatus;

    /**
     * 点事事件监听器
     */
    private OnClickListener onClickListener;

    /**
     * 构造函数
     *
     * @param context context
     */
    public WjaLocalAlbumStickyGridAdapter(Context context) {
        // The selection list is created once here and is only cleared or edited in place
        // afterwards, so the list handed to the listener is always this same object.
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        mOperateAlarmList = new ArrayList<>();
        // The screen width minus 36 dp is split into four equal squares. For example, a 1080 px
        // screen at density 3 gives (1080 - 108) / 4 = 243 px per side, plus a 3 px margin on the
        // left and right. One params object is shared by every cell.
        float screenWidth = ScreenUtils.getScreenWidth(context);
        float density = ScreenUtils.getScreenDensity(context);
        int imageSize = (int) ((screenWidth - 36 * density) / 4);
        mLayoutParams = new LinearLayout.LayoutParams(imageSize, imageSize);
        int margin = (int) (1 * density);
        mLayoutParams.leftMargin = margin;
        mLayoutParams.rightMargin = margin;
    }

    @Override
    public int getCount() {
        // The count comes straight from the shared session list, and a null list gives an empty
        // grid.
        return WjaCacheSession.getInstance().albumInfoList == null ? 0 :
                WjaCacheSession.getInstance().albumInfoList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(final int position) {
        // The shared list is read without a null check, so positions must stay below getCount.
        return WjaCacheSession.getInstance().albumInfoList.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // Cells are recycled. Children are looked up and cached in a ViewHolder tag only when a
        // cell is first inflated, and reused cells take the holder back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.grid_item, parent, false);
            viewHolder.mImageLayout = convertView.findViewById(R.id.image_layout);
            viewHolder.mImageView = convertView.findViewById(R.id.image_view);
            viewHolder.mVideoLabel = convertView.findViewById(R.id.video_label);
            viewHolder.mCoverView = convertView.findViewById(R.id.cover_view);
            viewHolder.mCheckBox = convertView.findViewById(R.id.check_box);
            viewHolder.mFooterView = convertView.findViewById(R.id.footer_view);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            // Every newly inflated cell gets the square size computed in the constructor.
            viewHolder.mImageLayout.setLayoutParams(mLayoutParams);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Binding is skipped when the shared list is null or empty, which leaves the cell as it
        // was inflated or recycled.
        if (WjaCacheSession.getInstance().albumInfoList != null && !WjaCacheSession.getInstance().albumInfoList
                .isEmpty()) {
            final WjaLocalAlbumBean playListBean = WjaCacheSession.getInstance().albumInfoList.get(position);
            //视频显示时长
            if (playListBean.isVideo()) {
                viewHolder.tvTime.setVisibility(View.VISIBLE);
                viewHolder.tvTime.setText(playListBean.getVideoLong());
            } else {
                viewHolder.tvTime.setVisibility(View.GONE);
            }
            // 显示缩略图
            ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.grey_drawable, R.drawable
                    .event_list_fail_pic, DiskCacheStrategy.NONE, playListBean.getPath(), viewHolder.mImageView);
            // 显示阴影
            if (mOperateAlarmList.contains(playListBean)) {
                // The check box and cover are set on every bind, because a recycled cell may still
                // show the selection state of the item it held before. Membership depends on the
                // bean's equals.
                viewHolder.mCheckBox.setChecked(true);
                if (viewHolder.mCoverView.getVisibility() == View.GONE) {
                    viewHolder.mCoverView.setVisibility(View.VISIBLE);
                }
            } else {
                viewHolder.mCheckBox.setChecked(false);
                if (viewHolder.mCoverView.getVisibility() == View.VISIBLE) {
                    viewHolder.mCoverView.setVisibility(View.GONE);
                }

            }
            // 最后一个加底部
            if (position == WjaCacheSession.getInstance().albumInfoList.size() - 1) {
                // Only the last position shows the footer, and every other position hides it, so a
                // cell that was formerly last loses it when reused.
                if (viewHolder.mFooterView.getVisibility() == View.GONE) {
                    viewHolder.mFooterView.setVisibility(View.VISIBLE);
                }
            } else {
                if (viewHolder.mFooterView.getVisibility() == View.VISIBLE) {
                    viewHolder.mFooterView.setVisibility(View.GONE);
                }
            }

            // A fresh listener is attached on each bind and captures this position's bean and
            // holder, so a tap acts on the item the cell currently shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In edit mode a tap toggles the bean in the selection and updates the check
                    // box and cover directly, without redrawing the grid. Outside edit mode only
                    // the position is reported.
                    if (isEditStatus) {
                        if (mOperateAlarmList.contains(playListBean)) {
                            viewHolder.mCheckBox.setChecked(false);
                            mOperateAlarmList.remove(playListBean);
                            if (viewHolder.mCoverView.getVisibility() == View.VISIBLE) {
                                viewHolder.mCoverView.setVisibility(View.GONE);
                            }
                        } else {
                            viewHolder.mCheckBox.setChecked(true);
                            mOperateAlarmList.add(playListBean);
                            if (viewHolder.mCoverView.getVisibility() == View.GONE) {
                                viewHolder.mCoverView.setVisibility(View.VISIBLE);
                            }
                        }

                        if (onClickListener != null) {
                            onClickListener.onSelectOperateImage(mOperateAlarmList);
                        }
                    } else {
                        if (onClickListener != null) {
                            onClickListener.onStartMessageImageActivity(position);
                        }
                    }
                }
            });
        }

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        try {
            // Any failure in this lookup, such as a null list or an out-of-range position, returns
            // -1 instead of throwing.
            return WjaCacheSession.getInstance().albumInfoList.get(position).getHeaderId();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public View getHeaderView(final int position, View convertView, ViewGroup parent) {
        final HeaderViewHolder holder;

        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = mInflater.inflate(R.layout.sticky_header, parent, false);
            holder.mTextView = convertView.findViewById(R.id.header);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        try {
            // The header text is the time string of the item at this position. On any failure it
            // is blanked, so a recycled header keeps no stale text.
            String headerFirstTime = WjaCacheSession.getInstance().albumInfoList.get(position).getTime();
            holder.mTextView.setText(headerFirstTime);
        } catch (Exception e) {
            e.printStackTrace();
            holder.mTextView.setText("");
        }

        return convertView;
    }

    /**
     * 删除相册列表
     *
     * @param deleteAlbumList deleteAlbumList
     */
    public void deleteAlbumList(List<WjaLocalAlbumBean> deleteAlbumList) {
        // Deleted beans are removed from both the shared list and the selection. When the shared
        // list is null, nothing changes and no callback is made.
        if (WjaCacheSession.getInstance().albumInfoList != null) {
            WjaCacheSession.getInstance().albumInfoList.removeAll(deleteAlbumList);
            if (mOperateAlarmList != null) {
                mOperateAlarmList.removeAll(deleteAlbumList);
            }
            notifyDataSetChanged();
            if (onClickListener != null) {
                onClickListener.onSelectOperateImage(mOperateAlarmList);
            }
        }
    }

    /**
     * notifyDataSetChanged
     *
     * @param isEdit 是否编缉
     */
    public void notifyDataSetChanged(boolean isEdit) {
        // Switching edit mode in either direction drops the whole selection before the grid
        // redraws, so the listener then receives an empty list.
        mOperateAlarmList.clear();
        isEditStatus = isEdit;
        notifyDataSetChanged();
        if (onClickListener != null) {
            onClickListener.onSelectOperateImage(mOperateAlarmList);
        }
    }

    /**
     * 选择全部相册列表
     */
    public void selectAllAlbumList() {
        // The selection is replaced with every item currently in the shared list. With a null list
        // the selection ends up empty.
        mOperateAlarmList.clear();
        if (WjaCacheSession.getInstance().albumInfoList != null) {
            mOperateAlarmList.addAll(WjaCacheSession.getInstance().albumInfoList);
        }
        notifyDataSetChanged();
        if (onClickListener != null) {
            onClickListener.onSelectOperateImage(mOperateAlarmList);
        }
    }

    /**
     * 设置点击事件监听器
     *
     * @param onClickListener 点击事件监听器
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * 点事事件监听器
     */
    public interface OnClickListener {
        /**
         * 选中图片回调
         *
         * @param selectImages 选中图片链表
         */
        void onSelectOperateImage(List<WjaLocalAlbumBean> selectImages);

        /**
         * 跳转图片预览页面
         *
         * @param position 点击图片位置
         */
        void onStartMessageImageActivity(int position);
    }

    /**
     * HeaderViewHolder
     */
    public static class HeaderViewHolder {
        /**
         * Header的文本
         */
        private TextView mTextView;

        private HeaderViewHolder() {
        }
    }

    /**
     * ViewHolder
     */
    public static class ViewHolder {
        /**
         * 图片布局
         */
        private RelativeLayout mImageLayout;
        /**
         * 图片
         */
        private ImageView mImageView;
        private ImageView mVideoLabel;
        private CheckBox mCheckBox;
        /**
         * 阴影遮罩
         */
        private View mCoverView;
        // 底部view
        private View mFooterView;
        /**
         * 时长
         */
        private TextView tvTime;

        private ViewHolder() {
        }
    }
}
