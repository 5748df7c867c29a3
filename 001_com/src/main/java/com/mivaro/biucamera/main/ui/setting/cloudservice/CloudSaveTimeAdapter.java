/*
 * Adapter that feeds a list of DataBeanProjects items into a ListView, one TextView row each,
 * reusing inflated rows through a ViewHolder kept in each row's tag. The flag given at
 * construction picks the text shown on every row, and each item's isSelect value picks the
 * highlighted or plain style. setDataList swaps the backing list, and
 * setListViewHeightBasedOnChildren sets a ListView's height to fit all of its rows.
 */
package com.mivaro.biucamera.main.ui.setting.cloudservice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mivaro.biucamera.R;

import java.util.List;

public class CloudSaveTimeAdapter extends BaseAdapter {

    private Context mContext;

    private List<DataBeanProjects> dataList;

    /**
     * Chooses the row text: 2 shows the item's label, while 1 or any other value shows the
     * save-days text.
     */
    private int flag;

    public LayoutInflater inflater;

    public CloudSaveTimeAdapter(Context m, List<DataBeanProjects> dataList, int flag){
        mContext = m;
        this.dataList = dataList;
        this.flag = flag;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated and tagged only when no recycled view is passed in; otherwise the
        // holder is read back from the tag set when that row was first inflated.
        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.pop_cloud_savetime_item, null);

            holder.contextTV = (TextView) convertView.findViewById(R.id.contextTV);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        DataBeanProjects temp = (DataBeanProjects) dataList.get(position);

        // A null item leaves the holder's fields as they were, so a recycled row keeps the values
        // of the item it last showed.
        if(temp != null){
            holder.saveDays = temp.getSaveDays();
            holder.label = temp.getLabel();

            holder.isSelect = temp.isSelect();
        }

        if(1 == flag){
            // With saveDays "7" this shows 7天循环(记录最近7天的数据), with the number appearing twice.
            holder.contextTV.setText(holder.saveDays + "天循环(记录最近" + holder.saveDays + "天的数据)");
        }else if(2 == flag){
            holder.contextTV.setText(holder.label);
        }else{
            holder.contextTV.setText(holder.saveDays + "天循环(记录最近" + holder.saveDays + "天的数据)");
        }

        // Background and text colour are both set in each branch, so a recycled row never keeps
        // the style of the item it showed before.
        if(holder.isSelect) {
            holder.contextTV.setBackground(ContextCompat.getDrawable(mContext, R.drawable.cloud_savetime_pressed));
            holder.contextTV.setTextColor(ContextCompat.getColor(mContext, R.color.color_30abef));
        }else{
            holder.contextTV.setBackground(ContextCompat.getDrawable(mContext, R.drawable.cloud_savetime_normal));
            holder.contextTV.setTextColor(ContextCompat.getColor(mContext, R.color.color_666666));
        }

        return convertView;
    }

    public final class ViewHolder {
        public TextView contextTV;

        public boolean isSelect;

        public String saveDays;

        public String label;
    }

    public void setDataList(List<DataBeanProjects> list){
        this.dataList = list;

    }

    /**
     * Sums every row's measured height plus the dividers between rows and writes the total into
     * the ListView's layout params; the adapter is read from the ListView, not taken from this
     * instance.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {

            // 计算子项View 的宽高
            View listViewItem = listAdapter.getView(i, null, listView);
            // A spec of 0 is UNSPECIFIED for both width and height, so each row reports its
            // natural height; each row is inflated afresh because convertView is null.
            listViewItem.measure(0, 0);

            // 统计所有子项的总高度
            totalHeight += listViewItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Three rows of 40 px with a 2 px divider give 120 + 2 × 2 = 124; Math.max keeps the
        // divider term at 0 for an empty adapter.
        params.height = totalHeight
                + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));

        listView.setLayoutParams(params);

    }
}
