/*
 * Adapts a list of category beans to rows that each show an image and a name. The activity
 * supplies the list through addDatas and then calls notifyDataSetChanged. getView reuses rows
 * through a ViewHolder stored in each row's tag.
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

public class DeviceCategoryAdapter extends BaseAdapter {

    /**
     * Null until addDatas is called, and getCount reports 0 for it, so the list stays empty before
     * the first reply.
     */
    private List<DeviceAddCategoriesBean> mDatas;
    private final Context mContext;


    /**
     * Stores the caller's list directly and drops any earlier one. Callers must call
     * notifyDataSetChanged afterwards.
     */
    public void addDatas(List<DeviceAddCategoriesBean> datas) {
        mDatas = datas;
    }


    public DeviceCategoryAdapter(Context mContext) {
        this.mContext = mContext;
    }


    @Override
    public int getCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    @Override
    public DeviceAddCategoriesBean getItem(int position) {
        // Out-of-range positions give null rather than an exception. For example, with 3 items,
        // position 3 or -1 returns null.
        return mDatas != null && mDatas.size() > position && position >= 0 ? mDatas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A new row is inflated and its views are looked up once. Recycled rows get the same
        // holder back from the tag.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_device_category, null);
            vh.mImageView = (ImageView) convertView.findViewById(R.id.image);
            vh.mNameView = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }


        DeviceAddCategoriesBean bean = getItem(position);
        String imageUrl = bean.getImageUrl();
        // An empty URL skips the image load and shows the default image.
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.icon_defualt_load, imageUrl, vh.mImageView);
        } else {
            vh.mImageView.setImageResource(R.drawable.icon_defualt_load);
        }

        String name = bean.getCategoryName();
        vh.mNameView.setText(name);

        return convertView;
    }

    static class ViewHolder {

        private ImageView mImageView;
        private TextView mNameView;

    }
}
