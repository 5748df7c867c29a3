/*
 * Shows home background choices by turning each stored background name into a bundled drawable and
 * loading it through the shared image loader. setImgBg is static, so a background can be drawn by
 * name without an adapter instance. disPlayImg builds a center-cropped request without animation
 * that uses the same drawable as placeholder and error image.
 */
package com.mivaro.homemanagermodule.ui.homemaneger.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.mivaro.homemanagermodule.R;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.ImageLoaderUtil;

import java.util.List;

public class HomeBgAdapter extends BaseAdapter {

    private List<String> imgs;
    private Context mContext;

    public HomeBgAdapter(List<String> imgs, Context mContext) {
        this.imgs = imgs;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // Counts the list given to the constructor. The adapter holds that list by reference, so
        // caller changes show after notifyDataSetChanged.
        return imgs.size();
    }

    @Override
    public Object getItem(int position) {
        return imgs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view;
        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_home_background, null);
            viewHolder.image = (ImageView) view.findViewById(R.id.image);

            // The holder is stored in the tag so that recycled rows skip the findViewById lookup.
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }

        setImgBg(viewHolder.image, imgs.get(position));

        return view;
    }

    private static void disPlayImg(int resid, ImageView imageView) {
        RequestOptions requestOptions = new RequestOptions()
                .dontAnimate()
                .centerCrop()
                .diskCacheStrategy(ImageLoaderUtil.mDiskCacheStrategy)
                .priority(Priority.NORMAL)
                .placeholder(resid)
                .error(resid);
        // The drawable id is both the source and the fallback, so a failed load still shows the
        // same picture.
        ImageLoaderUtil.getInstance().displayImage(ApplicationUtils.getInstance().getContext(), requestOptions, resid, imageView);
    }

    /**
     * Maps the seven known names to drawables; for example, "bgImage_family_03" gives home_bg_13.
     * An unknown name leaves resId at 0, which is then passed as the image, placeholder and error
     * resource. A null name throws NullPointerException from the string switch.
     */
    public static void setImgBg(ImageView image, String bigImgName) {

        int resId = 0;


        switch (bigImgName) {
            case "bgImage_family_01":
                resId = R.drawable.home_bg_11;
                break;
            case "bgImage_family_02":
                resId = R.drawable.home_bg_12;
                break;
            case "bgImage_family_03":
                resId = R.drawable.home_bg_13;
                break;
            case "bgImage_family_04":
                resId = R.drawable.home_bg_14;
                break;
            case "bgImage_family_05":
                resId = R.drawable.home_bg_15;
                break;
            case "bgImage_family_06":
                resId = R.drawable.home_bg_16;
                break;
            case "bgImage_family_07":
                resId = R.drawable.home_bg_17;
                break;
        }
        disPlayImg(resId, image);
    }


    public class ViewHolder {
        public ImageView image;
    }


}
