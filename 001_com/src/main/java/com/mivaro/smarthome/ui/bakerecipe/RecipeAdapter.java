/*
 * Adapter for the recipe grid: each cell shows a recipe's name, its formatted creation time and
 * its photo. It reads the list passed to its constructor by reference, so a caller that changes
 * that list and then calls notifyDataSetChanged gets the new rows without building a new adapter.
 * getView inflates a cell only when no recycled view is given, and otherwise reuses the child
 * views cached in an MsgItemHolder stored as the view's tag.
 */
package com.mivaro.smarthome.ui.bakerecipe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.recipe.RecipeBean;
import com.mivaro.smarthome.utils.DateUtil;
import com.mivaro.smarthome.utils.ImageLoaderUtil;

import java.util.List;

/**
 * 
 * @Description: 食谱GridView使用的Adapter，显示食谱名称、创建时间和图片
 * 
 */
public class RecipeAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<RecipeBean> mBillsList;

    public RecipeAdapter(Context context, List<RecipeBean> billsList) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mBillsList = billsList;
    }

    @Override
    public int getCount() {
        // A null list counts as zero items, so the grid shows its empty view instead of failing.
        return mBillsList == null ? 0 : mBillsList.size();
    }

    @Override
    public Object getItem(int position) {
        return mBillsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MsgItemHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.new_recipe_list_item_layout, null);
            holder = new MsgItemHolder();
            holder.mImg = (ImageView) convertView.findViewById(R.id.bill_icon_img);
            holder.msgContentTv = (TextView) convertView
                    .findViewById(R.id.bill_name_tv);
            holder.msgTimeTv = (TextView) convertView.findViewById(R.id.bill_time_tv);
            // Caching the holder as the tag avoids repeating findViewById when a recycled view
            // comes back.
            convertView.setTag(holder);
        } else {
            holder = (MsgItemHolder) convertView.getTag();
        }
        RecipeBean bean = (RecipeBean) getItem(position);
        holder.msgContentTv.setText(bean.getRecipeName() );
        // The creation time is turned into a String before DateUtil.formatDate handles it.
        holder.msgTimeTv.setText(DateUtil.formatDate(String.valueOf(bean.getCreateTime())));
        
        // 加载网络图片
        if (null != bean.getRecipePhoto() && bean.getRecipePhoto().startsWith("{}")){
            holder.mImg.setImageResource(R.drawable.adv_loading_icon);
        }else{
            ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.adv_loading_icon, bean.getRecipePhoto(), holder.mImg);
        }
        

        return convertView;
    }
    

    /**
     * Child views of one grid cell, filled once per inflated view.
     */
    public static class MsgItemHolder {
        private TextView msgContentTv;
        private TextView msgTimeTv;
        private ImageView mImg;
    }

}
