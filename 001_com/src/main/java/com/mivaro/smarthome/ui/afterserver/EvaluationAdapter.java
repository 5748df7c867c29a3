/*
 * Shows a list of three fixed evaluation labels read from string resources, in the order
 * satisfied, general, unsatisfied. The constructor fills the list once. getView inflates a row,
 * caches its two views in a holder, sizes them through ViewUtils, and then sets the label for that
 * position.
 */
package com.mivaro.smarthome.ui.afterserver;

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

public class EvaluationAdapter extends BaseAdapter {

    private Context context;
    /**
     * Only initDatas fills this, from the constructor, and nothing changes it afterwards, so
     * getCount returns 3 once construction is done.
     */
    private List<String> faces;

    public EvaluationAdapter(Context context){
        this.context=context;
        initDatas();
    }

    private void initDatas(){
        this.faces=new ArrayList<>();
        this.faces.add(context.getString(R.string.evaluation_satisfy));
        this.faces.add(context.getString(R.string.evaluation_general));
        this.faces.add(context.getString(R.string.evaluation_unsatisfy));
    }

    @Override
    public int getCount() {
        return faces!=null?faces.size():0;
    }

    @Override
    public String getItem(int position) {
        // The position must be 0 to 2; the list's get throws for any other index.
        return faces.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id because the labels never move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a freshly inflated row looks up its child views; a recycled row gets its holder
        // back from the tag stored here.
        if (convertView==null){
            viewHolder=new ViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.item_evaluation,null);
            viewHolder.evaluationRootView= (RelativeLayout) convertView.findViewById(R.id.evaluation_root);
            viewHolder.evaluationView= (TextView) convertView.findViewById(R.id.evaluation);
            convertView.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) convertView.getTag();
        }
        // The sizes, margins and the 32 font size are applied on every call, so recycled rows get
        // the same layout as new ones.
        ViewUtils.setViewSize(Integer.MIN_VALUE,90,viewHolder.evaluationRootView);
        ViewUtils.setViewMargin(Integer.MIN_VALUE,Integer.MIN_VALUE,Integer.MIN_VALUE,Integer.MIN_VALUE,viewHolder.evaluationRootView);
        ViewUtils.setViewSize(Integer.MIN_VALUE,Integer.MIN_VALUE,viewHolder.evaluationView);
        ViewUtils.setViewMargin(Integer.MIN_VALUE,Integer.MIN_VALUE,Integer.MIN_VALUE,Integer.MIN_VALUE,viewHolder.evaluationView);
        ViewUtils.setFontSize(32.0F,viewHolder.evaluationView);
        String evaluation=getItem(position);
        viewHolder.evaluationView.setText(evaluation);
        return convertView;
    }

    static class ViewHolder{
        public RelativeLayout evaluationRootView;
        public TextView evaluationView;
    }
}
