/*
 * Backs a ListView of category names in which at most one row shows a check mark. setPos stores
 * the chosen position and redraws, and getView compares each row with it. Rows are recycled
 * through a ViewHolder kept in the view's tag, and a row whose category type is -1 gets a
 * different text colour.
 */
package com.mivaro.smarthome.topicmodule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.smarthome.topicmodule.R;
import com.mivaro.smarthome.topicmodule.bean.CategoryBean;

import java.util.List;

public class TopicTypeListAdapter extends BaseAdapter {

    private Context mContext;
    private List<CategoryBean> mDatas;
    /**
     * -1 matches no position, so nothing is checked until setPos is called.
     */
    private int mPos = -1;//初始状态未选中

    public TopicTypeListAdapter(List<CategoryBean> datas, Context context) {
        mDatas = datas;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated with no parent, so the layout's root layout parameters are not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.topic_item_type_list, null);
            viewHolder.ivCheck = convertView.findViewById(R.id.iv_check);
            viewHolder.tvName = convertView.findViewById(R.id.home_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tvName.setText(mDatas.get(position).getCategoryName());

        // Both branches set a background, so a recycled row that was checked loses its mark.
        if (position == mPos) {
            viewHolder.ivCheck.setBackgroundResource(R.drawable.widget_check);
        } else {
            viewHolder.ivCheck.setBackgroundResource(R.color.white);
        }

        // Example: a category with type -1 is drawn in color_00B4FF, every other type in
        // color_333333.
        if (mDatas.get(position).getType() != -1) {
            viewHolder.tvName.setTextColor(mContext.getResources().getColor(R.color.color_333333));
        } else {
            viewHolder.tvName.setTextColor(mContext.getResources().getColor(R.color.color_00B4FF));
        }
        return convertView;
    }

    /**
     * A position outside the list leaves every row unchecked.
     */
    public void setPos(int pos) {
        this.mPos = pos;
        notifyDataSetChanged();
    }

    public class ViewHolder {
        public ImageView ivCheck;
        public TextView tvName;
    }
}
