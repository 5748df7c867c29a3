/*
 * Feeds a list of the user's recipes to a ListView, one row per RecipeBean showing its photo,
 * name, creation time and publish status. getView inflates my_recipe_list_item_layout only when no
 * recycled row is offered, and it caches the row's views in a MsgItemHolder tag. setData swaps the
 * backing list, after which the list needs notifyDataSetChanged to redraw.
 */
package com.mivaro.smarthome.ui.bakerecipe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeApplication;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.bean.recipe.RecipeBean;
import com.mivaro.smarthome.utils.DateUtil;
import com.mivaro.smarthome.utils.UIHelper;

import java.util.List;

/**
 * 
 * Description       :我的食谱列表适配器
 */
public class MyRecipeAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<RecipeBean> mBillsList;

	/**
	 * The list is kept by reference, not copied, so the caller's later changes appear on the next
	 * redraw; a null list makes getCount report 0.
	 */
	public MyRecipeAdapter(Context context, List<RecipeBean> recipqeList) {
		
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		this.mBillsList = recipqeList;
	}

	public int getCount() {
		return mBillsList == null ? 0 : mBillsList.size();
	}

	public Object getItem(int position) {
		return mBillsList.get(position);
	}

	/**
	 * Row ids are simply the positions.
	 */
	public long getItemId(int position) {
		return position;
	}

    public View getView(int position, View convertView, ViewGroup parent) {
        MsgItemHolder holder ;
        // Only a fresh row is inflated and given a holder. A recycled row brings its holder back
        // through getTag, so the findViewById lookups run once per row view.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.my_recipe_list_item_layout, null);
            holder = new MsgItemHolder();
            holder.mImg = (ImageView) convertView.findViewById(R.id.my_recipe_icon_img);
            holder.msgContentTv = (TextView) convertView.findViewById(R.id.my_recipe_name_tv);
            holder.msgTimeTv = (TextView) convertView.findViewById(R.id.my_recipe_time_tv);
            holder.statusTv = (TextView) convertView.findViewById(R.id.my_recipe_publish_status);
            convertView.setTag(holder);
        } else {
            holder = (MsgItemHolder) convertView.getTag();
        }

        RecipeBean msg = (RecipeBean) getItem(position);
        holder.msgContentTv.setText(msg.getRecipeName());
        holder.msgTimeTv.setText(DateUtil.formatDate(String.valueOf(msg.getCreateTime())));
        holder.statusTv.setText(UIHelper.recipePublishStatus(msg.getRecipeState()));
		// Only states -2 to 1 set a colour; any other state leaves the colour the row view already
		// had, which on a recycled row comes from an earlier item.
		switch (msg.getRecipeState()) {
			case -2:
				//"上架失败"-2
				holder.statusTv.setTextColor(mContext.getResources().getColor(R.color.no_connect_text_color));
				break;
			case -1:
				//"上架中",-1
				holder.statusTv.setTextColor(mContext.getResources().getColor(R.color.smart_manager_text));
				break;
			case 0:
				//"已下架"0
				holder.statusTv.setTextColor(mContext.getResources().getColor(R.color.no_connect_text_color));
				break;
			case 1:
				//"已发布"1
				holder.statusTv.setTextColor(mContext.getResources().getColor(R.color.black));
				break;
		}
        // 获取食谱的图标，非本地网络获取
		if (msg.getRecipePhoto()!= null && msg.getRecipePhoto().startsWith("{}")) {
			holder.mImg.setImageResource(R.drawable.adv_loading_icon);
		} else {
			holder.mImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.adv_loading_icon));
			ImageLoader.getInstance().displayImage(msg.getRecipePhoto(), holder.mImg, ApplicationUtils.getInstance().imageOptions);
		}   

        return convertView;
    }
    
    public void setData(List<RecipeBean> msgList) {
        this.mBillsList = msgList;
    }

    static class MsgItemHolder {
        private ImageView mImg;
        private TextView msgContentTv, msgTimeTv, statusTv;
    }


}
