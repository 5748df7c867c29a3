/*
 * Grid adapter for cookbook search results, backed by the CookbookBean list given to setData.
 * getView reuses rows through a holder and sets each row's title. It picks the image URL from
 * fcover first, then a thumbnail built from path and picname, then cover, and shows a placeholder
 * drawable when the result is null. setData does not notify observers, so the grid shows a new
 * list only after notifyDataSetChanged.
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
import com.mivaro.smarthome.bean.recipe.CookbookBean;
import com.mivaro.smarthome.utils.ImageLoaderUtil;

import java.util.List;

public class CookbookSearchResultGridAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    private List<CookbookBean> mCookbookBeanList;
    /**
     * The bean of the row most recently bound; it is only read inside getView.
     */
    private CookbookBean currentBean;

    public CookbookSearchResultGridAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A list that was never set counts as zero rows.
        return mCookbookBeanList == null ? 0 : mCookbookBeanList.size();
    }

    @Override
    public Object getItem(int i) {
        // An index past the end yields null, and getView then leaves the title unchanged.
        if (mCookbookBeanList != null && i < mCookbookBeanList.size()) {
            return mCookbookBeanList.get(i);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CookbookGridItemHolder holder;
        View rowView = view;

        // A new row is inflated only when there is no recycled view to reuse.
        if (view == null) {
            holder = new CookbookGridItemHolder();
            rowView = mInflater.inflate(R.layout.item_cookbook_grid, null);
            holder.mPaddingView = rowView.findViewById(R.id.item_padding);
            holder.mImg = (ImageView) rowView.findViewById(R.id.iv_image);
            holder.mTitle = (TextView) rowView.findViewById(R.id.tv_title);
            rowView.setTag(holder);
        } else {
            holder = (CookbookGridItemHolder) view.getTag();
        }
        String imgUrl = null;
        currentBean = (CookbookBean) getItem(i);
        if (currentBean != null) {
            holder.mTitle.setText(currentBean.getTitle());
            imgUrl = currentBean.getFcover();
            // Example: empty fcover, path "a/b/" and picname "x.jpg" give the fixed host prefix
            // plus "a/b/c120_x.jpg". If path or picname is empty, cover is used instead.
            if (TextUtils.isEmpty(imgUrl)) {
                imgUrl = getThumbPic(currentBean);
                if (imgUrl == null) {
                    imgUrl = currentBean.getCover();
                }
            }
        }
        // Positions 0 to 2 show the top padding and later ones hide it. Both branches are needed
        // because recycled rows keep their previous visibility.
        if (i <= 2 && holder.mPaddingView.getVisibility() != View.VISIBLE) {
            // 前三项显示顶部padding
            holder.mPaddingView.setVisibility(View.VISIBLE);
        } else if (i > 2 && View.GONE != holder.mPaddingView.getVisibility()) {// 其余项不需要padding
            holder.mPaddingView.setVisibility(View.GONE);
        }

        // Only null selects the placeholder, so an empty cover string is still passed to the image
        // loader.
        if (imgUrl == null) {
            holder.mImg.setImageResource(R.drawable.adv_loading_icon);
        } else {
            ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.adv_loading_icon, imgUrl, holder.mImg);
        }
        return rowView;
    }

    public void setData(List<CookbookBean> arr) {
        this.mCookbookBeanList = arr;
    }

    /**
     * Caches a row's views so recycled rows skip findViewById.
     */
    public static class CookbookGridItemHolder {
        private ImageView mImg;
        private TextView mTitle;
        private View mPaddingView;
    }

    /**
     * Returns null unless both path and picname are non-empty; the "c120_" prefix goes before
     * picname.
     */
    private String getThumbPic(CookbookBean item) {
        if (item == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder("https://i3.meishichina.com/");
        if (!(TextUtils.isEmpty(item.getPath())) && !(TextUtils.isEmpty(item
                .getPicname()))) {
            sb.append(item.getPath()).append("c120_")
                    .append(item.getPicname());
            return sb.toString();
        }
        return null;
    }

}
