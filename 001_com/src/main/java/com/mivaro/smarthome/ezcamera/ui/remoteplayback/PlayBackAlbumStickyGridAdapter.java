/*
 * Feeds a sticky-header grid of cloud playback items, where each item supplies its own header id
 * and title so the grid can group tiles under headers. The constructor works out one fixed tile
 * size from the screen. getView binds each tile's thumbnail and selection state and attaches a
 * click handler. In edit mode a tap toggles the item in a selection list that is reported to the
 * listener; otherwise a tap asks the listener to start playback. deleteAlbumList removes the
 * selected items from the caller's list, and notifyDataSetChanged(boolean) switches edit mode and
 * drops any selection.
 */
package com.mivaro.smarthome.ezcamera.ui.remoteplayback;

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
import com.mivaro.smarthome.ezcamera.R;
import com.mivaro.smarthome.ezcamera.ui.remoteplayback.bean.ConvertCloudPartInfoFile;
import com.mivaro.smarthome.ezcamera.ui.remoteplayback.bean.MyCloudPartInfoFile;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.ScreenUtils;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.util.ArrayList;
import java.util.List;

public class PlayBackAlbumStickyGridAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter
{
    private Context mContext;
    /**
     * The caller's list is kept by reference, not copied, so deleteAlbumList also removes items
     * from the list the caller holds.
     */
    private List<MyCloudPartInfoFile> hasHeaderIdList;
    /**
     * Selected items are matched with contains, remove and removeAll, so matching relies on
     * MyCloudPartInfoFile equality. This same list instance is passed to the listener every time.
     */
    private List<MyCloudPartInfoFile> mDeleteFileList;
    private LayoutInflater mInflater;
    private LinearLayout.LayoutParams mLayoutParams;
    private boolean isEditStatus;

    public PlayBackAlbumStickyGridAdapter(Context context, List<MyCloudPartInfoFile> list)
    {
        mContext = context;
        hasHeaderIdList = list;
        mInflater = LayoutInflater.from(context);
        mDeleteFileList = new ArrayList<MyCloudPartInfoFile>();
        float screenWidth = ScreenUtils.getScreenWidth(context);
        float screenDensity = ScreenUtils.getScreenDensity(context);
        //屏幕宽度减去36dp后四等分作为每项宽度，高为宽的3/4
        int width = (int) ((screenWidth - 36 * screenDensity) / 4);
        mLayoutParams = new LinearLayout.LayoutParams(width, (int) (width * 0.75));
        // Adds 1dp on each side, which is 3px at density 3.
        int margin = (int) (1 * screenDensity);
        mLayoutParams.leftMargin = margin;
        mLayoutParams.rightMargin = margin;
    }

    /**
     * 清空已选中的数据并刷新，isEditStatus代表是否处于编辑状态
     *
     * @param isEditStatus
     */
    public void notifyDataSetChanged(boolean isEditStatus)
    {
        // Clearing before the refresh means rebound tiles show no checks, and the listener is then
        // told the selection is empty.
        mDeleteFileList.clear();
        this.isEditStatus = isEditStatus;
        notifyDataSetChanged();
        if (null != mOnClickListener)
        {
            mOnClickListener.onSelecDeletetImage(mDeleteFileList);
        }
    }

    public void deleteAlbumList()
    {
        if (null != hasHeaderIdList)
        {
            // Drops every selected item from the data, refreshes the grid, then empties the
            // selection and reports the empty list.
            hasHeaderIdList.removeAll(mDeleteFileList);
            notifyDataSetChanged();
            mDeleteFileList.clear();
            if (null != mOnClickListener)
            {
                mOnClickListener.onSelecDeletetImage(mDeleteFileList);
            }
        }
    }

    @Override
    public int getCount()
    {
        return hasHeaderIdList.size();
    }

    @Override
    public Object getItem(int i)
    {
        return hasHeaderIdList.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        // The id is simply the position, so ids shift after a deletion.
        return i;
    }

