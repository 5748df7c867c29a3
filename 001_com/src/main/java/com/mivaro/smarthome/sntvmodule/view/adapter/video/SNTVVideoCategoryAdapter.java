/*
 * Renders second-level category labels as checkboxes and keeps one selected position inside the
 * adapter. The item at that position is checked and bold, and every other item is unchecked and
 * normal weight. Tapping a different item passes the adapter's category type and the tapped item
 * to the listener, stores the new position and redraws all rows. The first item shows a left blank
 * view and the last shows a right blank view, and the last index comes from the size cached in
 * setNewData.
 */
package com.mivaro.smarthome.sntvmodule.view.adapter.video;

import android.graphics.Typeface;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.smarthome.sntvmodule.R;
import com.mivaro.smarthome.sntvmodule.model.bean.resBean.video.VideoSecondCategoryBean;
import com.mivaro.smarthome.utils.ListUtils;

import java.util.List;

public class SNTVVideoCategoryAdapter extends BaseQuickAdapter<VideoSecondCategoryBean, BaseViewHolder> {

    private int categoryType;
    /**
     * Selected index, starting at 0 so the first category is selected at first. It is not reset
     * when setNewData replaces the list.
     */
    private int mCurPosition = 0;
    private OnChangeSecondCategoryListener onChangeSecondCategoryListener;
    /**
     * Item count used to find the last position; it is updated only in setNewData.
     */
    private int mTotalSize = 0;


    public SNTVVideoCategoryAdapter(int categoryType, OnChangeSecondCategoryListener onChangeSecondCategoryListener) {
        super(R.layout.sntvmodule_item_video_library_category);
        this.categoryType = categoryType;
        this.onChangeSecondCategoryListener = onChangeSecondCategoryListener;
    }


    @Override
    public void setNewData(@Nullable List<VideoSecondCategoryBean> data) {
        super.setNewData(data);
        // Read after the base class has swapped in the new list, so convert can tell which
        // position is last.
        mTotalSize = ListUtils.getSize(mData);
    }

    @Override
    public void convert(BaseViewHolder helper, final VideoSecondCategoryBean item) {
        // The click listener below compares and stores this bind-time position.
        final int position = helper.getLayoutPosition();
        final CheckBox view = helper.getView(R.id.category_name);
        view.setText(item.getCategoryName());
        if (position == mCurPosition) {
            view.setChecked(true);
            view.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            view.setChecked(false);
            view.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        if (position == 0) {
            helper.getView(R.id.left_blank_view).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.left_blank_view).setVisibility(View.GONE);
        }
        // With 5 items mTotalSize is 5, so only position 4 shows the right blank view. With a
        // single item, position 0 shows both blank views.
        if (position == mTotalSize - 1) {
            helper.getView(R.id.right_blank_view).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.right_blank_view).setVisibility(View.GONE);
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the item that is already selected returns early, so the listener is not
                // called again for it.
                if (position == mCurPosition) {
                    return;
                }
                if (onChangeSecondCategoryListener != null) {
                    onChangeSecondCategoryListener.onSelectedSecondCategory(categoryType, item);
                }
                mCurPosition = position;
                // A full refresh is needed because the previously selected item must be redrawn
                // unchecked as well.
                notifyDataSetChanged();
            }
        });
    }


    /**
     * 分类item监听回调
     */
    public interface OnChangeSecondCategoryListener {
        void onSelectedSecondCategory(int categoryType, VideoSecondCategoryBean secondCategoryBean);
    }

}
