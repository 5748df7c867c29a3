/*
 * Shows the family background choices. Each entry is a key string that setImgBg maps to a bundled
 * drawable, which Glide then draws. setImgBg is public and static, so the same key-to-image
 * mapping can be used without an adapter instance.
 */
package com.mivaro.smarthome.ui.homemaneger.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.ApplicationUtils;

import java.util.List;

/**家庭的背景
 */

public class HomeBgAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied, so changes the caller makes appear after the adapter is told
     * to refresh.
     */
    private List<String> imgs;
    private Context mContext;

    public HomeBgAdapter(List<String> imgs, Context context) {
        this.imgs = imgs;
        mContext = context;
    }

    @Override
    public int getCount() {
        return imgs.size();
    }

    @Override
    public Object getItem(int i) {
        return imgs.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holderView = null;
        // A row is inflated only when there is no view to reuse, and the holder kept in the tag
        // saves repeated lookups.
        if (convertView == null) {
            holderView = new ViewHolder();
            convertView= LayoutInflater.from(mContext).inflate(R.layout.item_home_background,null);
            holderView.image = (ImageView) convertView.findViewById(R.id.image);
            convertView.setTag(holderView);
        }else{
            holderView = (ViewHolder) convertView.getTag();
        }
        setImgBg(holderView.image,imgs.get(position));
        return convertView;
    }

    class ViewHolder{
        public ImageView image;
    }



    /**
     * Maps a background key to its drawable, for example "bgImage_family_03" to home_bg_13. Keys
     * must match exactly; any other key leaves bgId at 0, and that 0 is still passed to
     * disPlayImg. bg must not be null, because a switch on a null String throws
     * NullPointerException.
     */
    public static void setImgBg(ImageView imageView,String bg){
        int bgId = 0;
        switch (bg){
            case "bgImage_family_01":
                bgId = R.drawable.home_bg_11;
                break;
            case "bgImage_family_02":
                bgId = R.drawable.home_bg_12;
                break;
            case "bgImage_family_03":
                bgId = R.drawable.home_bg_13;
                break;
            case "bgImage_family_04":
                bgId = R.drawable.home_bg_14;
                break;
            case "bgImage_family_05":
                bgId = R.drawable.home_bg_15;
                break;
            case "bgImage_family_06":
                bgId = R.drawable.home_bg_16;
                break;
            case "bgImage_family_07":
                bgId = R.drawable.home_bg_17;
                break;
        }
        disPlayImg(bgId,imageView);
    }

    /**
     * Loads through Glide with the application context rather than the view's, caches everything
     * on disk and turns animation off. The same id is used as the placeholder and the error image,
     * so the chosen drawable shows in every case.
     */
    private static void disPlayImg(int bg,ImageView imageView) {
        Glide.with(ApplicationUtils.getInstance().getContext())
                .load(Integer.valueOf(bg))
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.NORMAL)
                .placeholder(bg)
                .error(bg)
                .into(imageView);
    }


}
