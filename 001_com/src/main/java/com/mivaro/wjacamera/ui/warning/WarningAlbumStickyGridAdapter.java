/*
 * Feeds a sticky-header photo grid of alarm events, reading every row straight from the shared
 * alarmInfoList in WjaCacheSession, so that list must be filled before the grid is bound. Rows are
 * grouped under one header per local calendar day, keyed by the day's start time. An edit flag
 * decides what a tap does: in edit mode it toggles the row in a selection list, otherwise it asks
 * the listener to open the image. Bulk actions then mark the selection as read or delete it from
 * the shared list, and each clears the selection and reports it to the listener.
 */
package com.mivaro.wjacamera.ui.warning;

import android.annotation.SuppressLint;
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
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.ScreenUtils;
import com.mivaro.wjacamera.R;
import com.mivaro.wjacamera.controller.bean.response.DiscoveryEventResponse.DataBean.PlayListBean;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;
import com.mivaro.wjacamera.util.WjaCacheSession;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

/**
 * 微警－报警相册adapter
 */
public class WarningAlbumStickyGridAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {

    private static final String TAG = "WarningAlbumStickyGridAdapter";

    /**
     * 是否是编辑模式
     */
    private boolean isEditStatus;

    /**
     * 选中待操作的列表
     */
    private List<PlayListBean> mOperateAlarmList;

    /**
     * 已读列表
     */
    private List<PlayListBean> mReadAlarmList;

    /**
     * 上下文
     */
    private Context mContext;

    /**
     * 点击接口回调
     */
    private OnClickListener onClickListener;

    /**
     * LayoutInflater
     */
    private LayoutInflater mInflater;

    /**
     * 相册item的布局参数
     */
    private LinearLayout.LayoutParams mLayoutParams;

    /**
     * A null shared list counts as empty, so the grid shows nothing instead of failing.
     */
    @Override
    public int getCount() {
        return WjaCacheSession.getInstance().alarmInfoList == null ? 0 :
                WjaCacheSession.getInstance().alarmInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return WjaCacheSession.getInstance().alarmInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public WarningAlbumStickyGridAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mOperateAlarmList = new ArrayList<>();
        mReadAlarmList = new ArrayList<>();

        //计算相册item的布局参数
        float width = ScreenUtils.getScreenWidth(context);
        float density = ScreenUtils.getScreenDensity(context);
        // Four square cells per row after taking 36 dp from the screen width; for example 1080 px
        // at density 3 gives (1080 - 108) / 4 = 243 px per side.
        int standardWidth = (int) ((width - 36.0F * density) / 4.0F);
        mLayoutParams = new LinearLayout.LayoutParams(
                standardWidth, standardWidth);
        // One dp on each side; the 36 dp taken off above also covers these margins and the grid's
        // own spacing.
        int margin = (int) (density * 1.0F);
        mLayoutParams.leftMargin = margin;
        mLayoutParams.rightMargin = margin;
    }

    /**
     * 相册item的ViewHolder
     */
    public static class ViewHolder {
        //布局
        private RelativeLayout mImageLayout;
        /**
         * The view lookups are done once when a cell is inflated and kept here, so recycled cells
         * skip findViewById.
         */
        private ImageView mImageView;
        private ImageView mVideoLabel;
        private CheckBox mCheckBox;
        private View mCoverView;
        private View mRedDotView;
        private View mFooterView;

        private ViewHolder() {}
    }

    /**
     * 日期头部的ViewHolder
     */
    public static class HeaderViewHolder {
        private TextView mTextView;

        private HeaderViewHolder() {}
    }

    /**
     * 将时间格式化为日期文字
     */
    @SuppressLint("SimpleDateFormat")
    private String formatTime(long millis) {
        return new SimpleDateFormat("yyyy\u5e74MM\u6708dd\u65e5").format(new Date(millis));
    }

    private long getDayZero(long millis) {
        TimeZone tz = TimeZone.getDefault();
        // Returns the start of the local day in UTC millis, so every alarm from one calendar day
        // gets the same header id. The offset at that instant is used, daylight saving included.
        // Example at UTC+8: offset 28,800,000 and millis 100,000,000 give (128,800,000 %
        // 86,400,000) = 42,400,000, so the result is 57,600,000, which is local midnight.
        return millis - (tz.getOffset(millis) + millis) % 86400000L;
    }

    /**
     * 获取headerId
     */
    @Override
    public long getHeaderId(int position) {
        try {
            // The grid starts a new header wherever consecutive rows return different ids, so the
            // list is expected to be ordered by time for days to stay in one block.
            return getDayZero(WjaCacheSession.getInstance().alarmInfoList.get(position).getStartTime());
        } catch (Exception e) {
            LogX.e(TAG, "getHeaderId | e:" + e.getMessage());
            // Any lookup failure falls back to -1, which puts such rows under one shared header.
            return -1;
        }
    }

    /**
     * 获取HeaderView
     */
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // 三段式  实体类  布局转换  赋值
        HeaderViewHolder mViewHolder;
        if (convertView == null) {
            mViewHolder = new HeaderViewHolder();
            convertView = mInflater.inflate(R.layout.sticky_header, parent, false);
            mViewHolder.mTextView = (TextView) convertView.findViewById(R.id.header);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (HeaderViewHolder) convertView.getTag();
        }

        try {
            // The header text is taken from the first row of each group, and any row of that day
            // gives the same date string.
            long dateTag = WjaCacheSession.getInstance().alarmInfoList.get(position).getStartTime();
            mViewHolder.mTextView.setText(formatTime(dateTag));
        } catch (Exception e) {
            LogX.e(TAG, "getHeaderView | e:" + e.getMessage());
        }

