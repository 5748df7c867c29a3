/*
 * List adapter for the rating screen, holding two fixed row labels, satisfied and then
 * unsatisfied, read from string resources. getView inflates item_evaluation once per recycled view
 * and caches its views in a ViewHolder. It applies the row size and font settings and then sets
 * the label text. The row order must match the position-to-opinion mapping in EvaluationActivity.
 */
package com.mivaro.smarthome.ui.myTab;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户满意度列表数据适配器
 */
public class EvaluationAdapter extends BaseAdapter {

    private Context context;
    private List<String> faces;

    public EvaluationAdapter(Context context) {
        this.context = context;
        initDatas();
    }

    /**
     * The order of the list matters: index 0 is the satisfied label and index 1 the unsatisfied
     * label.
     */
    private void initDatas() {

        faces = new ArrayList<String>();

        faces.add(context.getString(R.string.evaluation_satisfy));
        faces.add(context.getString(R.string.evaluation_unsatisfy));
    }

    @Override
    public int getCount() {
        return (faces != null) ? faces.size() : 0;
    }

    @Override
    public String getItem(int position) {
        return faces.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // New rows are inflated and their views cached in the tag; recycled rows reuse the cached
        // holder.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.item_evaluation, null);

            holder.evaluationRootView = (RelativeLayout) convertView.findViewById(R.id.evaluation_root);
            holder.evaluationView = (TextView) convertView.findViewById(R.id.evaluation);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //item的样式设置
        ViewUtils.setViewSize(Integer.MIN_VALUE, 90, holder.evaluationRootView);
        ViewUtils.setViewMargin(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, holder.evaluationRootView);

        ViewUtils.setViewSize(Integer.MIN_VALUE, Integer.MIN_VALUE, holder.evaluationView);
        ViewUtils.setViewMargin(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, holder.evaluationView);
        ViewUtils.setFontSize(32f, holder.evaluationView);

        //数据设置
        String evaluationStr = getItem(position);
        holder.evaluationView.setText(evaluationStr);

        return convertView;
    }

    /**
     * Caches the row's root layout and label so findViewById runs only when a row is first
     * inflated.
     */
    class ViewHolder {

        public RelativeLayout evaluationRootView;//根视图
        public TextView evaluationView;//满意度标题

    }
}
