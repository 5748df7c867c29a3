/*
 * Supplies the sticky-header grid from the AlbumBean list it gets from AlbumActivity, which it
 * keeps by reference and changes on delete. Each cell shows a thumbnail loaded from ALBUM_DIR, a
 * video label and a selection overlay. getHeaderId and getHeaderView group cells by each bean's
 * header id and time label. In edit mode a tap toggles the bean in mDeleteAlbumList and reports
 * that same list to the listener; otherwise a tap opens ShowBigImageActivity. Mode switches,
 * select-all and bulk delete all reset or rebuild the selection and notify the listener.
 */
package com.mivaro.smarthome.ezcamera.ui.album;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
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
import com.mivaro.smarthome.ezcamera.util.Constants;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.ScreenUtils;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.util.ArrayList;
import java.util.List;

public class AlbumStickyGridAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {

    private Context mContext;
    /**
     * This is the activity's loaded list itself, so removals here change it directly. The cast
     * used when opening ShowBigImageActivity needs it to be an ArrayList, which the activity's
     * loader provides.
     */
    private List<AlbumBean> hasHeaderIdList;
    private LayoutInflater mInflater;
    private LinearLayout.LayoutParams mLayoutParams;
    /**
     * Changed only through notifyDataSetChanged(boolean); it decides whether a tap selects a cell
     * or opens the viewer.
     */
    private boolean isEditStatus;
    /**
     * This exact instance is passed to the listener, so the receiver sees every later change and
     * clear.
     */
    private List<AlbumBean> mDeleteAlbumList;
    private SelectDeleteImageListener mSelectDeleteImageListener;

    public AlbumStickyGridAdapter(Context context, List<AlbumBean> hasHeaderIdList) {
        this.mContext = context;
        this.hasHeaderIdList = hasHeaderIdList;
        mInflater = LayoutInflater.from(context);
        mDeleteAlbumList = new ArrayList<>();
        float screenWidth = ScreenUtils.getScreenWidth(context);
        float screenDensity = ScreenUtils.getScreenDensity(context);
        // Four columns with 9 dp of spacing per column taken off the screen width, at a 4:3 ratio.
        // For example, 1080 px at density 3 gives (1080 - 108) / 4 = 243 px wide and 182 px high
        // after truncation, with 1 dp side margins.
        int realWidth = (int) ((screenWidth - 9 * 4 * screenDensity) / 4);
        mLayoutParams = new LinearLayout.LayoutParams(realWidth, (int) (realWidth * 0.75));
        int margin = (int) (1 * screenDensity);
        mLayoutParams.leftMargin = margin;
        mLayoutParams.rightMargin = margin;
    }

    /**
     * The selection is cleared before the mode changes, so both entering and leaving edit mode
     * start empty, and the listener hears of the empty list.
     */
    public void notifyDataSetChanged(boolean isEditStatus) {
        mDeleteAlbumList.clear();
        this.isEditStatus = isEditStatus;
        notifyDataSetChanged();

        if (mSelectDeleteImageListener != null) {
            mSelectDeleteImageListener.onSelecDeletetImage(mDeleteAlbumList);
        }
    }

    public void deleteAlbumList() {

        if (hasHeaderIdList != null) {
            // removeAll drops every selected bean from the shared list. The selection is then
            // cleared, which also empties the activity's reference to it.
            hasHeaderIdList.removeAll(mDeleteAlbumList);
            notifyDataSetChanged();
            mDeleteAlbumList.clear();

            if (mSelectDeleteImageListener != null) {
                mSelectDeleteImageListener.onSelecDeletetImage(mDeleteAlbumList);
            }
        }
    }