        return convertView;
    }

    /**
     * 获取itemView
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 三段式  实体类  布局转换  赋值
        final ViewHolder mViewHolder;
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.grid_item, parent, false);
            mViewHolder.mImageLayout = (RelativeLayout)convertView.findViewById(R.id.image_layout);
            mViewHolder.mImageView = (ImageView)convertView.findViewById(R.id.image_view);
            mViewHolder.mVideoLabel = (ImageView)convertView.findViewById(R.id.video_label);
            mViewHolder.mCoverView = convertView.findViewById(R.id.cover_view);
            mViewHolder.mCheckBox = (CheckBox)convertView.findViewById(R.id.check_box);
            mViewHolder.mRedDotView = convertView.findViewById(R.id.message_unread);
            mViewHolder.mFooterView = convertView.findViewById(R.id.footer_view);
            mViewHolder.mImageLayout.setLayoutParams(mLayoutParams);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // The row is read again from the shared list on every bind, so changes to that list show
        // after a notifyDataSetChanged.
        final PlayListBean playListBean = WjaCacheSession.getInstance().alarmInfoList.get(position);

        ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.grey_drawable,
                R.drawable.event_list_fail_pic, DiskCacheStrategy.NONE, playListBean
                        .getImageUrl(),mViewHolder.mImageView);
        mViewHolder.mVideoLabel.setVisibility(View.VISIBLE);

        // Selection is checked with the bean's own equality, so a recycled cell always resets its
        // check box and cover to match the current row.
        if (mOperateAlarmList.contains(playListBean)) {
            mViewHolder.mCheckBox.setChecked(true);
            if (mViewHolder.mCoverView.getVisibility() == View.GONE) {
                mViewHolder.mCoverView.setVisibility(View.VISIBLE);
            }
        } else {
            mViewHolder.mCheckBox.setChecked(false);
            if (mViewHolder.mCoverView.getVisibility() == View.VISIBLE) {
                mViewHolder.mCoverView.setVisibility(View.GONE);
            }
        }
        // Opening an image only adds the bean to the local read list and leaves readFlag as it is,
        // so this list hides the dot until the flag itself is set.
        if (mReadAlarmList.contains(playListBean)) {
            if (mViewHolder.mRedDotView.getVisibility() == View.VISIBLE) {
                mViewHolder.mRedDotView.setVisibility(View.GONE);
            }
        } else {
            // A readFlag of 0 means unread and shows the red dot; any other value hides it.
            mViewHolder.mRedDotView.setVisibility(playListBean.getReadFlag() == 0 ? View.VISIBLE : View.GONE);
        }

        // Only the last row shows the footer view; the else branch hides it on recycled cells that
        // used to be last.
        if (position == WjaCacheSession.getInstance().alarmInfoList.size() - 1) {
            if (mViewHolder.mFooterView.getVisibility() == View.GONE) {
                mViewHolder.mFooterView.setVisibility(View.VISIBLE);
            }
        } else {
            if (mViewHolder.mFooterView.getVisibility() == View.VISIBLE) {
                mViewHolder.mFooterView.setVisibility(View.GONE);
            }
        }

        // A new listener is set on every bind so it captures this bind's position, bean and holder
        // rather than those of a recycled cell.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In edit mode the cell's check box and cover are updated directly with no full
                // redraw, and the listener gets the whole current selection.
                if (isEditStatus) {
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
                    if (onClickListener != null) {
                        onClickListener.onSelectOperateImage(mOperateAlarmList);
                    }
                } else {
                    // The bean is marked read only when a listener exists to open it; its red dot
                    // clears the next time the cell is bound.
                    if (onClickListener != null) {
                        onClickListener.onStartMessageImageActivity(position);
                        if (!mReadAlarmList.contains(playListBean)) {
                            mReadAlarmList.add(playListBean);
                        }
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * Clearing the selection first means that entering or leaving edit mode never carries old
     * checks into the redraw, and the listener is then told the selection is empty.
     */
    public void notifyDataSetChanged(boolean isEditStatus) {
        mOperateAlarmList.clear();
        this.isEditStatus = isEditStatus;
        notifyDataSetChanged();
        if(onClickListener !=null){
            onClickListener.onSelectOperateImage(mOperateAlarmList);
        }
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Sets readFlag to 1 on each selected bean so their red dots stay hidden after the redraw,
     * then empties the selection and reports it.
     */
    public void markReadAlbumList() {
        if (mOperateAlarmList != null) {
            Iterator<PlayListBean> it = mOperateAlarmList.iterator();
            while (it.hasNext()) {
                PlayListBean playListBean = it.next();
                playListBean.setReadFlag(1);
            }
            notifyDataSetChanged();
            mOperateAlarmList.clear();
            if(onClickListener !=null){
                onClickListener.onSelectOperateImage(mOperateAlarmList);
            }
        }
    }


    /**
     * Removes the selected beans from the shared session list itself, so every other reader of
     * alarmInfoList loses them too; the selection is then emptied and reported.
     */
    public void deleteAlbumList() {
        if( WjaCacheSession.getInstance().alarmInfoList !=null){
            WjaCacheSession.getInstance().alarmInfoList.removeAll(mOperateAlarmList);
            notifyDataSetChanged();
            mOperateAlarmList.clear();
            if(onClickListener !=null){
                onClickListener.onSelectOperateImage(mOperateAlarmList);
            }
        }
    }

    /**
     * 定义点击接口回调
     */
    public interface OnClickListener {

        /**
         * 打开图片
         */
        void onStartMessageImageActivity(int position);

        /**
         * 选中列表变化时回调
         */
        void onSelectOperateImage(List<PlayListBean> mOperateAlarmList);
    }
}
