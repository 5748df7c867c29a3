/*
 * Grid adapter for recipe cards: each row shows a recipe's image, name, read count and collect
 * count from a QueryRecipesRespData. CategoryFragment appends each page with add, empties the list
 * with clear on refresh, and then calls notifyDataSetChanged itself, because add and clear send no
 * notice. Rows are reused through a ViewHolder kept in each row's tag.
 */
package com.mivaro.smarthome.ui.cloudrecipes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.cloudrecipes.QueryRecipesRespData;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;

public class CategoryListAdapter extends BaseAdapter {
    private static final String TAG = "CategoryListAdapter";
    private Context mContext;
    private List<QueryRecipesRespData> mData;
    /**
     * Keeps a row's child views, so a recycled row skips the findViewById lookups.
     */
    public class ViewHolder {
        public RelativeLayout rootView;
        public ImageView imageView;
        public TextView nameView;
        public TextView browseView;
        public TextView collectView;
    }

    public CategoryListAdapter(Context context) {
        mContext = context;
    }

    /**
     * The list is created on the first add, even when the page is null; a null page adds nothing.
     */
    public void add(List<QueryRecipesRespData> data) {
        if (mData == null) {
            mData = new ArrayList<QueryRecipesRespData>();
        }
        if (data != null) {
            mData.addAll(data);
        }
    }

    public void clear() {
        // Before any add, the list is null and there is nothing to clear.
        if (mData != null) {
            mData.clear();
        }
    }

    @Override
    public int getCount() {
        int count = 0;
        if (mData != null) {
            count = mData.size();
        }
        LogX.d(TAG, "getCount:count=" + count);
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Positions are valid only below getCount; before the first add the list is null.
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so the same id points to another recipe after a refresh.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LogX.d(TAG, "getView:position=" + position);
        View view;
        ViewHolder holder;
        // A new row is inflated and its views are looked up once; a recycled row gets them back
        // from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_category_list, null);
            holder.rootView = (RelativeLayout) convertView.findViewById(R.id.root);
            holder.imageView = (ImageView) convertView.findViewById(R.id.image);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.browseView = (TextView) convertView.findViewById(R.id.browse);
            holder.collectView = (TextView) convertView.findViewById(R.id.collect);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        view = convertView;
        // Image, name and both counts are set on every bind, so a recycled row shows none of the
        // previous recipe's text; the counts are shown as the strings they are.
        QueryRecipesRespData data = mData.get(position);
        String img = data.getImg();
        ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.adv_loading_icon, img, holder.imageView);
        String name = data.getRecipeName();
        holder.nameView.setText(name);
        String browse = data.getReadCount();
        holder.browseView.setText(browse);
        String collect = data.getCollectCount();
        holder.collectView.setText(collect);
        return view;
    }

}
