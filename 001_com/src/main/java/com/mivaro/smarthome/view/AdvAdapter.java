/*
 * Feeds a Gallery with recipe photos as an endlessly looping strip. setList stores the recipes and
 * sizes the bitmap array, and that array's length is the modulo getView uses to map any position
 * back onto the list. getCount and getItem wrap positions the same way. setList has to run before
 * the gallery asks for views, because getView reads the list directly. Each image is either a
 * fixed placeholder or loaded through ImageLoaderUtil with that placeholder shown meanwhile.
 */
package com.mivaro.smarthome.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.recipe.RecipeBean;
import com.mivaro.smarthome.utils.ImageLoaderUtil;

import java.util.List;

public class AdvAdapter extends BaseAdapter {
    private Context mContext;
    private Bitmap[] bitmaps;
    private int mImgNum;
    private List<RecipeBean> mbeanList;

    public AdvAdapter(Context context) {
        mContext = context;
    }

    /**
     * set the imgNum
     *
     * @param mImgNum
     */
    private void setImgNum(int mImgNum) {
        // The array length equals the recipe count and serves as the modulo base in getView.
        this.mImgNum = mImgNum;
        bitmaps = new Bitmap[mImgNum];
    }

    private void setShowImg(String fileName, int position) {
        Bitmap bitmap;
        bitmap = BitmapFactory
                .decodeResource(mContext.getResources(), R.drawable.icon);
        bitmaps[position] = bitmap;
    }

    @Override
    public int getCount() {
        // With more than one recipe the gallery sees an effectively endless count. With zero or
        // one it sees the real size.
        if (mImgNum > 1)
            return Integer.MAX_VALUE;
        else
            return mImgNum;
    }

    @Override
    public Object getItem(int position) {
        // Position 7 with 3 recipes maps to index 7 % 3 = 1.
        return mbeanList.get(position % mbeanList.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView != null)
            return convertView;
        ImageView imageView = new ImageView(mContext);
        imageView.setLayoutParams(new Gallery.LayoutParams(200, 200));
        // After setList the array length equals the list size. With 5 recipes, position 12 maps to
        // recipe 2.
        int realPosition = 0;
        if (bitmaps == null || bitmaps.length == 0)
            realPosition = 0;
        else
            realPosition = position % bitmaps.length;

        // A photo string starting with "{}" gets the placeholder drawable directly. Otherwise the
        // image is loaded by photo id.
        if (mbeanList.get(realPosition).getRecipePhoto() != null && mbeanList.get(realPosition).getRecipePhoto().startsWith("{}"))
            imageView.setImageResource(R.drawable.adv_loading_icon);
        else
            ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.adv_loading_icon,
                    mbeanList.get(realPosition).getRecipePhotoId(), imageView);
        // These params replace the 200x200 set earlier so the image fills its gallery cell, and
        // FIT_XY stretches it to fit.
        imageView.setLayoutParams(new Gallery.LayoutParams(
                Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    public void setList(List<RecipeBean> itemList) {
        mbeanList = itemList;
        setImgNum(mbeanList.size());
    }
}
