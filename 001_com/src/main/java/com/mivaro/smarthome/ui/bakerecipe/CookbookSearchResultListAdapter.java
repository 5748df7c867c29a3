/*
 * Binds a list of search-result beans to rows that show a title, a main-ingredient text and an
 * image. The caller supplies the list through setData, and getCount and getItem read it. getView
 * reuses a recycled row through the holder stored in its tag, then fills it. The image comes from
 * the bean's cover when that is non-empty, otherwise from a URL built by getThumbPic, and a local
 * placeholder drawable is shown when neither gives one.
 */
package com.mivaro.smarthome.ui.bakerecipe;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.recipe.CookbookIngredientBean;
import com.mivaro.smarthome.utils.ImageLoaderUtil;

import java.util.List;

public class CookbookSearchResultListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    private List<CookbookIngredientBean> mCookbookIngredientBeanList;

    private CookbookIngredientBean currentBean;

    public CookbookSearchResultListAdapter (Context context) {
        mContext = context;
        mInflater = LayoutInflater.from (context);
    }

    /**
     * Returns null unless both path and picname are non-empty. Otherwise it joins a fixed host
     * prefix, the path and the picname, adding a slash only when the path lacks one. Example: path
     * "a/b" with picname "x.jpg" gives prefix + "a/b/x.jpg", and path "a/b/" gives the same
     * result.
     */
    private String getThumbPic (CookbookIngredientBean cookbookIngredientBean) {
        if (cookbookIngredientBean == null) return null;
        StringBuilder thumbUrl = new StringBuilder ("https://i3.meishichina.com/");
        if (!TextUtils.isEmpty (cookbookIngredientBean.getPath ()) && !TextUtils.isEmpty (cookbookIngredientBean.getPicname ())) {
             String imageUrl = cookbookIngredientBean.getPath ();
             if (imageUrl != null && !imageUrl.endsWith ("/")) {
                 thumbUrl.append(imageUrl).append("/");
             } else {
                 thumbUrl.append (imageUrl);
             }
             thumbUrl.append (cookbookIngredientBean.getPicname ());
        } else {
            return null;
        }
        return thumbUrl.toString ();
    }
    @Override
    public int getCount () {
        return mCookbookIngredientBeanList == null ? 0 : mCookbookIngredientBeanList.size ();
    }

    @Override
    public Object getItem (int position) {
        // If no list has been set, or the position is at or past the list size, this returns null,
        // and getView then leaves the row's text as it was and shows the placeholder image.
        if (mCookbookIngredientBeanList != null && position < mCookbookIngredientBeanList.size ()) {
            return mCookbookIngredientBeanList.get (position);
        }
        return null;
    }

    @Override
    public long getItemId (int position) {
        return position;
    }

    @Override
    public View getView (int position, View convertView, ViewGroup parent) {
        CookbookListItemHolder viewHolder;
        View rootView;

        // A null convertView means no recycled row is available, so a new row is inflated and its
        // child views are cached in a holder stored as the tag. A recycled row reads that holder
        // back instead of searching its view tree again.
        if (convertView == null) {
            viewHolder = new CookbookListItemHolder ();
            rootView = mInflater.inflate (R.layout.item_cookbook_list, null);

            viewHolder.mImg = (ImageView) rootView.findViewById (R.id.iv_image);
            viewHolder.mTitle = (TextView) rootView.findViewById (R.id.tv_subtitle);
            viewHolder.mIngredient = (TextView) rootView.findViewById (R.id.tv_imgredient);
            rootView.setTag (viewHolder);
        } else {
            rootView = convertView;
            viewHolder = (CookbookListItemHolder) rootView.getTag ();
        }

        String imageUrl = null;
        // currentBean is overwritten on every getView call, so it only reflects the row bound most
        // recently.
        currentBean = (CookbookIngredientBean) getItem (position);
        if (currentBean != null) {
            viewHolder.mTitle.setText (currentBean.getTitle ());
            viewHolder.mIngredient.setText (currentBean.getManingredent ());

            imageUrl = currentBean.getCover ();
            if (TextUtils.isEmpty (imageUrl)) {
                imageUrl = getThumbPic (currentBean);
            }
        }

        // Both branches set the image, so a recycled row never keeps the picture of the item it
        // showed before.
        if (imageUrl == null) {
            viewHolder.mImg.setImageResource (R.drawable.adv_loading_icon);
        } else {
            ImageLoaderUtil.getInstance ().displayImage (mContext, R.drawable.adv_loading_icon, imageUrl, viewHolder.mImg);
        }

        return rootView;
    }

    /**
     * Only swaps the list reference and does not call notifyDataSetChanged, so the list redraws
     * only after the caller triggers that.
     */
    public void setData (List<CookbookIngredientBean> list) {
        mCookbookIngredientBeanList = list;
    }

    /**
     * Caches the three child views of one inflated row so getView can rebind them without lookups.
     */
    public static class CookbookListItemHolder {
        private ImageView mImg;
        private TextView mTitle;
        private TextView mIngredient;
    }
}