    public static class ViewHolder
    {
        private RelativeLayout mImageLayout;
        private ImageView mImageView;
        private ImageView mVideoLabel;
        private View mCoverView;
        private CheckBox mCheckBox;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup)
    {
        ViewHolder mViewHolder;
        if (null == view)
        {
            mViewHolder = new ViewHolder();
            view = mInflater.inflate(R.layout.grid_item, viewGroup, false);
            mViewHolder.mImageLayout = (RelativeLayout) view.findViewById(R.id.image_layout);
            mViewHolder.mImageView = (ImageView) view.findViewById(R.id.image_view);
            mViewHolder.mVideoLabel = (ImageView) view.findViewById(R.id.video_label);
            mViewHolder.mCoverView = view.findViewById(R.id.cover_view);
            mViewHolder.mCheckBox = (CheckBox) view.findViewById(R.id.check_box);
            // A single LayoutParams instance is shared by every tile, so changing it changes all
            // tiles.
            mViewHolder.mImageLayout.setLayoutParams(mLayoutParams);
            view.setTag(mViewHolder);
        }
        else
        {
            mViewHolder = (ViewHolder) view.getTag();
        }
        // Recycled views still carry the previous item's check and cover state, so both are set
        // again from mDeleteFileList on every bind.
        final MyCloudPartInfoFile myCloudPartInfoFile = hasHeaderIdList.get(position);
        final ViewHolder finalHolder = mViewHolder;
        // The same drawable serves as both placeholder and error image. DiskCacheStrategy.DATA
        // tells Glide to cache the fetched source data.
        ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.default_play_back_image, R.drawable.default_play_back_image, DiskCacheStrategy.DATA, myCloudPartInfoFile.getCloudPartInfoFile().getPicUrl(), mViewHolder.mImageView);
        //所有云相册项都显示视频标志
        mViewHolder.mVideoLabel.setVisibility(View.VISIBLE);

        if (mDeleteFileList.contains(myCloudPartInfoFile))
        {
            mViewHolder.mCheckBox.setChecked(true);
            if (mViewHolder.mCoverView.getVisibility() == View.GONE)
            {
                mViewHolder.mCoverView.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            mViewHolder.mCheckBox.setChecked(false);
            if (mViewHolder.mCoverView.getVisibility() == View.VISIBLE)
            {
                mViewHolder.mCoverView.setVisibility(View.GONE);
            }
        }

        // A new handler is attached on each bind and captures this position's item and holder.
        // isEditStatus is read when the tap happens, not when the tile is bound.
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (isEditStatus)
                {
                    if (mDeleteFileList.contains(myCloudPartInfoFile))
                    {
                        // The checkbox and cover are both updated on tap to follow the selection.
                        finalHolder.mCheckBox.setChecked(false);
                        finalHolder.mCoverView.setVisibility(View.GONE);
                        mDeleteFileList.remove(myCloudPartInfoFile);
                    }
                    else
                    {
                        finalHolder.mCheckBox.setChecked(true);
                        finalHolder.mCoverView.setVisibility(View.VISIBLE);
                        mDeleteFileList.add(myCloudPartInfoFile);
                    }
                    // The listener gets the current selection after every toggle, for example to
                    // update a delete count.
                    if (null != mOnClickListener)
                    {
                        mOnClickListener.onSelecDeletetImage(mDeleteFileList);
                    }
                }
                else
                {
                    if (null != mOnClickListener)
                    {
                        // Passes the wrapped ConvertCloudPartInfoFile rather than the list item
                        // itself.
                        mOnClickListener.onStartPlayBack(myCloudPartInfoFile.getCloudPartInfoFile());
                    }
                }
            }
        });
        return view;
    }

    public static class HeaderViewHolder
    {
        private TextView mTextView;
    }

    @Override
    public View getHeaderView(int position, View view, ViewGroup viewGroup)
    {
        HeaderViewHolder mHeaderViewHolder;
        if (null == view)
        {
            mHeaderViewHolder = new HeaderViewHolder();
            view = mInflater.inflate(R.layout.sticky_header, viewGroup, false);
            mHeaderViewHolder.mTextView = (TextView) view.findViewById(R.id.header);
            view.setTag(mHeaderViewHolder);
        }
        else
        {
            mHeaderViewHolder = (HeaderViewHolder) view.getTag();
        }
        // The title is read from the item at the given position, so items that share a header id
        // should also share a title.
        mHeaderViewHolder.mTextView.setText(hasHeaderIdList.get(position).getHeaderTitle());
        return view;
    }

    @Override
    public long getHeaderId(int i)
    {
        // Each item's own header id decides which header group its tile falls under.
        return hasHeaderIdList.get(i).getHeaderId();
    }

    /**
     * Stays null until setOnClickListener is called, and every callback site checks for null
     * first.
     */
    private PlayBackAlbumStickyGridAdapter.OnClickListener mOnClickListener;

    /**
     * onSelecDeletetImage receives the selection list after a toggle, a mode reset or a deletion.
     * onStartPlayBack fires on a tap outside edit mode.
     */
    public interface OnClickListener
    {
        void onSelecDeletetImage(List<MyCloudPartInfoFile> selectList);

        void onStartPlayBack(ConvertCloudPartInfoFile convertCloudPartInfoFile);
    }

    public void setOnClickListener(PlayBackAlbumStickyGridAdapter.OnClickListener onClickListener)
    {
        mOnClickListener = onClickListener;
    }
}