    /**
     * Removes one bean without touching the selection; the caller checks isEmpty afterwards.
     */
    public void deleteAlbum(AlbumBean albumBean) {
        if (hasHeaderIdList != null) {
            hasHeaderIdList.remove(albumBean);
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the selection with every item, whether or not edit mode is on.
     */
    public void selectAllAlbumList() {
        mDeleteAlbumList.clear();
        mDeleteAlbumList.addAll(hasHeaderIdList);
        notifyDataSetChanged();

        if (mSelectDeleteImageListener != null) {
            mSelectDeleteImageListener.onSelecDeletetImage(mDeleteAlbumList);
        }
    }

    @Override
    public int getCount() {
        return hasHeaderIdList.size();
    }

    @Override
    public Object getItem(int position) {
        return hasHeaderIdList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift after any deletion.
        return position;
    }

    @Override
    public View getView(final int position, View itemView, ViewGroup parent) {

        final ViewHolder viewHolder;

        if (itemView == null) {

            viewHolder = new ViewHolder();
            itemView = mInflater.inflate(R.layout.grid_item, parent, false);
            viewHolder.mImageLayout = (RelativeLayout) itemView.findViewById(R.id.image_layout);
            viewHolder.mImageView = (ImageView) itemView.findViewById(R.id.image_view);
            viewHolder.mVideoLabel = (ImageView) itemView.findViewById(R.id.video_label);
            viewHolder.mCoverView = itemView.findViewById(R.id.cover_view);
            viewHolder.mCheckBox = (CheckBox) itemView.findViewById(R.id.check_box);
            viewHolder.mFooterView = itemView.findViewById(R.id.footer_view);
            // One shared LayoutParams instance sizes every cell's image area.
            viewHolder.mImageLayout.setLayoutParams(mLayoutParams);
            itemView.setTag(viewHolder);

        } else {

            viewHolder = (ViewHolder) itemView.getTag();
        }

        final AlbumBean mAlbumBean = hasHeaderIdList.get(position);

        // Loads the file from ALBUM_DIR plus the bean's path, showing a grey drawable as
        // placeholder and on error, with Glide's disk cache turned off.
        ImageLoaderUtil.getInstance().displayImage(
                mContext,
                R.drawable.grey_drawable,
                R.drawable.grey_drawable,
                DiskCacheStrategy.NONE,
                Constants.ALBUM_DIR + mAlbumBean.getPath(),
                viewHolder.mImageView);
        // Cells are recycled, so the video label, footer, checkbox and overlay are each set
        // explicitly both ways on every bind.
        if (mAlbumBean.isVideo()) {

            if (viewHolder.mVideoLabel.getVisibility() == View.GONE) {
                viewHolder.mVideoLabel.setVisibility(View.VISIBLE);
            }

        } else {
            if (viewHolder.mVideoLabel.getVisibility() == View.VISIBLE) {
                viewHolder.mVideoLabel.setVisibility(View.GONE);
            }

        }

        // The footer view is shown only on the last cell of the list.
        if (position == hasHeaderIdList.size() - 1) {
            if (viewHolder.mFooterView.getVisibility() == View.GONE) {
                viewHolder.mFooterView.setVisibility(View.VISIBLE);
            }
        } else {
            if (viewHolder.mFooterView.getVisibility() == View.VISIBLE) {
                viewHolder.mFooterView.setVisibility(View.GONE);
            }
        }

        // The check state comes from the selection on each bind, because a recycled view may still
        // show another item's state.
        if (mDeleteAlbumList.contains(mAlbumBean)) {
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

        // A new listener is attached on every bind, capturing this position's bean and holder.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit-mode taps update the checkbox and overlay in place without a full refresh,
                // then report the changed selection.
                if (isEditStatus) {

                    if (mDeleteAlbumList.contains(mAlbumBean)) {
                        viewHolder.mCheckBox.setChecked(false);

                        mDeleteAlbumList.remove(mAlbumBean);

                        if (viewHolder.mCoverView.getVisibility() == View.VISIBLE) {
                            viewHolder.mCoverView.setVisibility(View.GONE);
                        }
                    } else {
                        viewHolder.mCheckBox.setChecked(true);

                        mDeleteAlbumList.add(mAlbumBean);

                        if (viewHolder.mCoverView.getVisibility() == View.GONE) {
                            viewHolder.mCoverView.setVisibility(View.VISIBLE);
                        }
                    }

                    if (mSelectDeleteImageListener != null) {
                        mSelectDeleteImageListener.onSelecDeletetImage(mDeleteAlbumList);
                    }
                } else {
                    Intent intent = new Intent(mContext, ShowBigImageActivity.class);
                    // Passes the whole list and the tapped position so the viewer can page through
                    // every item.
                    intent.putParcelableArrayListExtra("album_list", (ArrayList<? extends Parcelable>) hasHeaderIdList);
                    intent.putExtra("cur_pos", position);
                    mContext.startActivity(intent);
                }
            }
        });

        return itemView;
    }

    @Override
    public View getHeaderView(int position, View itemView, ViewGroup parent) {

        HeaderViewHolder viewHolder;

        if (itemView == null) {
            viewHolder = new HeaderViewHolder();
            itemView = mInflater.inflate(R.layout.sticky_header, parent, false);
            viewHolder.mTextView = (TextView) itemView.findViewById(R.id.header);
            itemView.setTag(viewHolder);
        } else {
            viewHolder = (HeaderViewHolder) itemView.getTag();
        }

        // The header shows the time label of the bean at this position; the grid asks once per
        // header group.
        viewHolder.mTextView.setText(hasHeaderIdList.get(position).getTime());

        return itemView;
    }

    @Override
    public long getHeaderId(int position) {
        // Adjacent cells with the same id, assigned by generateHeaderId, share a single header.
        return hasHeaderIdList.get(position).getHeaderId();
    }

    public static class ViewHolder {

        private RelativeLayout mImageLayout;
        private ImageView mImageView;
        private ImageView mVideoLabel;
        private View mCoverView;
        private CheckBox mCheckBox;
        private View mFooterView;
    }

    public static class HeaderViewHolder {

        private TextView mTextView;

    }

    public void setSelectDeleteImageListener(SelectDeleteImageListener selectDeleteImageListener) {

        this.mSelectDeleteImageListener = selectDeleteImageListener;
    }

    /**
     * Receives the adapter's live selection list rather than a snapshot.
     */
    public interface SelectDeleteImageListener {
        void onSelecDeletetImage(List<AlbumBean> deleteAlbumList);
    }
}
