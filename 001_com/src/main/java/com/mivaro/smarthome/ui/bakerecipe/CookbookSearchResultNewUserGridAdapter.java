/*
 * Binds user search-result beans to grid cells that show a title, an image and a spacer view,
 * which is visible only in the first three cells. setData supplies the list, and getCount and
 * getItem read it. getView reuses a cell through the holder stored in its tag, then takes the
 * image URL from fcover, or from a URL built by getThumbPic, or from cover. When none of these
 * yields a URL, it falls back to a local placeholder drawable.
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
import com.mivaro.smarthome.bean.recipe.CookbookNewUserBean;
import com.mivaro.smarthome.utils.ImageLoaderUtil;

import java.util.List;

public class CookbookSearchResultNewUserGridAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    private List<CookbookNewUserBean> mCookbookNewUserBeanList;

    private CookbookNewUserBean currentBean;

    public CookbookSearchResultNewUserGridAdapter (Context context) {
        mContext = context;
        mInflater = LayoutInflater.from (context);
    }

    /**
     * Joins the host prefix, the path, the literal "c120_" and the picname without inserting a
     * slash, so the path must end with one for the picname to form its own segment. Example: path
     * "a/b/" with picname "x.jpg" gives prefix + "a/b/c120_x.jpg". Returns null when either path
     * or picname is empty.
     */
    private String getThumbPic (CookbookNewUserBean cookbookNewUserBean) {
        if (cookbookNewUserBean == null) return null;
        StringBuilder thumbUrl = new StringBuilder ("https://i3.meishichina.com/");
        if (!TextUtils.isEmpty (cookbookNewUserBean.getPath ()) && !TextUtils.isEmpty (cookbookNewUserBean.getPicname ())) {
            thumbUrl.append (cookbookNewUserBean.getPath ())
                    .append ("c120_")
                    .append (cookbookNewUserBean.getPicname ());
        } else {
            return null;
        }
        return thumbUrl.toString ();
    }

    @Override
    public int getCount () {
        return mCookbookNewUserBeanList == null ? 0 : mCookbookNewUserBeanList.size ();
    }

    @Override
    public Object getItem (int position) {
        // Returns null when the list is unset or the position is at or past its size, and getView
        // then shows the placeholder.
        if (mCookbookNewUserBeanList != null && position < mCookbookNewUserBeanList.size ()) {
            return mCookbookNewUserBeanList.get (position);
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

        // A null convertView leads to a fresh inflate with its child views cached in a tagged
        // holder. A recycled cell reuses the holder from its tag.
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
        currentBean = (CookbookNewUserBean) getItem (position);
        if (currentBean != null) {
            viewHolder.mTitle.setText (currentBean.getTitle ());

            // A null built URL falls back to cover. An empty but non-null cover still reaches the
            // image loader instead of the placeholder.
            imageUrl = currentBean.getFcover ();
            if (TextUtils.isEmpty (imageUrl)) {
                imageUrl = getThumbPic (currentBean);
                if (imageUrl == null) {
                    imageUrl = currentBean.getCover ();
                }
            }
        }
        // Positions 0 to 2 show the padding view and later positions hide it. Both branches run
        // because a recycled cell may carry either state, and the checks skip setVisibility when
        // nothing changes.
        if (position <= 2 && viewHolder.mPaddingView.getVisibility() != View.VISIBLE) {
            viewHolder.mPaddingView.setVisibility(View.VISIBLE);
        } else if (position >  2 && View.GONE != viewHolder.mPaddingView.getVisibility()) {
            viewHolder.mPaddingView.setVisibility(View.GONE);
        }
        // Both branches replace the image so a recycled cell does not keep an old picture.
        if (imageUrl == null) {
            viewHolder.mImg.setImageResource (R.drawable.adv_loading_icon);
        } else {
            ImageLoaderUtil.getInstance ().displayImage (mContext,R.drawable.adv_loading_icon, imageUrl, viewHolder.mImg);
        }

        return rootView;
    }

    /**
     * Only stores the reference; the caller must trigger notifyDataSetChanged for the grid to
     * redraw.
     */
    public void setData (List<CookbookNewUserBean> list) {
        mCookbookNewUserBeanList = list;
    }

    /**
     * Caches the image, padding and title views of one inflated cell for rebinding in getView.
     */
    public static class CookbookGridItemHolder {
        private ImageView mImg;
        private View mPaddingView;
        private TextView mTitle;
    }
}
