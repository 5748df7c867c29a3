/*
 * Binds recipe search-result beans to grid cells that show a title, an image and a spacer view,
 * which is visible only in the first three cells. The caller sets the list through setData, and
 * getView recycles cells through a holder stored in each cell's tag. The image URL is chosen in
 * three steps: the bean's fcover, then a URL that getThumbPic builds from path and picname, then
 * the plain cover. When no URL results, a local placeholder drawable is shown.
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
import com.mivaro.smarthome.bean.recipe.CookbookNewRecipeBean;
import com.mivaro.smarthome.utils.ImageLoaderUtil;

import java.util.List;

public class CookbookSearchResultNewRecipeGridAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    private List<CookbookNewRecipeBean> mCookbookNewRecipeBeanList;

    private CookbookNewRecipeBean currentBean;

    /**
     * Leaves the inflater and context unset, so getView can inflate cells only when the adapter
     * was built with the Context constructor.
     */
    public CookbookSearchResultNewRecipeGridAdapter () {
    }

    /**
     * Concatenates the host prefix, the path, the literal "c120_" and the picname with no
     * separator added, so the path needs its own trailing slash for the picname to sit in a
     * separate segment. Example: path "a/b/" with picname "x.jpg" gives prefix + "a/b/c120_x.jpg".
     * Returns null when either part is empty.
     */
    private String getThumbPic (CookbookNewRecipeBean cookbookNewRecipeBean) {
        if (cookbookNewRecipeBean == null) return null;
        StringBuilder thumbUrl = new StringBuilder ("https://i3.meishichina.com/");
        if (!TextUtils.isEmpty (cookbookNewRecipeBean.getPath ()) && !TextUtils.isEmpty (cookbookNewRecipeBean.getPicname ())) {
            thumbUrl.append (cookbookNewRecipeBean.getPath ())
                    .append ("c120_")
                    .append (cookbookNewRecipeBean.getPicname ());
        } else {
            return null;
        }
        return thumbUrl.toString ();
    }

    public CookbookSearchResultNewRecipeGridAdapter (Context context) {
        mContext = context;
        mInflater = LayoutInflater.from (context);
    }

    @Override
    public int getCount () {
        return mCookbookNewRecipeBeanList == null ? 0 : mCookbookNewRecipeBeanList.size ();
    }

    @Override
    public Object getItem (int position) {
        if (mCookbookNewRecipeBeanList != null && position < mCookbookNewRecipeBeanList.size ()) {
            return mCookbookNewRecipeBeanList.get (position);
        }
        return null;
    }

    @Override
    public long getItemId (int position) {
        return position;
    }

    @Override
    public View getView (int position, View convertView, ViewGroup parent) {
        CookbookGridItemHolder viewHolder;
        View rootView;

        // With no recycled cell, a new one is inflated and its three child views are cached in a
        // holder set as the tag. Recycled cells read that holder back.
        if (convertView == null) {
            viewHolder = new CookbookGridItemHolder ();
            rootView = mInflater.inflate (R.layout.item_cookbook_grid, null);

            viewHolder.mPaddingView =rootView.findViewById(R.id.item_padding);
            viewHolder.mImg = (ImageView) rootView.findViewById (R.id.iv_image);
            viewHolder.mTitle = (TextView) rootView.findViewById (R.id.tv_title);
            rootView.setTag (viewHolder);
        } else {
            rootView = convertView;
            viewHolder = (CookbookGridItemHolder) rootView.getTag ();
        }

        String imageUrl = null;
        currentBean = (CookbookNewRecipeBean) getItem (position);
        if (currentBean != null) {
            viewHolder.mTitle.setText (currentBean.getTitle ());

            // An empty fcover falls through to the built URL, and only a null built URL falls
            // through to cover. An empty cover string is not null, so it goes to the image loader
            // rather than to the placeholder.
            imageUrl = currentBean.getFcover ();
            if (TextUtils.isEmpty (imageUrl)) {
                imageUrl = getThumbPic (currentBean);
                if (imageUrl == null) {
                    imageUrl = currentBean.getCover ();
                }
            }
        }

        // Cells at positions 0 to 2 show the padding view and all later cells hide it. Both
        // branches are needed because a recycled cell may still carry the other state. The
        // visibility checks skip setVisibility when the state already matches.
        if (position <= 2 && viewHolder.mPaddingView.getVisibility() != View.VISIBLE) {
            viewHolder.mPaddingView.setVisibility(View.VISIBLE);
        } else if (position >  2 && View.GONE != viewHolder.mPaddingView.getVisibility()) {
            viewHolder.mPaddingView.setVisibility(View.GONE);
        }

        // Setting the image in both branches keeps a recycled cell from showing its previous
        // item's picture.
        if (imageUrl == null) {
            viewHolder.mImg.setImageResource (R.drawable.adv_loading_icon);
        } else {
            ImageLoaderUtil.getInstance ().displayImage (mContext,R.drawable.adv_loading_icon, imageUrl, viewHolder.mImg);
        }

        return rootView;
    }

    /**
     * Only replaces the list reference; the grid redraws only after the caller calls
     * notifyDataSetChanged.
     */
    public void setData (List<CookbookNewRecipeBean> list) {
        mCookbookNewRecipeBeanList = list;
    }

    /**
     * Holds the image, padding and title views of one inflated cell so getView can rebind them
     * without lookups.
     */
    public static class CookbookGridItemHolder {
        private ImageView mImg;
        private View mPaddingView;
        private TextView mTitle;
    }
}
