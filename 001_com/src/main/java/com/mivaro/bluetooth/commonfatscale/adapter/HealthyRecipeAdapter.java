/*
 * Shows a list of CookbookBaseBean items as rows with a cover image and a title. The cover is
 * loaded through ImageLoaderUtil from the bean's cover URL, with the adv_loading_icon resource
 * passed along. The list comes from the two-argument constructor or from setSearchCookbookBeans
 * and is stored by reference. With the one-argument constructor the list stays null, and getCount
 * is 0 until a list is set.
 */
package com.mivaro.bluetooth.commonfatscale.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.recipe.CookbookBaseBean;
import com.mivaro.smarthome.utils.ImageLoaderUtil;

import java.util.List;

/**
 * 功  能：食谱列表-适配器
 */
public class HealthyRecipeAdapter extends BaseAdapter {
    private List<CookbookBaseBean> searchCookbookBeans;
    private Context mContext;

    /**
     * The given list is kept as is, so later changes to it appear once the caller notifies the
     * list view.
     */
    public HealthyRecipeAdapter(Context mContext, List<CookbookBaseBean> searchCookbookBeans) {
        this.searchCookbookBeans = searchCookbookBeans;
        this.mContext = mContext;
    }

    /**
     * Leaves the list null, so the adapter shows no rows until setSearchCookbookBeans is called.
     */
    public HealthyRecipeAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        if (searchCookbookBeans != null) {
            return searchCookbookBeans.size();
        }

        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (searchCookbookBeans != null) {
            return searchCookbookBeans.get(position);
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;

        // Inflates and caches the views only for a new row. A recycled row reuses its tagged
        // holder.
        if (convertView == null) {
            holder = new ViewHolder();

            view = LayoutInflater.from(mContext).inflate(R.layout.item_hlist_recipe, null);
            holder.imgRecipeCover = (ImageView) view.findViewById(R.id.img_recipe_cover);
            holder.txtTitle = (TextView) view.findViewById(R.id.txt_recipe_title);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) convertView.getTag();
        }

        initData(holder, position);
        return view;
    }

    private void initData(ViewHolder holder, int position) {
        // Reads the list directly. getView is only called for positions below getCount, and
        // getCount is non-zero only when the list is non-null.
        CookbookBaseBean cookbookBaseBean = searchCookbookBeans.get(position);

        // A null entry leaves the recycled row's previous cover and title in place.
        if (cookbookBaseBean != null) {
            ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.adv_loading_icon,
                    cookbookBaseBean.getFcover(), holder.imgRecipeCover);

            holder.txtTitle.setText(cookbookBaseBean.getTitle());
        }
    }

    public List<CookbookBaseBean> getSearchCookbookBeans() {
        return searchCookbookBeans;
    }

    /**
     * Replaces the reference without copying. The caller must call notifyDataSetChanged for the
     * rows to change.
     */
    public void setSearchCookbookBeans(List<CookbookBaseBean> searchCookbookBeans) {
        this.searchCookbookBeans = searchCookbookBeans;
    }

    public static class ViewHolder {
        public TextView txtTitle;
        public ImageView imgRecipeCover;

        private ViewHolder() {}
    }
}
