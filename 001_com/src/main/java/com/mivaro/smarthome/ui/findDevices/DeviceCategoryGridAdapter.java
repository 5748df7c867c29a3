/*
 * Supplies the category grid's cells: it holds the list set by addDatas and draws each entry's
 * icon and name into an inflated item view. getCount and getItem accept a null list, returning 0
 * and null, and getItem also returns null past the end. Each view holder records the position it
 * was built for, and the reuse test in getView compares against it.
 */
package com.mivaro.smarthome.ui.findDevices;

import android.content.Context;
import android.text.TextUtils;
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

public class DeviceCategoryGridAdapter extends BaseAdapter {

    private List<DeviceAddCategoriesBean> mDatas;

    private final Context mContext;

    /**
     * Keeps the given list reference; the grid shows it only after the caller calls
     * notifyDataSetChanged.
     */
    public void addDatas(List<DeviceAddCategoriesBean> beans) {
        mDatas = beans;
    }

    public DeviceCategoryGridAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        if (mDatas == null) {
            return null;
        }

        if (position < mDatas.size()) {
            return mDatas.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position; no stable id comes from the bean.
        return position;
    }

    @Override
    public View getView(int position, View oldView, ViewGroup parent) {
        ViewHolder holder;
        // Reuse the view only when it was created for this same position.
        if (oldView != null && (oldView.getTag() == null || ((ViewHolder) oldView.getTag()).position == position)) {
            holder = (ViewHolder) oldView.getTag();
        } else {
            // A new item view is inflated without a parent, and its holder stores this position
            // for the reuse test above.
            oldView = LayoutInflater.from(mContext).inflate(R.layout.item_device_category, null);
            holder = new ViewHolder();

            holder.position = position;
            holder.mImageView = (ImageView) oldView.findViewById(R.id.image);
            holder.mNameView = (TextView) oldView.findViewById(R.id.name);

            oldView.setTag(holder);
        }

        DeviceAddCategoriesBean member = mDatas.get(position);
        if (member != null) {
            String imgUrl = member.getIconUrl();
            // The icon is loaded only for a non-empty URL, with the round default drawable as
            // placeholder; otherwise the image view is left untouched.
            if (!TextUtils.isEmpty(imgUrl)) {
                ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.icon_defualt_load_round, imgUrl,
                        holder.mImageView);
            }

            String name = member.getCategoryName();
            holder.mNameView.setText(name);
        }

        return oldView;
    }

    /**
     * Caches the two child views of an item, plus the position the item was created for.
     */
    static class ViewHolder {
        private int position;

        private ImageView mImageView;

        private TextView mNameView;
    }
}
