/*
 * Shows a list of Topic items as rows with a cover image and a title. The cover URL is the first
 * entry of the topic's image list. When that URL is present the image is loaded through
 * ImageLoaderUtil; when it is not, a default drawable is shown, which is loaded once in either
 * constructor. The list can come from the two-argument constructor or from setDeviceTopics, and
 * both keep the caller's list reference. After changing the list the caller must notify the list
 * view.
 */
package com.mivaro.bluetooth.commonfatscale.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.community.Topic;
import com.mivaro.smarthome.utils.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class HealthyDeviceAdapter extends BaseAdapter {
    private Context mContext;
    private List<Topic> deviceTopics = new ArrayList<>();
    /**
     * Loaded once per adapter and reused for every row without an image URL, instead of decoding
     * the resource on each bind.
     */
    private Drawable defaultResId;

    public HealthyDeviceAdapter(Context context) {
        this.mContext = context;
        defaultResId = mContext.getResources().getDrawable(R.drawable.device_default_icon);
    }

    /**
     * The caller's list is stored as is, so later changes to it show up after a notify. Passing
     * null makes getCount return 0.
     */
    public HealthyDeviceAdapter(Context context, List<Topic> deviceTopics) {
        this.mContext = context;
        this.deviceTopics = deviceTopics;
        defaultResId = mContext.getResources().getDrawable(R.drawable.device_default_icon);
    }

    @Override
    public int getCount() {
        if (deviceTopics != null) {
            return deviceTopics.size();
        }

        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (deviceTopics != null) {
            return deviceTopics.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;

        // A new row is inflated and its views are cached in a holder. A recycled row gets its
        // holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();

            view = LayoutInflater.from(mContext).inflate(R.layout.item_list_device, null);
            holder.imgDeviceCover = (ImageView) view.findViewById(R.id.img_device_cover);
            holder.txtTitle = (TextView) view.findViewById(R.id.txt_device_title);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) convertView.getTag();
        }

        initData(holder, position);
        return view;
    }

    private void initData(ViewHolder holder, int position) {
        Topic topic = (Topic) getItem(position);

        // getItem returns null only while the list is null. In that state getCount is 0 and no
        // rows are requested.
        if (topic == null) return;

        String imgUrl = null;
        List<Topic.Image> topicImgs = topic.getImages();

        // Only the first image is used. A null or empty image list, or a null first image, leaves
        // imgUrl null, and the default icon is shown.
        if (topicImgs != null && topicImgs.size() > 0) {
            Topic.Image img = topicImgs.get(0);
            if (img != null) {
                imgUrl = img.getImageUrl();
                img.getResourceId();
            }
        }
        // With no URL the cover is reset to the default icon, so a recycled row does not keep
        // the image it last had.
        if (!TextUtils.isEmpty(imgUrl)) {
            holder.imgDeviceCover.setVisibility(View.VISIBLE);

            // The default icon resource id is passed to the loader together with the URL and the
            // target view.
            ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.device_default_icon,
                    imgUrl, holder.imgDeviceCover);
        } else {
            holder.imgDeviceCover.setImageDrawable(defaultResId);
        }

        String title = topic.getTopicTiltle();

        holder.txtTitle.setText(title);
    }

    public List<Topic> getDeviceTopics() {
        return deviceTopics;
    }

    /**
     * Replaces the list reference and does not copy it. The rows update only after
     * notifyDataSetChanged.
     */
    public void setDeviceTopics(List<Topic> deviceTopics) {
        this.deviceTopics = deviceTopics;
    }

    public static class ViewHolder {
        public TextView txtTitle;
        public ImageView imgDeviceCover;

        private ViewHolder() {}
    }

}
