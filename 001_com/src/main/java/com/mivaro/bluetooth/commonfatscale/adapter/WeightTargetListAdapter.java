/*
 * Shows weight targets (TargetEntity) as rows with the target name, the target date as yyyy-MM-dd,
 * the rounded target value, a day count and a status icon. The day count is the absolute value of
 * DateUtil.getCountdown between the target time and the creation time. Each row's delete image
 * carries its TargetEntity as the view tag and shares one click listener. That listener can then
 * read v.getTag() to learn which target to delete. The list must be non-null, since getCount and
 * getItem use it without a check.
 */
package com.mivaro.bluetooth.commonfatscale.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.bluetooth.commonfatscale.bean.TargetEntity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.DateUtil;

import java.util.List;

public class WeightTargetListAdapter extends BaseAdapter {

    /**
     * Must be set to a non-null list through the constructor or setList before the adapter is
     * attached, because getCount calls size() directly.
     */
    private List<TargetEntity> list = null;
    private View.OnClickListener mClickListener;


    public WeightTargetListAdapter(List<TargetEntity> list) {
        super();
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = null;
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflates with the parent's context, so the adapter needs no Context of its own.
            view = View.inflate(parent.getContext(),
                    R.layout.drarebex_target_weight_item, null);
            holder.headViewLayout = (LinearLayout) view.findViewById(R.id.head_view_layout);
            holder.targetLayout = (LinearLayout) view.findViewById(R.id.target_layout);
            holder.targetSpace = (TextView) view.findViewById(R.id.target_space);
            holder.targetDate = (TextView) view.findViewById(R.id.target_date);
            holder.targetWeightPlan = (ImageView) view.findViewById(R.id.target_weight_plan);
            holder.delWeightTarget = (ImageView) view.findViewById(R.id.del_weight_target);
            holder.targetDateTxt = (TextView) view.findViewById(R.id.target_date_txt);
            holder.targetNameTxt = (TextView) view.findViewById(R.id.target_name_txt);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        TargetEntity targetEntity = list.get(position);
        holder.targetNameTxt.setText(targetEntity.getTargetName());
        // The stored target time string is parsed to a Date and then reformatted to keep only the
        // day, for example yyyy-MM-dd.
        String formatDate = DateUtil.format(DateUtil.formatStringDateToDate(targetEntity.getTargetTime()), "yyyy-MM-dd");
        holder.targetDateTxt.setText(formatDate);
        // An empty targetData1 clears the text. A non-numeric value makes
        // Float.valueOf throw.
        if (!TextUtils.isEmpty(targetEntity.getTargetData1())) {
            holder.targetSpace.setText(CommonUtils.round(Float.valueOf(targetEntity.getTargetData1())) + "");
        } else {
            holder.targetSpace.setText("");
        }
        // Math.abs drops the sign, so the row shows the same count whichever of the two times is
        // later.
        holder.targetDate.setText(Math.abs(DateUtil.getCountdown(targetEntity.getTargetTime(), targetEntity.getCreateTime())) + "");
        // Only the exact status "1" gets the weight_plan_wancheng image. A null or any other
        // status gets weight_plan_shibai.
        if ("1".equals(targetEntity.getStatus())) {
            holder.targetWeightPlan.setImageResource(R.drawable.weight_plan_wancheng);
        } else {
            holder.targetWeightPlan.setImageResource(R.drawable.weight_plan_shibai);
        }

        // Tagging the entity on the delete image lets the single shared listener find the target
        // behind the tapped row.
        holder.delWeightTarget.setTag(targetEntity);
        // The listener is reapplied on every bind, so a listener set later with setmClickListener
        // reaches rows once they are rebound.
        holder.delWeightTarget.setOnClickListener(mClickListener);

        return view;
    }

    public static class ViewHolder {
        public LinearLayout headViewLayout , targetLayout;
        public TextView targetNameTxt,targetDateTxt, targetSpace, targetDate;
        public ImageView targetWeightPlan, delWeightTarget;

        private ViewHolder() {}
    }

    /**
     * Replaces the reference without copying. A null list makes the next getCount throw, and the
     * rows change only after notifyDataSetChanged.
     */
    public void setList(List<TargetEntity> list) {
        this.list = list;
    }

    public void setmClickListener(View.OnClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }
}
