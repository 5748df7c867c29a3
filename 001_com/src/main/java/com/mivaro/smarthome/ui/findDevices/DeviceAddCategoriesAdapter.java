/*
 * Feeds a three-column grid of device categories, each cell showing a category name and image.
 * getView reuses a holder kept in the cell's tag, dims the cell chosen with setSelIdx, and toggles
 * a top padding view on the first row and a bottom padding view on the last row through
 * DeviceAddConstants.showWidget. setData keeps the list without notifying, so a refresh is up to
 * the caller.
 */
package com.mivaro.smarthome.ui.findDevices;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.snnetconfiglibrary.task.DeviceAddCategoriesBean;
import com.mivaro.smarthome.utils.ImageLoaderUtil;

import java.util.List;

/**
 * Description: 设备分类的适配器
 */
public class DeviceAddCategoriesAdapter extends BaseAdapter {
    /**
     * Cells per grid row; the first-row and last-row padding checks count positions in steps of
     * this value.
     */
    private static final int COUNT_PER_LINE = 3;
    private Context mContext;
    private LayoutInflater mInflater;
    private List<DeviceAddCategoriesBean> mDeviceAddCategoriesBeanList;
    private DeviceAddCategoriesBean currentBean;
    /**
     * Position to draw dimmed at the next bind; -1 means none.
     */
    private int mSelIdx = -1;
    private int mPreIdx = -1;


    public DeviceAddCategoriesAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(this.mContext);
    }

    /**
     * 设置集合数据
     *
     * @param list List
     */
    public void setData(List<DeviceAddCategoriesBean> list) {
        this.mDeviceAddCategoriesBeanList = list;
    }

    @Override
    public int getCount() {
        return (mDeviceAddCategoriesBeanList == null) ? 0 : mDeviceAddCategoriesBeanList.size();
    }

    /**
     * Sets the position to dim; it applies at the next getView call only.
     */
    public void setSelIdx(int idx) {
        mSelIdx = idx;
    }

    @Override
    public Object getItem(int position) {
        if (null == mDeviceAddCategoriesBeanList) {
            return null;
        }

        if (position < mDeviceAddCategoriesBeanList.size()) {
            return mDeviceAddCategoriesBeanList.get(position);
        }


        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        DeviceAddCategoriesItemHolder itemHolder;
        if (null == convertView) {
            itemHolder = new DeviceAddCategoriesItemHolder();
            view = mInflater.inflate(R.layout.item_dev_add_layout, null);
            itemHolder.mImg = (ImageView) view.findViewById(R.id.iv_image);
            itemHolder.mTitle = (TextView) view.findViewById(R.id.tv_title);
            itemHolder.mPaddingView = view.findViewById(R.id.item_padding);
            itemHolder.mPaddingViewBottom = view.findViewById(R.id.item_padding_bottom);
            view.setTag(itemHolder);
        } else {
            view = convertView;
            itemHolder = (DeviceAddCategoriesItemHolder) convertView.getTag();
        }

        if (mSelIdx == position) {
            itemHolder.mImg.setAlpha(0.1f);
        } else {
            itemHolder.mImg.setAlpha(1f);
        }
        // The selection is consumed by whichever cell binds next, so the dim shows only if that
        // cell is the selected one, and any later redraw shows it at full alpha.
        mSelIdx = -1;

        currentBean = (DeviceAddCategoriesBean) getItem(position);
        String imageUrl = null;
        if (null != currentBean) {
            itemHolder.mTitle.setText(
                    currentBean.getCategoryName());
            imageUrl = currentBean.getImageUrl();
        }

        //处理分隔条
        if (position <= COUNT_PER_LINE - 1) {
            // Positions 0 to 2 form the first row; the visibility check keeps showWidget from
            // being called when nothing changes.
            if (View.VISIBLE != itemHolder.mPaddingView.getVisibility()) {
                DeviceAddConstants.showWidget(itemHolder.mPaddingView, true);
            }
        } else {
            if (View.GONE != itemHolder.mPaddingView.getVisibility()) {
                DeviceAddConstants.showWidget(itemHolder.mPaddingView, false);
            }
        }

        //最后一行
        int cnt = getCount();
        // Finds how many cells are in the last row. 7 items gives 1, so only position 6 qualifies.
        // 6 items gives 3, so positions 3 to 5 qualify. A single full row of 3 items gives 3,
        // so positions 0 to 2 qualify.
        int modCnt = cnt % COUNT_PER_LINE;
        if (0 == modCnt) {
            if (cnt > 0) {
                modCnt = COUNT_PER_LINE;
            }
        }

        // With zero items modCnt stays 0 and the bottom padding is left as it is.
        if (modCnt > 0) {
            if (position >= (cnt - modCnt)) {
                DeviceAddConstants.showWidget(itemHolder.mPaddingViewBottom,
                        true);
            } else {
                DeviceAddConstants.showWidget(itemHolder.mPaddingViewBottom,
                        false);
            }
        }

        // The image is loaded on every bind, so a reused cell never keeps an image from another
        // item.
        if (null == imageUrl) {
            itemHolder.mImg.setImageResource(R.drawable.icon_defualt_load);
        } else {
            ImageLoaderUtil.getInstance().displayImage(mContext,
                    R.drawable.icon_defualt_load, imageUrl, itemHolder.mImg);
        }
        mPreIdx = position;

        return view;
    }

    /**
     * Views looked up once per inflated cell and kept in its tag.
     */
    static class DeviceAddCategoriesItemHolder {
        private ImageView mImg;
        private TextView mTitle;
        private View mPaddingView;
        private View mPaddingViewBottom;
    }
}
