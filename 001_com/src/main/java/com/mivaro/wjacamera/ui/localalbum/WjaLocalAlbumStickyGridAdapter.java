/*
 * Grid adapter over the album list shared through WjaCacheSession, grouped under sticky headers by
 * each bean's header id and labelled with its time. It keeps a selection list that is used only in
 * edit mode: there a tap toggles an item's selection, and outside edit mode a tap asks the
 * listener to open that position. Every change to the selection, whether a toggle, a mode switch,
 * a delete or select-all, passes the whole selection list to OnClickListener.onSelectOperateImage.
 * deleteAlbumList removes items from the shared list itself, so other screens reading that list
 * see the change.
 */
package com.mivaro.wjacamera.ui.localalbum;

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
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.ScreenUtils;
import com.mivaro.wjacamera.R;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;
import com.mivaro.wjacamera.util.WjaCacheSession;

import java.util.ArrayList;
import java.util.List;

public class WjaLocalAlbumStickyGridAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Beans selected in edit mode, compared with contains/remove, so membership follows the bean's
     * equals.
     */
    private List<WjaLocalAlbumBean> mOperateAlarmList;
    private boolean isEditStatus;
    private LinearLayout.LayoutParams mLayoutParams;


    public WjaLocalAlbumStickyGridAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        mOperateAlarmList = new ArrayList<>();
        final float screenWidth = ScreenUtils.getScreenWidth(context);
        final float density = ScreenUtils.getScreenDensity(context);
        // Four square columns. Subtract 1 dp times four and a further 32 dp from the screen width,
        // then divide by four. At 1080 px and density 3: (1080 - 12 - 96) / 4 = 243 px.
        final int itemWidth = (int) ((screenWidth - 1 * 4 * density - 32 * density) / 4);
        mLayoutParams = new LinearLayout.LayoutParams(itemWidth, itemWidth);
        // A 1 dp margin on each side, which is 3 px at density 3.
        final int margin = (int) (1 * density);
        mLayoutParams.leftMargin = margin;
        mLayoutParams.rightMargin = margin;
    }

    @Override
    public int getCount() {
        return WjaCacheSession.getInstance().albumInfoList == null ? 0 : WjaCacheSession.getInstance().albumInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return WjaCacheSession.getInstance().albumInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public long getHeaderId(int position) {
        // Any exception, such as a null list or an index out of range, yields -1 instead of
        // propagating into the grid.
        try {
            return WjaCacheSession.getInstance().albumInfoList.get(position).getHeaderId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = mInflater.inflate(R.layout.sticky_header, parent, false);
            holder.mTextView = convertView.findViewById(R.id.header);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }

        try {
            // header text is the item's time
            String headerText = WjaCacheSession.getInstance().albumInfoList.get(position).getTime();
            holder.mTextView.setText(headerText);
        } catch (Exception e) {
            e.printStackTrace();
            // Clears the text on failure so a recycled header does not keep an older label.
            holder.mTextView.setText("");
        }
        return convertView;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.grid_item, parent, false);
            holder.mImageLayout = convertView.findViewById(R.id.image_layout);
            holder.mImageView = convertView.findViewById(R.id.image_view);
            holder.mVideoLabel = convertView.findViewById(R.id.video_label);
            holder.mCoverView = convertView.findViewById(R.id.cover_view);
            holder.mCheckBox = convertView.findViewById(R.id.check_box);
            holder.mFooterView = convertView.findViewById(R.id.footer_view);
            holder.tvTime = convertView.findViewById(R.id.tv_time);
            // The params are applied only when a cell is first inflated. Every cell shares this
            // one LayoutParams object.
            holder.mImageLayout.setLayoutParams(mLayoutParams);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // With no data the recycled cell is returned without binding.
        if (WjaCacheSession.getInstance().albumInfoList == null || WjaCacheSession.getInstance().albumInfoList.isEmpty()) {
            return convertView;
        }
        final WjaLocalAlbumBean playListBean = WjaCacheSession.getInstance().albumInfoList.get(position);
        if (playListBean.isVideo()) {
            holder.tvTime.setVisibility(View.VISIBLE);
            holder.tvTime.setText(playListBean.getVideoLong());
        } else {
            holder.tvTime.setVisibility(View.GONE);
        }
        ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.grey_drawable, R.drawable.event_list_fail_pic, DiskCacheStrategy.NONE, playListBean.getPath(), holder.mImageView);
        final ViewHolder mViewHolder = holder;
        // Both branches set the checkbox and the cover, because a recycled cell may carry state
        // from another bean.
        if (mOperateAlarmList.contains(playListBean)) {
            holder.mCheckBox.setChecked(true);
            if (holder.mCoverView.getVisibility() == View.GONE) {
                holder.mCoverView.setVisibility(View.VISIBLE);
            }
        } else {
            holder.mCheckBox.setChecked(false);
            if (holder.mCoverView.getVisibility() == View.VISIBLE) {
                holder.mCoverView.setVisibility(View.GONE);
            }
        }
        // The footer shows only under the last item. Example: with 10 items only position 9 shows
        // it.
        if (position == WjaCacheSession.getInstance().albumInfoList.size() - 1) {
            if (holder.mFooterView.getVisibility() == View.GONE) {
                holder.mFooterView.setVisibility(View.VISIBLE);
            }
        } else {
            if (holder.mFooterView.getVisibility() == View.VISIBLE) {
                holder.mFooterView.setVisibility(View.GONE);
            }
        }
        // A new listener is set on every bind, capturing this bind's bean, holder and position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEditStatus) {
                    // Toggles membership and updates the checkbox and cover in place, without a
                    // full refresh.
                    if (mOperateAlarmList.contains(playListBean)) {
                        mViewHolder.mCheckBox.setChecked(false);
                        mOperateAlarmList.remove(playListBean);
                        if (mViewHolder.mCoverView.getVisibility() == View.VISIBLE) {
                            mViewHolder.mCoverView.setVisibility(View.GONE);
                        }
                    } else {
                        mViewHolder.mCheckBox.setChecked(true);
                        mOperateAlarmList.add(playListBean);
                        if (mViewHolder.mCoverView.getVisibility() == View.GONE) {
                            mViewHolder.mCoverView.setVisibility(View.VISIBLE);
                        }
                    }
                    // The listener always receives the live selection list, not a copy.
                    if (onClickListener != null) {
                        onClickListener.onSelectOperateImage(mOperateAlarmList);
                    }
                } else {
                    if (onClickListener != null) {
                        // Outside edit mode the tap only forwards the position; the listener
                        // decides what to open.
                        onClickListener.onStartMessageImageActivity(position);
                    }
                }
            }
        });
        return convertView;
    }

    private OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Clears the selection before switching modes so no picks carry across. It then redraws and
     * reports the now-empty selection.
     */
    public void notifyDataSetChanged(boolean isEditStatus) {
        mOperateAlarmList.clear();//清空已选择的图片对象
        this.isEditStatus = isEditStatus;
        super.notifyDataSetChanged();
        if (onClickListener != null) {
            onClickListener.onSelectOperateImage(mOperateAlarmList);
        }
    }

    /**
     * Removes the beans from the shared list and from the selection. After the redraw, the
     * listener gets what is still selected.
     */
    public void deleteAlbumList(List<WjaLocalAlbumBean> deleteAlbumList) {
        if (WjaCacheSession.getInstance().albumInfoList != null) {
            WjaCacheSession.getInstance().albumInfoList.removeAll(deleteAlbumList);
            if (mOperateAlarmList != null) {
                mOperateAlarmList.removeAll(deleteAlbumList);
            }
            super.notifyDataSetChanged();
            if (onClickListener != null) {
                onClickListener.onSelectOperateImage(mOperateAlarmList);
            }
        }
    }

    /**
     * Replaces the selection with every bean in the shared list, or leaves it empty when the list
     * is null.
     */
    public void selectAllAlbumList() {
        mOperateAlarmList.clear();//清空已选择的图片对象
        if (WjaCacheSession.getInstance().albumInfoList != null) {
            mOperateAlarmList.addAll(WjaCacheSession.getInstance().albumInfoList);
        }
        super.notifyDataSetChanged();
        if (onClickListener != null) {
            onClickListener.onSelectOperateImage(mOperateAlarmList);
        }
    }


    /**
     * Cached in each cell's tag so findViewById runs only on first inflation.
     */
    public static class ViewHolder {
        private RelativeLayout mImageLayout;
        private ImageView mImageView;
        private ImageView mVideoLabel;
        private View mCoverView;
        private CheckBox mCheckBox;
        private View mFooterView;
        private TextView tvTime;

        private ViewHolder() {
        }
    }

    public static class HeaderViewHolder {
        private TextView mTextView;

        private HeaderViewHolder() {
        }
    }

    /**
     * Callbacks for opening an item at a grid position and for reporting the current selection.
     */
    public interface OnClickListener {
        void onStartMessageImageActivity(int position);

        void onSelectOperateImage(List<WjaLocalAlbumBean> mOperateAlarmList);
    }


}
